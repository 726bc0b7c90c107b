/*
 * Plate made of an outer background and a centred inner background, sized to the outer one, with a
 * wrapped, centred label that setMessage fills.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.FontStyle;

/**
 * Plate with a wrapped, centered message
 */
public class MessagePopup extends Group {
    /**
     * Package-visible so that subclasses such as CloudPopup can recolour it.
     */
    StyledLabel messageLabel;

    public MessagePopup() {
        Image back = new Image(Assets.gameAtlas.findRegion("sounds_plate_back"));
        addActor(back);
        setSize(back.getWidth(), back.getHeight());

        Image innerBack = new Image(Assets.gameAtlas.findRegion("sounds_plate_back_inner"));
        addActor(innerBack);
        innerBack.setPosition(getWidth()/2 - innerBack.getWidth()/2, getHeight()/2 - innerBack.getHeight()/2);

        messageLabel = new StyledLabel(FontStyle.BLACK_55_B);
        messageLabel.setWrap(true);
        messageLabel.setWidth(220);
        messageLabel.setAlignment(Align.center);
        addActor(messageLabel);
    }

    public void setMessage(CharSequence message) {
        float width = 220;

        messageLabel.setWidth(width);
        messageLabel.setTextFitted(message, width);
        // Centres the label on x = 110, the middle of the 220-pixel text width rather than of the
        // plate, and on y = 50.
        messageLabel.setPosition(width/2 - messageLabel.getWidth()/2, 50 - messageLabel.getHeight()/2);
    }
}

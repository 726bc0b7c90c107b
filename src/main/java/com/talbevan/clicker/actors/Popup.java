/*
 * Builds a fixed reward dialog sized to its background image. It stacks a black header, wrapped
 * and centred white text, a gold amount and a button image with a fixed caption. Each is centred
 * horizontally and centred vertically on a fixed Y. No touch handling is attached here.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;

public class Popup extends Group {

    /**
     * Vertical centres in pixels from the bottom of the background image; a label of height h is
     * placed at centre - h / 2.
     */
    float headerCenterY = 424;
    float labelCenterY = 308;
    float goldCenterY = 131;

    public Popup(CharSequence header, CharSequence text, CharSequence gold){

        Actor back = new Image(Assets.popup);
        addActor(back);

        // The group takes the background's size before any placement, since every X below is
        // centred on getWidth().
        setSize(back.getWidth(), back.getHeight());

        LabelScaled head = new LabelScaled(LabelType.POPUP);

        head.setText(header);
        head.setColor(Color.BLACK);
        // Centring is width / 2 - labelWidth / 2; e.g. a 500 px popup and a 100 px header give x =
        // 200.
        head.setPosition(getWidth() / 2 - head.getWidth() / 2, headerCenterY - head.getHeight() / 2);

        addActor(head);

        LabelScaled label = new LabelScaled(LabelType.POPUP);
        label.setColor(Color.WHITE);
        label.setText(text);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // Wrapping leaves a 25 px margin on each side; the width is set before the position so the
        // wrapped height is used.
        label.setWidth(getWidth() - 50);
        label.setPosition(getWidth() / 2 - label.getWidth() / 2, labelCenterY - label.getHeight() / 2);


        addActor(label);

        LabelScaled labelGold = new LabelScaled(LabelType.POPUP);
        labelGold.setColor(Color.WHITE);
        labelGold.setText(gold);

        labelGold.setPosition(getWidth() / 2 - labelGold.getWidth() / 2, goldCenterY - labelGold.getHeight() / 2);

        addActor(labelGold);

        Image button = new Image(Assets.popupButton);
        // The button's bottom edge sits 30 px above the popup's bottom.
        button.setPosition(getWidth() / 2 - button.getWidth() / 2, 30);

        addActor(button);


        LabelScaled buttonLabel = new LabelScaled(LabelType.POPUP);
        buttonLabel.setText("ЗАБРАТЬ");
        buttonLabel.setColor(Color.WHITE);
        // The caption is centred on the button's vertical midpoint, so it follows if the button's
        // Y changes.
        buttonLabel.setPosition(getWidth() / 2 - buttonLabel.getWidth() / 2, button.getY() + button.getHeight() / 2
            - buttonLabel.getHeight() / 2 );
        addActor(buttonLabel);


    }

}

/*
 * A button made of a background image and a title label. The label is centred on x = 269 and on
 * the vertical middle, and it ignores touches so they reach the background.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.talbevan.clicker.Assets;

public class DownButton extends Group {

    public DownButton(String title) {
        HeroIcon back = new HeroIcon(Assets.atlas.findRegion("down_btn"));

        final StyledLabel caption = new StyledLabel(LabelStyle.POPUP);
        caption.setColor(Color.WHITE);
        caption.setText(title);
        caption.setTouchable(Touchable.disabled);

        setSize(back.getWidth(), back.getHeight());
        caption.setPosition(269 - caption.getWidth() / 2, getHeight() / 2 - caption.getHeight() / 2);

        addActor(back);
        addActor(caption);
    }
}

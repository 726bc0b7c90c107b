/*
 * A price button drawn from a background, a centered cost label and a dark overlay on top. The
 * overlay shows while the button is pressed and, after release, whenever it is not selected, so
 * only a selected button appears undimmed.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;

public class PriceButton extends Group {
    HeroIcon background;
    HeroIcon overlay;
    StyledLabel label;
    boolean selected;

    public PriceButton() {
        background = new HeroIcon(Assets.priceButton);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

        overlay = new HeroIcon(Assets.priceButton);
        overlay.setColor(0, 0, 0, 0.4f);
        addActor(overlay);
        overlay.setVisible(false);

        label = new StyledLabel(LabelStyle.COST);
        label.setPosition(115 - label.getWidth() / 2, getHeight() / 2 - label.getHeight() / 2);
        addActor(label);
        setPrice("12,345K");

        // Adding the overlay again moves it to the end of the child list, above the label, so the
        // dimming covers the text too.
        addActor(overlay);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                overlay.setVisible(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                overlay.setVisible(!selected);
            }
        });
    }

    public void setPrice(String price) {
        // Text wider than 228 px is scaled down to fit, then re-centered on x = 120.
        label.setTextFitted(price, 228);
        label.setPosition(120 - label.getWidth() / 2, getHeight() / 2 - label.getHeight() / 2);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        overlay.setVisible(!selected);
    }

}

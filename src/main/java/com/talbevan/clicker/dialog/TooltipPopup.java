/*
 * Tooltip whose panel grows to fit wrapped text and hangs down and left from an anchor point given
 * at construction. setText wraps within 340, pads 30 on each side, sizes the background to match
 * and places the panel.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class TooltipPopup extends BasePopup {

    float anchorX, anchorY;

    StyledLabel messageLabel;

    float padding = 30;
    float maxTextWidth = 400;

    public TooltipPopup(Stage stage, float x, float y) {
        super(stage);

        anchorX = x;
        anchorY = y;

        Image bg = new HeroIcon(Assets.tooltipBackground);

        setBackground(bg);

        messageLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.WHITE);
        messageLabel.setWrap(true);
        messageLabel.setWidth(maxTextWidth - padding * 2);

        content.addActor(messageLabel);
    }

    private void updatePosition() {
        // Puts content's top-right corner 10 past the anchor: anchor (600, 900) with a 400 by 150
        // panel gives (210, 760).
        content.setPosition(anchorX - content.getWidth() + 10, anchorY - content.getHeight() + 10);
    }

    public void setText(CharSequence text) {
        messageLabel.setText(text);

        content.setSize(messageLabel.getWidth() + padding * 2, messageLabel.getHeight() + padding * 2);
        background.setSize(content.getWidth(), content.getHeight());

        messageLabel.setPosition(padding, padding);

        updatePosition();
    }
}

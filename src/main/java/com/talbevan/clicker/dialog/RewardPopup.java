/*
 * Centred reward panel drawn over a fixed background, with a title, a wrapped body, a caption at
 * the button line and a collect button with its label, all added to the popup itself rather than
 * to content. A tap anywhere on it removes it, clears ClickerGame.welcomeShown and calls
 * TimedOfferPopup.show. showReward builds one on ScreenManager's stage and opens it.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.StyledLabel;

public class RewardPopup extends BasePopup {

    /**
     * Vertical centres, in popup coordinates, for the title, body and button caption; each label's
     * y is its centre minus half its height.
     */
    float titleY = 424;
    float bodyY = 308;
    float buttonY = 131;

    public RewardPopup(Stage stage, CharSequence title, CharSequence body, CharSequence button) {
        super(stage);

        Image bg = new Image(Assets.rewardBackground);
        addActor(bg);

        // Replaces the stage size from BasePopup with the background's, so the popup and its touch
        // listener cover only the panel.
        setSize(bg.getWidth(), bg.getHeight());

        StyledLabel titleLabel = new StyledLabel(FontStyle.HEAVY_80_B, "000000");
        titleLabel.setText(title);
        titleLabel.setColor(Color.BLACK);
        titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, titleY - titleLabel.getHeight() / 2);

        addActor(titleLabel);

        StyledLabel bodyLabel = new StyledLabel(FontStyle.HEAVY_80_B, "FFFFFF");
        bodyLabel.setText(body);
        bodyLabel.setWrap(true);
        bodyLabel.setAlignment(Align.center);
        // The body wraps 25 in from each side and is centred line by line.
        bodyLabel.setWidth(getWidth() - 50);
        bodyLabel.setPosition(getWidth() / 2 - bodyLabel.getWidth() / 2, bodyY - bodyLabel.getHeight() / 2);

        addActor(bodyLabel);

        StyledLabel buttonText = new StyledLabel(FontStyle.HEAVY_80_B, "FFFFFF");
        buttonText.setText(button);

        buttonText.setPosition(getWidth() / 2 - buttonText.getWidth() / 2, buttonY - buttonText.getHeight() / 2);
        addActor(buttonText);

        Image collectButton = new Image(Assets.collectButton);
        collectButton.setPosition(getWidth() / 2 - collectButton.getWidth() / 2, 30);

        addActor(collectButton);

        StyledLabel collectLabel = new StyledLabel(FontStyle.HEAVY_80_B, "FFFFFF");
        // The text is fitted to 30 less than the button's width, then centred on the button.
        collectLabel.setTextFitted(LocalizedText.COLLECT.toString(), collectButton.getWidth() - 30);

        collectLabel.setPosition(getWidth() / 2 - collectLabel.getWidth() / 2, collectButton.getY() + collectButton.getHeight() / 2 - collectLabel.getHeight() / 2);
        addActor(collectLabel);

        // Centres the panel on the stage; the BasePopup override rounds to whole pixels.
        setPosition(stage.getWidth() / 2 - getWidth() / 2, stage.getHeight() / 2 - getHeight() / 2);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Removed and the event stopped before the timed offer opens.
                RewardPopup.this.remove();

                event.stop();

                ClickerGame.welcomeShown = false;
                TimedOfferPopup.show();

                return false;
            }
        });
    }

    public static void showReward(CharSequence title, CharSequence body, CharSequence button) {
        RewardPopup popup = new RewardPopup(ScreenManager.getStage(), title, body, button);
        popup.open();
    }
}

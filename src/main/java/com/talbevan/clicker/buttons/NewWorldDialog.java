/*
 * Popup shown when a new world unlocks. On a fixed background it places a congratulation title, a
 * wrapped message with the level number, a confirm button and a cancel button. Confirm navigates
 * back, runs the prestige reset and removes the popup. Cancel and any other touch on the popup
 * only remove it. Each button listener stops the event, so the popup-wide listener does not also
 * run.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.StyledLabel;
import com.talbevan.clicker.dialog.BasePopup;

public class NewWorldDialog extends BasePopup{

    public NewWorldDialog(Stage stage, int level){
        super(stage);

        // content and self are supplied by BasePopup and are used below for layout and removal.
        setBackground(new Image(Assets.newWorldBack));

        // Each button is a Group sized to its image, so its bounds match the artwork.
        Group yesGroup = new Group(), noGroup = new Group();
        Image yesImage = new Image(Assets.newWorldButtonBack), noImage = new Image(Assets.cancelButtonBack);

        yesGroup.setSize(yesImage.getWidth(), yesImage.getHeight());
        noGroup.setSize(noImage.getWidth(), noImage.getHeight());

        yesGroup.addActor(yesImage);
        noGroup.addActor(noImage);

        StyledLabel yesLabel = new StyledLabel(FontStyle.HEAVY_80_B),
                    noLabel = new StyledLabel(FontStyle.HEAVY_80_B);

        // Fitting to the group width minus 30 leaves about 15 on each side.
        yesLabel.setTextFitted(LocalizedText.NEW_WORLD_BUTTON.toString(), yesGroup.getWidth() - 30);
        noLabel.setTextFitted(LocalizedText.CANCEL_BUTTON.toString(), noGroup.getWidth() - 30);

        // The +2 nudges the centred text slightly upward.
        yesLabel.setPosition(yesGroup.getWidth()/2 - yesLabel.getWidth()/2,
                yesGroup.getHeight()/2 - yesLabel.getHeight()/2 + 2);

        noLabel.setPosition(noGroup.getWidth()/2 - noLabel.getWidth()/2,
                noGroup.getHeight()/2 - noLabel.getHeight()/2 + 2);

        // The labels ignore touches, so a press on the text reaches the group's listener.
        yesLabel.setTouchable(Touchable.disabled);
        noLabel.setTouchable(Touchable.disabled);

        yesGroup.addActor(yesLabel);
        noGroup.addActor(noLabel);

        // Cancel sits 31 above the bottom, and confirm is stacked 5 above it; with a 100-high
        // cancel group, confirm's y is 31 + 100 + 5 = 136.
        noGroup.setPosition(content.getWidth()/2 - noGroup.getWidth()/2, 31);
        yesGroup.setPosition(content.getWidth()/2 - yesGroup.getWidth()/2,
                noGroup.getY() + noGroup.getHeight() + 5);

        content.addActor(yesGroup);
        content.addActor(noGroup);

        StyledLabel congratulations = new StyledLabel(FontStyle.HEAVY_80_B);
        congratulations.setText(LocalizedText.CONGRATULATIONS.toString() );
        congratulations.setColor(Color.WHITE);
        // The title is centred on y = 570 whatever its height.
        congratulations.setPosition(content.getWidth()/2 - congratulations.getWidth()/2,
                570 - congratulations.getHeight()/2);
        content.addActor(congratulations);

        StyledLabel text = new StyledLabel(FontStyle.BLACK_45);
        text.setColor(Color.WHITE);
        text.setText(LocalizedText.UNLOCK_NEW_WORLD.format(level));
        text.setWrap(true);
        text.setAlignment(Align.center);
        // The width is fixed before positioning, so wrapping and horizontal centring use content
        // width minus 50, centred on y = 370.
        text.setWidth(content.getWidth() - 50);
        text.setPosition(content.getWidth()/2 - text.getWidth()/2,
                370 - text.getHeight()/2);
        content.addActor(text);

        yesGroup.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // goBack runs before prestigeReset, and the popup is removed afterwards.
                ScreenManager.goBack();
                ClickerGame.instance.logic.prestigeReset();
                self.remove();
                // Stopping the event keeps the popup-wide listener from seeing this touch.
                event.stop();
                // Returning false means no touchUp is delivered afterwards.
                return false;
            }
        });

        noGroup.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                self.remove();
                event.stop();
                return false;
            }
        });

        // Touches that reach the popup itself, such as those outside both buttons, close it
        // without a reset.
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                self.remove();
                event.stop();
                return false;
            }
        });
    }
}

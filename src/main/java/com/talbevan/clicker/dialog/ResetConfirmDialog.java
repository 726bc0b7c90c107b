/*
 * Asks the player to confirm a reset, and the question includes the prestige gain that
 * AncientManager reports. Yes calls AncientManager.ascend on the game logic, dispatches
 * ANCIENTS_RELOAD and closes; No only closes. The no-argument constructor uses the stage from
 * ScreenManager.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.PriceButton;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.StyledLabel;

public class ResetConfirmDialog extends TablePopup {
    public ResetConfirmDialog() {
        this(ScreenManager.getStage());
    }

    public ResetConfirmDialog(Stage stage) {
        super(stage, 350, 250);

        StyledLabel askLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.WHITE);
        askLabel.setWrap(true);
        askLabel.setWidth(contentTable.getWidth());
        askLabel.setAlignment(Align.center);
        askLabel.setText(LocalizedText.MASK_RESET_ASK.format(AncientManager.getPrestigeGain()));
        // colspan(2) lets the question span both button columns of the row below it.
        contentTable.add(askLabel).width(contentTable.getWidth()).expandY().align(Align.center).colspan(2).row();

        PriceButton yesButton = new PriceButton(100, 50, LocalizedText.YES.toString()) {
            @Override
            protected void onTap() {
                // The reload event is sent after ascend, so its listeners see the state that
                // ascend produced.
                AncientManager.ascend(ClickerGame.instance.logic);
                EventBus.dispatch(GameEvent.ANCIENTS_RELOAD);
                close();
            }
        };

        PriceButton noButton = new PriceButton(100, 50, LocalizedText.NO.toString()) {
            @Override
            protected void onTap() {
                close();
            }
        };

        // Only the Yes cell is padded; expandX on both cells shares the spare row width between
        // the two buttons.
        contentTable.add(yesButton).align(Align.center).pad(10).expandX();
        contentTable.add(noButton).align(Align.center).expandX();

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A touch anywhere on the dialog closes it; returning false means this listener
                // stops tracking the touch.
                close();
                return false;
            }
        });
    }

}

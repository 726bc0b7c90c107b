/*
 * Button that leads to the new-world prestige dialog. It listens for NEW_WORLD_BUTTON and rebuilds
 * its touch handling each time. Visibility follows isNewWorldButton and the enabled state follows
 * isHeroesOpen. A press opens the new-world dialog when heroes are open and shows a tooltip at the
 * touch point otherwise. Being locked keeps it touchable while disabled, so the tooltip still
 * works.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class NewWorldButton extends LabeledButton implements GameEventListener2{

    public NewWorldButton(){
        super(Assets.uiAtlas.findRegion("btn_new_world"), FontStyle.BOLD_45, false);

        // The text is fitted to a width of 75, then wrapped and centred.
        label.setTextFitted(LocalizedText.NEW_WORLD_MAIN_BUTTON.toString(), 75);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setPosition(getWidth()/2-label.getWidth() / 2,
                getHeight()/2-label.getHeight() / 2);
        // The label ignores touches, so they land on the button itself.
        label.setTouchable(Touchable.disabled);
        // Locked keeps setEnabled(false) from turning touch off; the tooltip listener depends on
        // that.
        setLocked(true);

        // Applies the current state once at construction.
        onEvent(GameEvent2.NEW_WORLD_BUTTON);
    }

    @Override
    protected void onTap() {
        // touches are handled by the listeners added in onEvent
    }

    @Override
    public void onEvent(GameEvent2 event) {
        if(event == GameEvent2.NEW_WORLD_BUTTON){
            // clearListeners drops every listener, including LabeledButton's label-shading one.
            // addTouchListeners restores only the PressableGroup press and tap listeners, so
            // repeated events do not stack listeners.
            clearListeners();
            addTouchListeners();

            // Without game state the button is shown but dimmed, with only the base listeners.
            if(ClickerGame.instance == null || ClickerGame.instance.logic == null){
                setVisible(true);
                setEnabled(false);
                return;
            }

            setVisible(ClickerGame.instance.logic.isNewWorldButton());

            setEnabled(ClickerGame.instance.logic.isHeroesOpen());

            // The listener is chosen once per event, so it changes only when NEW_WORLD_BUTTON
            // arrives again.
            addListener(ClickerGame.instance.logic.isHeroesOpen() ? new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    ScreenManager.getLevelScreen().showNewWorldDialog();
                    // Returning false means no touchUp is delivered to this listener.
                    return false;
                }
            } : new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Adding getX and getY turns the local touch point into the parent's
                    // coordinates.
                    ScreenManager.getLevelScreen().showTooltip(getX() + x, getY() + y);
                    return false;
                }
            });
        }
    }
}

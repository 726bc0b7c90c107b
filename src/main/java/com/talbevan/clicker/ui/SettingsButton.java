/*
 * Settings icon inside a group 1.5 times its width and 1.25 times its height, which widens the
 * touch area around the centred icon. A touch pauses the notifier when it is signed in, then opens
 * a SettingsPanel in a ModalOverlay on the ScreenManager stage.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;

public class SettingsButton extends Group {
    public SettingsButton() {
        Image buttonImage = new Image(Assets.gameAtlas.findRegion("icon_settings"));
        this.setSize(buttonImage.getWidth() * 1.5f, buttonImage.getHeight() * 1.25f);
        this.addActor(buttonImage);
        buttonImage.setPosition(this.getWidth() / 2 - buttonImage.getWidth() / 2, this.getHeight() / 2 - buttonImage.getHeight() / 2);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (ClickerGame.isNotifierSignedIn()) {
                    ClickerGame.instance.notifier.pause();
                }

                ModalOverlay.show(new SettingsPanel(), ScreenManager.getStage());
                // Stops the event so that parent groups, such as the HUD bar, do not react to the
                // same touch.
                event.stop();
                return false;
            }
        });
    }
}

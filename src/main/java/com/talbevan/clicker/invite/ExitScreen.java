/*
 * Screen whose stage listens for keys: Escape ends the application at once through Gdx.app.exit,
 * while Back goes through exitApp, which this class does not override. setSource only stores the
 * given HintListener in a field.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.logic.HintListener;

public class ExitScreen extends BaseScreen {

    private HintListener source;

    public ExitScreen(Viewport viewport, Batch batch) {
        super(viewport, batch);

        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE) {
                    Gdx.app.exit();
                }
                if (keycode == Input.Keys.BACK) {
                    exitApp();
                }
                // Returning true marks every key, not only these two, as handled by this listener.
                return true;
            }
        });

    }

    public void setSource(HintListener source) {
        this.source = source;
    }

}

package com.talbevan.clicker.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.ScreenManager;

/**
 * Hides all root listeners while shown
 */
public class ModalOverlay extends Group {
    Stage stage;
    Actor content;
    Array<EventListener> savedListeners;
    InputListener keyListener;

    public ModalOverlay(Actor content, Stage stage) {
        this.stage = stage;
        this.content = content;
        this.setSize(stage.getWidth(), stage.getHeight());

        // place content to center
        content.setPosition((int)(this.getWidth()/2 - content.getWidth()/2), (int)(this.getHeight()/2 - content.getHeight()/2));
        addActor(content);

        // temporary disable all scene events
        savedListeners = new Array<EventListener>(stage.getRoot().getListeners());
        stage.getRoot().clearListeners();
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The level screen decides whether a tap outside may dismiss the overlay.
                if (ScreenManager.getLevelScreen().isLongCooldownOver()) {
                    close();
                    event.stop();
                }
                return false;
            }
        });

        // This key listener is added to the stage while the overlay is shown; close() removes it.
        stage.addListener(keyListener = new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                switch (keycode) {
                    case Input.Keys.ESCAPE:
                    case Input.Keys.BACK:
                        close();
                }
                event.stop();

                return false;
            }
        });
    }

    /**
     * Drops its key listener and restores the root listeners before removing the content and the
     * overlay itself.
     */
    private void close() {
        stage.removeListener(keyListener);
        stage.getRoot().getListeners().addAll(savedListeners);
        content.remove();
        remove();
    }

    public static void show(Actor actor, Stage stage) {
        stage.addActor(new ModalOverlay(actor, stage));
    }
}

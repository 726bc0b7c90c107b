/*
 * Toggles the static SoundEffect.enabled flag on touch and shows the matching icon. Both images
 * are stacked at the centre of the button, and setState keeps exactly one of them visible.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.SoundEffect;

/**
 * Sound toggle; the up image is shown while SoundEffect.enabled is true, the down image while it is false.
 */
public class NoteButton extends Group {


    Image up = new Image(Assets.noteUp);
    Image down = new Image(Assets.noteDown);

    public NoteButton() {

        // Only visibility changes here, so it can run before the images are sized or added.
        setState();

        // The button is 1.5 times as wide and 1.25 times as tall as the icon, giving a touch area
        // larger than the image.
        setSize(up.getWidth() * 1.5f, up.getHeight() * 1.25f);

        up.setPosition(getWidth() / 2 - up.getWidth() / 2, getHeight() / 2 - up.getHeight() / 2);
        down.setPosition(getWidth() / 2 - down.getWidth() / 2, getHeight() / 2 - down.getHeight() / 2);

        addActor(up);
        addActor(down);

        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The flag is static, so any other NoteButton keeps its old image until its own
                // setState runs.
                SoundEffect.enabled = !SoundEffect.enabled;
                setState();
                event.stop();
                return false;
            }
        });

    }
    /**
     * Resyncs the images with the current flag; call it after SoundEffect.enabled is changed by
     * other code.
     */
    public void setState(){
        up.setVisible(SoundEffect.enabled);
        down.setVisible(!SoundEffect.enabled);
    }
}

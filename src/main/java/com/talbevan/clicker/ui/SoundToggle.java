/*
 * Builds the sound row: a MessagePopup with the sound text and a checkbox that flips the global
 * SoundEffect.enabled flag on each tap. Two images share one spot, and refreshCheckbox shows
 * exactly one of them for the current flag value.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.text.LocalizedText;

public class SoundToggle extends MessagePopup {

    Image emptyBox;
    Image fillBox;

    public SoundToggle() {
        emptyBox = new Image(Assets.atlas.findRegion("checkbox_empty"));
        // Centred on x = 307 and vertically in the row.
        emptyBox.setPosition(307 - emptyBox.getWidth() / 2, getHeight() / 2 - emptyBox.getHeight() / 2);
        addActor(emptyBox);
        fillBox = new Image(Assets.atlas.findRegion("checkbox_fill"));
        // The filled box is drawn 6 px to the left of the empty box, at the same height.
        fillBox.setPosition(emptyBox.getX() -6, emptyBox.getY());
        addActor(fillBox);
        setMessage(LocalizedText.SOUND.toString());
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the event so the enclosing panel's listeners don't also react to the tap.
                SoundEffect.enabled = !SoundEffect.enabled;
                refreshCheckbox();
                event.stop();
                return false;
            }
        });
        // Run once at construction so the box matches a flag already set elsewhere.
        refreshCheckbox();
    }

    public void refreshCheckbox() {
        if (SoundEffect.enabled) {
            fillBox.setVisible(true);
            emptyBox.setVisible(false);
        } else {
            fillBox.setVisible(false);
            emptyBox.setVisible(true);
        }
    }
}

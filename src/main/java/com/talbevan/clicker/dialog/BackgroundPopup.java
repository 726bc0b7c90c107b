/*
 * Full-stage popup that lays a dim image, sized to the stage-sized popup, behind its content
 * group.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;

public class BackgroundPopup extends BasePopup {

    public BackgroundPopup(Stage stage) {
        super(stage);

        Image bg = new Image(Assets.dimBackground);
        bg.setSize(getWidth(), getHeight());
        addActor(bg);

        // bg was appended after content, so these two calls put it back underneath.
        bg.setZIndex(0);

        content.setZIndex(1);
    }
}

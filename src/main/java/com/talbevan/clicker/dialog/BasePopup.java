/*
 * Base for popups: a Group sized to the whole stage that holds a content group where the visible
 * panel lives. Subclasses add actors to content, size it through setBackground or directly, and
 * position it; open then adds the popup to the stage. Position setters truncate coordinates to
 * whole pixels.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;

public class BasePopup extends Group {

    protected Image background;
    protected final Stage stage;
    protected final Group content;
    protected final Actor self;

    public BasePopup(Stage stage) {
        this.stage = stage;

        // Because the popup covers the whole stage, listeners added to it receive touches anywhere
        // on screen.
        setSize(this.stage.getWidth(), this.stage.getHeight());

        content = new Group();
        addActor(content);

        self = this;
    }

    protected static Image createBackground() {
        NinePatch patch = new NinePatch(Assets.popupAtlas.findRegion("pop-up_yellow"), 99, 137, 142, 117);
        return new HeroIcon(patch);
    }

    public void setContentPositionInt(float x, float y, int align) {
        content.setPosition((int)x, (int)y, align);
    }

    public void addContent(Actor actor) {
        content.addActor(actor);
    }

    /**
     * Replaces the previous background, puts the new one at the bottom of content and gives
     * content its size; with null the old image is only removed and content keeps its size.
     */
    public void setBackground(Image bg) {
        if (background != null) {
            background.remove();
        }

        background = bg;

        if (background != null) {
            content.addActor(background);
            background.setZIndex(0);

            content.setSize(background.getWidth(), background.getHeight());
        }
    }

    public void setContentPosition(float x, float y) {
        content.setPosition((int)x, (int)y);
    }

    public void open() {
        stage.addActor(this);
    }

    /**
     * For a 720 by 1280 stage and 400 by 200 content this gives (160, 540).
     */
    public void centerContent() {
        setContentPosition((getWidth() - content.getWidth()) * 0.5f, (getHeight() - content.getHeight()) * 0.5f);
    }

    public float getContentWidth() {
        return content.getWidth();
    }

    public float getContentHeight() {
        return content.getHeight();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition((int)x, (int)y);

    }
}

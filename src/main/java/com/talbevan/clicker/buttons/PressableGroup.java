/*
 * Base for every button here: a Group with a background image and a same-shaped shade tinted
 * SHADE_COLOR. On touch down the shade appears and pressed becomes true; on touch up the shade
 * falls back to the disabled state. A tap gesture calls the subclass's onTap, and consumeEvents
 * decides whether touches stop here or reach parents. Positions and sizes are truncated to whole
 * numbers, and sizes are copied to both background and shade.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.ui.HeroIcon;

public abstract class PressableGroup extends Group {

    /**
     * Black at 40% alpha, used to tint the shade and pressed labels.
     */
    public final static Color SHADE_COLOR = new Color(0, 0, 0, 0.4f);

    protected Image background, shade;

    /**
     * When false, the shade stays visible after touch up.
     */
    boolean enabled = true;
    /**
     * When true, setEnabled keeps the group touchable even while disabled.
     */
    private boolean locked = false;

    /**
     * True from touch down until touch up.
     */
    boolean pressed = false;
    /**
     * Read at event time, so setting it after initViews still applies.
     */
    protected boolean consumeEvents = true;

    public PressableGroup(NinePatch ninePatch, float width, float height, boolean consume){
        // background must exist before initViews, which reads its size and drawable.
        background = new HeroIcon(ninePatch);
        background.setSize(width, height);

        initViews();
        shade.setSize(width, height);
        consumeEvents = consume;
    }

    public PressableGroup(TextureRegion textureRegion){
        this (textureRegion, true);
    }

    public PressableGroup(TextureRegion textureRegion, boolean consume){
        // The region is wrapped in a HeroIcon and used as the background image.
        this (new HeroIcon (textureRegion), consume);
    }

    public PressableGroup(Image bg, boolean consume){
        background = bg;
        initViews();
        consumeEvents = consume;
    }

    /**
     * Called from the tap gesture on every tap, enabled or not, while the group is touchable.
     */
    protected abstract void onTap();

    /**
     * Touchable is on when locked or enabled: enabled=false with locked=true stays touchable, and
     * with locked=false it is off.
     */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        shade.setVisible(!enabled);
        setTouchable((locked || enabled) ? Touchable.enabled : Touchable.disabled);
    }

    public void setLocked(boolean locked){
        this.locked = locked;
    }

    /**
     * Subclasses may override this, but it runs inside the PressableGroup constructor, before
     * their own fields are set.
     */
    protected void initViews(){
        // Runs while shade is still null; the setSize override below allows for that.
        setSize(background.getWidth(), background.getHeight());

        // The shade shares the background's drawable and differs only in colour, so it matches the
        // shape exactly.
        shade = new Image(background.getDrawable());
        shade.setSize(background.getWidth(), background.getHeight());

        addActor(background);
        shade.setColor(SHADE_COLOR);
        shade.setVisible(false);
        addActor(shade);

        background.setPosition(0, 0);
        shade.setPosition(0, 0);

        // Runs last, once shade exists, since the listeners show and hide it.
        addTouchListeners();
    }

    public boolean isConsumeEvents() {
        return consumeEvents;
    }

    public boolean isPressed(){
        return pressed;
    }

    protected void addTouchListeners() {

        // touchDown returns true so this listener also receives touchUp.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                PressableGroup.this.pressed = true;
                shade.setVisible(true);

                if (consumeEvents) {
                    event.stop();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                PressableGroup.this.pressed = false;
                // Restores the shade to the disabled state rather than hiding it outright.
                shade.setVisible(!enabled);

                if (consumeEvents) {
                    event.stop();
                }
            }
        });

        // ActorGestureListener reports a tap only for a short press without a drag, so onTap is
        // not called from touchDown.
        addListener(new ActorGestureListener() {

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                onTap();

                if (consumeEvents) {
                    event.stop();
                }
            }

        });
    }

    @Override
    public void setPosition(float x, float y) {
        // Casting truncates toward zero, so 10.9 becomes 10.
        super.setPosition((int)x, (int)y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition((int)x, (int) y, alignment);
    }

    /**
     * Null checks are needed because initViews calls setSize before shade is created, and
     * subclasses may call it at any time.
     */
    @Override
    public void setSize(float width, float height) {
        int w = (int) width;
        int h = (int) height;
        super.setSize(w, h);
        if(background != null){
            background.setSize(w, h);
        }
        if(shade != null){
            shade.setSize(w, h);
        }
    }
}

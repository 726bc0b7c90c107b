/*
 * Pressable button with one StyledLabel child. The label turns to the shade colour while pressed
 * and back to labelColor on release. Each text setter re-centres the label, because its size
 * depends on the text. The constructors only choose the background and label style; the touch flag
 * defaults to consuming.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.StyledLabel;
import com.talbevan.clicker.ui.LabelStyle;

public abstract class LabeledButton extends PressableGroup{

    /**
     * Colour the label returns to on touch up; change it through setLabelColor so the two stay in
     * step.
     */
    protected Color labelColor = Color.WHITE;
    /**
     * Set only after the PressableGroup constructor has run initViews, so the listeners added
     * there read it at touch time and not when they are built.
     */
    protected final StyledLabel label;

    public LabeledButton(NinePatch ninePatch, float width, float height, FontStyle style, boolean consume) {
        super(ninePatch, width, height, consume);
        label = new StyledLabel(style);
        addActor(label);
    }

    /**
     * Consumes touch events by default.
     */
    public LabeledButton(TextureRegion textureRegion, LabelStyle style, float width){
        this(textureRegion, style, width, true);
    }

    public LabeledButton(TextureRegion textureRegion, LabelStyle style, float width, boolean consume) {
        super(textureRegion, consume);
        label = new StyledLabel(style, width);
        addActor(label);
    }

    /**
     * Consumes touch events by default.
     */
    public LabeledButton(TextureRegion textureRegion, FontStyle style){
        this(textureRegion, style, true);
    }

    public LabeledButton(TextureRegion textureRegion, FontStyle style, boolean consume) {
        super(textureRegion, consume);
        label = new StyledLabel(style);
        addActor(label);
    }

    public LabeledButton(Image bg, FontStyle style, boolean consume) {
        super(bg, consume);
        label = new StyledLabel(style);
        addActor(label);
    }

    /**
     * Coordinates are cast to int, truncating toward zero, so 12.7 becomes 12 and the text sits on
     * whole pixels.
     */
    public void setLabelPosition(float x, float y) {
        label.setPosition((int) x, (int) y);
    }

    public void setLabelColor(Color c){
        labelColor = c;
        label.setColor(labelColor);
    }

    /**
     * Centring comes after the text change, because the label's size is known only then.
     */
    public void setLabelText(String text){
        label.setText(text);
        centerLabel();
    }

    /**
     * setTextFitted sizes the text to maxWidth before the label is centred.
     */
    public void setWrappedLabelText(String text, float maxWidth){
        label.setTextFitted(text, maxWidth);
        centerLabel();
    }

    @Override
    protected void initViews() {
        super.initViews();

        addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes this listener receive the matching touchUp, which restores
                // labelColor.
                label.setColor(SHADE_COLOR);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                label.setColor(labelColor);
            }
        });
    }

    public float getLabelX(){
        return label.getX();
    }

    public float getLabelY(){
        return label.getY();
    }

    protected void centerLabel() {
        // For a 300 by 70 button and a 100 by 40 label the position is (100, 15).
        setLabelPosition(getWidth() / 2 - label.getWidth() / 2,
                getHeight() / 2 - label.getHeight() / 2);
    }
}

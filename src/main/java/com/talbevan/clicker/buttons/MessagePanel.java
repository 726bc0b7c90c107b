/*
 * Abstract panel on the shared panel background that never consumes touches. A centred title label
 * is drawn above the background, and the shade is moved above the title so the dimming covers it.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.StyledLabel;

public abstract class MessagePanel extends PressableGroup {

    /**
     * Built before the constructor body runs, so setTitle can use it right away.
     */
    protected StyledLabel text = new StyledLabel(FontStyle.BLACK_55_B);

    public MessagePanel(String title){
        super (Assets.panelBack, false);
        setTitle(title);
        addActor(this.text);
        // Raising the shade to the top lets the disabled or pressed tint darken the title as well.
        shade.setZIndex(Integer.MAX_VALUE);
    }

    public void setTitle(String title){
        text.setText(title);
        // The extra 5 lifts the title slightly above the true centre.
        text.setPosition(getWidth()/2 - text.getWidth()/2,
                         getHeight()/2 - text.getHeight()/2 + 5);
    }
}

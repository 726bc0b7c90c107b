/*
 * Abstract panel on the btn_back region that never consumes touches. It draws a NAME-style title
 * fitted to a width of 192 and centred, with the shade moved above the title so the dimming covers
 * it.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public abstract class TitledPanel extends PressableGroup{

    /**
     * Built before the constructor body, so setTitle can use it immediately.
     */
    protected StyledLabel title = new StyledLabel(LabelStyle.NAME, 40);

    public TitledPanel(String title){
        super(Assets.uiAtlas.findRegion("btn_back"), false);
        setTitle(title);
        addActor(this.title);
        // Putting the shade on top makes the tint cover the title.
        shade.setZIndex(Integer.MAX_VALUE);
    }

    public void setTitle(String title){
        this.title.setTextFitted(title, 192);
        this.title.setPosition(getWidth()/2 - this.title.getWidth()/2,
                               getHeight()/2 - this.title.getHeight()/2);
    }
}

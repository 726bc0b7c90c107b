/*
 * Abstract close-button base drawn from the popup atlas region close_btn_up; subclasses define
 * onTap.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.Assets;

public abstract class CloseButton extends PressableGroup{

    public CloseButton(){
        super (Assets.popupAtlas.findRegion("close_btn_up"));
    }
}

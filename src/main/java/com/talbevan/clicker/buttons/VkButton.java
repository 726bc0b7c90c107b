/*
 * Abstract labelled button on the vk_btn region with centred text; subclasses supply onTap.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.FontStyle;

public abstract class VkButton extends LabeledButton{

    public VkButton(String text) {
        // Defaults to the BLACK_45_SH style and consuming touches.
        this(text, FontStyle.BLACK_45_SH, true);
    }

    public VkButton(String text, FontStyle style, boolean consume){
        super(Assets.uiAtlas.findRegion("vk_btn"), style, consume);
        setLabelText(text);
    }
}

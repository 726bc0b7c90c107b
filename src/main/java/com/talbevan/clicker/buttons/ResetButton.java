/*
 * Price button labelled MASK_RESET that lets touches pass on and opens a new ResetConfirmDialog on
 * each tap.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.dialog.ResetConfirmDialog;

public class ResetButton extends PriceButton{

    public ResetButton(){
        super(300, 70, LocalizedText.MASK_RESET.toString(), false);
    }

    @Override
    protected void onTap() {
        new ResetConfirmDialog().open();
    }
}

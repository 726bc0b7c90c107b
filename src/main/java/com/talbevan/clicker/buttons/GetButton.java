/*
 * Price button labelled MASK_GET that opens the shop popup, but only while AncientManager reports
 * ancients remaining.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.dialog.ShopPopup;

public class GetButton extends PriceButton{

    public GetButton(){
        super(300, 70, LocalizedText.MASK_GET.toString(), false);
    }

    @Override
    protected void onTap() {
        if(!AncientManager.hasRemaining())return;

        ShopPopup.show();
    }
}

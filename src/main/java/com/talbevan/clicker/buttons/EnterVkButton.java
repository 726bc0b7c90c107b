/*
 * Button with a white, width-fitted localized label on the shop back plate. A tap hands the action
 * to the VK manager when one exists.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.Color;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class EnterVkButton extends LabeledButton{

    public EnterVkButton(){
        super(Assets.uiAtlas.findRegion("shop_btn_back"), FontStyle.HEAVY_46);
        setLabelColor(Color.WHITE);
        setWrappedLabelText(LocalizedText.getText("enterThroughVk"), 320);
        // x is fixed at 83 while the y from centring is kept.
        setLabelPosition(83, label.getY());
    }

    @Override
    protected void onTap() {
        // Without a VK manager the tap does nothing.
        if(ClickerGame.vkManager != null){
            ClickerGame.vkManager.submitAction(null);
        }
    }
}

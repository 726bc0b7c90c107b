/*
 * White-labelled "not now" button on a nine-patch plate. A tap turns off the enter-through-VK
 * preference, flushes the preferences so the change is written out, and then shows the main menu.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class NotNowButton extends LabeledButton{

    public NotNowButton(){
        // The 10-unit nine-patch borders keep the corners intact at 200 by 50.
        super(new NinePatch(Assets.uiAtlas.findRegion("btn_not_now_back_plate"), 10, 10, 10, 10),
                200, 50, FontStyle.HEAVY_46, true);
        setLabelColor(Color.WHITE);
        setLabelText(LocalizedText.getText("notNow"));
    }

    @Override
    protected void onTap() {
        GamePrefs.setEnterThroughVk(false);
        GamePrefs.flush();
        ScreenManager.showMainMenu();
    }
}

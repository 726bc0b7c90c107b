package com.talbevan.clicker.buttons;

import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;

public class TopChatButton extends PressableGroup{

    public TopChatButton(){
        super (Assets.uiAtlas.findRegion("btn_top_100_chat"));
    }

    @Override
    protected void onTap() {
        // The top chat opens only once the tap cooldown of the game screen is over.
        if(ScreenManager.getLevelScreen().isTapCooldownOver()){
            ScreenManager.showTopChat();
        }
    }
}

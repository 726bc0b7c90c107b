package com.talbevan.clicker.buttons;

import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;

public class GoogleAchievementsButton extends PressableGroup{

    public GoogleAchievementsButton() {
        super(Assets.uiAtlas.findRegion("google_achievements"));
        // Background and shade get the same scale so the shade keeps covering the enlarged icon.
        background.setScale(1.2f, 1.2f);
        shade.setScale(1.2f, 1.2f);
    }

    @Override
    protected void onTap() {
        // When not signed in, a cloud load is requested before sign-in starts, so achievements
        // open only after later taps.
        if(ClickerGame.isRunning()){
            if(!ClickerGame.getStateManager().isConnected()){
                ClickerGame.instance.getCloudSaveManager().setPendingLoad(true);
                ClickerGame.getStateManager().signIn();
            }else{
                ClickerGame.getStateManager().showAchievements();
            }
        }
    }
}

/*
 * Tracks a video-ad reward. A watched video marks the reward as pending, requests an auto-save and
 * notifies the server. claimReward later shows a popup whose confirmation adds the gold. The gold
 * is ten times the scaled cost of the player's highest level, stepped back one level when that
 * level is a multiple of five.
 */
package com.talbevan.clicker;

import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.services.VideoAds;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.ui.PopupDialog;

public class RewardController {
    /**
     * buildReward reuses this object on every call, so every returned value is this same instance.
     */
    private BigNumber reward = new BigNumber();
    boolean pendingReward = false;
    boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True while the server has the video reward on and the ad network has a video.
     */
    public boolean isAvailable() {
        return enabled && VideoAds.hasVideo();
    }

    public void enableSonic() {
        EventBus.dispatch(GameEvent.SONIC_ENABLE);
    }

    /**
     * A watched video marks the reward, which claimReward grants on the next resume.
     */
    public void playVideo() {
        VideoAds.show(new VideoAds.Listener() {
            @Override
            public void onWatched() {
                onPurchased();
                enableSonic();
            }
        });
    }

    public void onPurchased() {
        pendingReward = true;
        ClickerGame.needsAutoSave = true;
        ServerClient.sendSupersonic(ClickerGame.deviceInfo.getAndroidId());
    }

    public boolean hasPendingReward() {
        return pendingReward;
    }

    public void claimReward() {
        if (hasPendingReward()) {
            pendingReward = false;
            // The flag is cleared before the popup, so a second call does not show it again. The
            // gold is computed again when the player confirms.
            PopupDialog.show(LocalizedText.CONGRATULATION.toString(), LocalizedText.SUPERSONIC.toString(), buildReward().getText(), new Callback() {
                @Override
                public void call() {
                    ClickerGame.instance.logic.addGold(buildReward());
                    SoundEffect.GOLD.play();
                }
            });
        }
        onClaimed();
    }

    public void onClaimed() {
    }

    public BigNumber buildReward() {
        // Example: max level 10 divides by 5, so the cost of level 9 is used; max level 7 uses
        // level 7's own cost. The copied cost is then multiplied by 10.
        reward.copyFrom(ClickerGame.instance.logic.costTable.getScaledCost(ClickerGame.instance.logic.getMaxLevel() % 5 == 0 ? ClickerGame.instance.logic.getMaxLevel() - 1 : ClickerGame.instance.logic.getMaxLevel()));
        reward.multiply(10.0);
        return reward;
    }
}

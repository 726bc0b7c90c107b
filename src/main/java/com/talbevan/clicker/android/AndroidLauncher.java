package com.talbevan.clicker.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.android.snapshot.CloudSave;
import com.talbevan.clicker.android.snapshot.GamesClientHolder;
import com.talbevan.clicker.android.social.VkSocialNetwork;
import com.talbevan.clicker.dialog2.MessageExecutorListener;
import com.talbevan.clicker.logic.json.DeviceInfo;
import com.vk.sdk.VKSdk;

/**
 * Android start: creates the platform parts, hands them to the game and runs it in libGDX's view.
 */
public class AndroidLauncher extends AndroidApplication implements MessageExecutorListener.MessageExecutor {

    private VkSocialNetwork vk;
    private GamesClientHolder gamesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made first, because CloudSave uses it and onStart signs in through it.
        gamesClient = new GamesClientHolder(this);
        CloudSave cloudSave = new CloudSave(gamesClient, this);
        // Constructing the game clears the shared statics of an earlier one; they are set after it.
        ClickerGame game = new ClickerGame(new AndroidAlarmSink(this));
        vk = new VkSocialNetwork(this, this);
        ClickerGame.vkManager = vk;
        ClickerGame.messageListener = new MessageExecutorListener(this);
        // The device id and the stored install referrer go into the device info; the referrer is
        // "" until the store's broadcast arrives.
        ClickerGame.deviceInfo = new DeviceInfo(74, Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID), InstallReceiver.getReferrer(this), Build.VERSION.SDK_INT);
        // Set before initialize hands the game to libGDX.
        game.setStateManager(cloudSave);
        initialize(game, new AndroidApplicationConfiguration());
    }

    @Override
    protected void onStart() {
        super.onStart();
        gamesClient.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VK sees each result first; only results it does not handle go to Play Games.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, vk.loginCallback)) {
            gamesClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Messages the game's dialogs send: after a logout the game is started again as onCreate starts it.
     */
    @Override
    public void executeMessage(String message) {
        // Any other message is ignored.
        if ("logoutAndReload".equals(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // recreate runs onCreate again, which builds a new game and clears the statics
                    // of this one.
                    recreate();
                }
            });
        }
    }
}

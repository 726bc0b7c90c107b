/*
 * Message plate with a cloud icon whose text shows what a cloud-save sync would do; touching it
 * asks the cloud save manager to sync. updateState picks the text. When the plate is inactive,
 * updateState shows a dark copy of the cloud over it and greys the label. The constructor calls
 * updateState once, so later changes appear only when it is called again.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.text.LocalizedText;

public class CloudPopup extends MessagePopup {
    Image cloudImage, shadowImage;

    public CloudPopup() {
        super();

        cloudImage = new Image(Assets.gameAtlas.findRegion("cloud"));
        shadowImage = new Image(cloudImage.getDrawable());
        shadowImage.setColor(0, 0, 0, 0.4f);

        cloudImage.setPosition(307 - cloudImage.getWidth()/2, getHeight()/2 - cloudImage.getHeight()/2);
        shadowImage.setPosition(cloudImage.getX(), cloudImage.getY());

        addActor(cloudImage);
        // Added after the cloud so the shadow draws over it.
        addActor(shadowImage);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ClickerGame.instance.getCloudSaveManager().sync();
                // Returning false means this listener does not follow the rest of the touch after
                // requesting the sync.
                return false;
            }
        });
        updateState();
    }

    public void updateState() {
        // && binds tighter than ||, so the active branch runs when the game is running and not
        // syncing, or whenever the notifier is signed in.
        if (ClickerGame.isRunning() && !ClickerGame.instance.getCloudSaveManager().isSyncing() || ClickerGame.isNotifierSignedIn()) {
            shadowImage.setVisible(false);
            messageLabel.setColor(Color.WHITE);
            LocalizedText message;
            // A too-new version takes priority over a cloud-ahead save, and the save message is
            // the fallback.
            if (ClickerGame.instance.getCloudSaveManager().canSync()) {
                if (ClickerGame.instance.getCloudSaveManager().isVersionTooNew()) {
                    message = LocalizedText.CLOUD_UPDATE;
                } else if (ClickerGame.instance.getCloudSaveManager().isCloudAhead()) {
                    message = LocalizedText.CLOUD_LOAD;
                } else {
                    message = LocalizedText.CLOUD_SAVE;
                }
            } else {
                message = LocalizedText.CLOUD_LOGIN;
            }

            setMessage(message.toString());
        } else {
            // dimmed login prompt
            setMessage(LocalizedText.CLOUD_LOGIN.toString());
            shadowImage.setVisible(true);
            // Greys the label; the active branch restores its colour.
            messageLabel.setColor(0, 0, 0, 0.4f);
        }
    }
}

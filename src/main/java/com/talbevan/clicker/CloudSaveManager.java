/*
 * Keeps the cloud copy of the game state and decides when to load it, upload the local state or
 * offer a restore. requestLoad sets pendingLoad and asks the state manager for the snapshot.
 * loadFromCloud unpacks a save string, records its version and decodes states of version 74 or
 * lower. isCloudAhead is true for a too-new version or for a cloud state greater than the local
 * one; it blocks uploads and makes sync offer the restore dialog instead.
 */
package com.talbevan.clicker;

import com.talbevan.clicker.storage.GameStateCodec;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.HintType;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.CloudSaveDialog;
import com.talbevan.clicker.ui.ModalOverlay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CloudSaveManager {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    GameState cloudState = null;
    boolean pendingLoad = false;
    boolean syncing = false;
    boolean enabled = false;

    int version;

    /**
     * True for 12, 22, 32 and so on: (12 - 2) % 10 is 0, and 2 itself is excluded by the level > 2
     * test.
     */
    public static boolean isMilestoneLevel(int level) {
        return (level - 2) % 10 == 0 && level > 2;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Parsed as (running and connected) or notifier signed in.
     */
    public boolean canSync() {
        return ClickerGame.isRunning() && ClickerGame.getStateManager().isConnected() ||
                ClickerGame.isNotifierSignedIn();
    }

    public void loadFromCloud(String cloudSaveString) {
        try {
            SaveEnvelope saveEnvelope = new SaveEnvelope(cloudSaveString);
            if (!saveEnvelope.isValid()) {
                cloudState = null;
                return;
            }
            // The version is kept even when it is too new to decode, so isVersionTooNew and
            // getStatusText can report it; the previous cloud state then stays in place.
            version = saveEnvelope.getVersion();
            // 74 is the newest save format this build can read
            if (74 >= version) {
                cloudState = GameStateCodec.decode(saveEnvelope.getPayload());
                EventBus.dispatch(GameEvent.LOAD_CLOUD);
                if (pendingLoad && isCloudAhead()) {
                    ModalOverlay.show(new CloudSaveDialog(), ScreenManager.getStage());
                    pendingLoad = false;
                }
            }
        } catch (Exception e) {
            // Any parse or decode failure leaves no cloud state.
            e.printStackTrace();
            cloudState = null;
        }
    }

    public GameState getCloudState() {
        return cloudState;
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    public void onLevelReached(int level) {
        if (!isEnabled())
            return;
        if (isMilestoneLevel(level) && ClickerGame.isRunning() && !GamePrefs.isCloudRestorePrompt()) {
            requestLoad();
            // Disabling after one request means a later milestone triggers nothing until
            // setEnabled(true) is called.
            setEnabled(false);
        }
    }

    public void pushPending() {
        if (ClickerGame.isRunning() && ClickerGame.getStateManager().isConnected()) {
            ClickerGame.getStateManager().sendPending();
        }
        if (ClickerGame.isNotifierSignedIn()) {
            ClickerGame.instance.notifier.stop();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCloudAhead() {
        // A too-new version counts as ahead even when no state was decoded.
        return isVersionTooNew() || cloudState != null && cloudState.gt(GameState.state);
    }

    public boolean isVersionTooNew() {
        return version > 74;
    }

    public void uploadState() {
        if (ClickerGame.isRunning() && !isSyncing() && ClickerGame.getStateManager().isConnected() &&
                !isCloudAhead()) {
            // setData is called before encoding, and cloudState then holds the state being
            // uploaded.
            GameState.setData();
            cloudState = GameState.state;
            try {
                SaveEnvelope saveEnvelope = new SaveEnvelope(74,
                        GameStateCodec.encode(GameState.state));
                String saveString = saveEnvelope.serialize();
                ClickerGame.getStateManager().saveGameSnapshot(saveString);
                InviteTimestamps invites = new InviteTimestamps();
                invites.loadInvites();
                // Invite timestamps go up as a separate snapshot right after the game snapshot.
                ClickerGame.getStateManager().saveInviteSnapshot(invites.serializeInvites());
            } catch (Exception e) {
                // Failures are only printed; nothing is retried.
                e.printStackTrace();
            }
        }

        // With the notifier signed in, the save is handed to it instead of uploaded, and only
        // once the level is above 2.
        if (ClickerGame.isNotifierSignedIn() && !isCloudAhead() && GameState.state.getLevel() > 2) {
            GameState.setData();
            cloudState = GameState.state;
            try {
                SaveEnvelope saveEnvelope = new SaveEnvelope(74,
                        GameStateCodec.encode(GameState.state));
                String saveString = saveEnvelope.serialize();
                ClickerGame.instance.notifier.restore(saveString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tutorials are paused and cleared before the local state is replaced, and the UI is refreshed
     * last so it shows the cloud state.
     */
    public void applyCloudState() {
        ClickerGame.instance.tutorialTracker.setPaused(true);
        ClickerGame.instance.tutorialController.clearTutorials();
        GameState.setState(cloudState);
        ClickerGame.instance.tutorialTracker.setPaused(true);
        ClickerGame.instance.logic.refreshUi();
    }

    public CharSequence getStatusText() {
        if (isVersionTooNew())
            return LocalizedText.CLOUD_MUST_UPDATE.toString();

        if (cloudState == null) {
            return LocalizedText.CLOUD_NO_GAMES.toString();
        } else {
            // Formats cloudState.getSystem() as yyyy-MM-dd HH:mm:ss with the formatter shared by
            // every instance.
            return dateFormat.format(new Date(cloudState.getSystem()));
        }
    }

    /**
     * With the notifier signed in or the state manager connected, a cloud copy that is ahead is
     * offered, or an update hint is shown if its version is too new; otherwise the local state is
     * uploaded. When the game is running, not syncing and not connected, a load is requested
     * instead.
     */
    public void sync() {
        if (ClickerGame.isNotifierSignedIn() || ClickerGame.isRunning() && !isSyncing()) {
            if (ClickerGame.isNotifierSignedIn() || ClickerGame.getStateManager().isConnected()) {
                if (isCloudAhead()) {
                    if (isVersionTooNew())
                        ClickerGame.instance.tutorialController.onHint(HintType.VERSION_UPDATE_CLOUD);
                    else
                        ModalOverlay.show(new CloudSaveDialog(), ScreenManager.getStage());
                } else
                    uploadState();
            } else {
                requestLoad();
            }
        }
    }

    public void requestLoad() {
        // request load from cloud
        pendingLoad = true;
        ClickerGame.getStateManager().loadGameSnapshot();
    }

    public boolean isSyncing() {
        return syncing;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

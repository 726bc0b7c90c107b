/*
 * Runs AndroidLauncher under Robolectric, with the game on the headless libGDX backend. The tests
 * check what onCreate hands to ClickerGame and the platform paths that follow: the install
 * referrer, sign-in results, the logout restart, the cloud save, achievements and reminder alarms.
 * Before and after each test, the listed local files, the "Clicker Wars" preferences and
 * GameState.state are reset, and the static achievement sets are cleared. Headless.launch builds
 * the activity and Headless.run drives create() and frames up to the level screen. idle alternates
 * the main looper and the game's posted runnables until neither has more to run.
 */
package com.talbevan.clicker.android;

import static com.talbevan.clicker.Headless.find;
import static com.talbevan.clicker.Headless.idle;
import static com.talbevan.clicker.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Json;
import com.google.android.gms.games.Games;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.MonsterManager;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.android.snapshot.CloudSave;
import com.talbevan.clicker.android.social.VkSocialNetwork;
import com.talbevan.clicker.buttons.LabeledButton;
import com.talbevan.clicker.buttons.PriceButton;
import com.talbevan.clicker.dialog2.LogoutDialog;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.CloudSaveDialog;
import com.talbevan.clicker.ui.SettingsButton;
import com.talbevan.clicker.ui.SettingsPanel;
import com.vk.sdk.VKSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** The Android start: what AndroidLauncher creates, run with the game on the headless backend. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
    /**
     * The local files deleted before and after each test, so no test reads another's saves.
     */
    private static final String[] LOCAL_FILES = {"clicker", "tmp", "f", "p", "inv", "vk"};
    private AndroidLauncher launcher;
    private ClickerGame game;

    @Before
    public void setUp() {
        Headless.start();
        freshLocalStore();
        // These sets are static and keep entries across tests; clearing them lets the achievement
        // test start with none unlocked or revealed.
        Games.Achievements.unlocked.clear();
        Games.Achievements.revealed.clear();
    }

    @After
    public void tearDown() {
        // As the process ends: the next game must not find this one's monsters cached.
        MonsterManager.clearCache();
        // Ends any VK session a test opened, so the next launch does not wake it up and start
        // signed in.
        VKSdk.logout();
        freshLocalStore();
    }

    private static void freshLocalStore() {
        for (String name : LOCAL_FILES) {
            Gdx.files.local(name).delete();
        }
        Gdx.app.getPreferences("Clicker Wars").clear();
        // Flushed after clearing, so the emptied preferences are what the next start reads; a new
        // GameState then replaces what the static field held.
        Gdx.app.getPreferences("Clicker Wars").flush();
        GameState.state = new GameState();
    }

    private void launch() {
        launcher = Headless.launch();
        // Headless.launch runs onCreate, which is where ClickerGame.instance is set to the
        // launcher's game.
        game = ClickerGame.instance;
    }

    @Test
    public void installBroadcastWithNoGameRunningKeepsTheReferrerForTheNextStartsReport() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        // Collects exceptions thrown on any thread, since work the receiver starts may fail away
        // from the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Net net = Gdx.net;
        Gdx.net = null; // the process started for the broadcast alone
        new InstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=vk"));
        // Gives background work from the receiver half a second to fail before the handler is
        // removed and Gdx.net is put back.
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(null);
        Gdx.net = net;
        // With no libGDX network at all, the receiver must not throw even once.
        assertEquals(new ArrayList<Throwable>(), uncaught);
        launch();
        // The referrer stored by the receiver reaches the next start's device info, checked here
        // as JSON text.
        assertTrue(new Json().toJson(ClickerGame.deviceInfo).contains("utm_source=vk"));
    }

    @Test
    public void onCreateHandsThePlatformPartsToTheGameAndForwardsResults() {
        launch();
        assertTrue(ClickerGame.vkManager instanceof VkSocialNetwork);
        assertTrue(ClickerGame.getStateManager() instanceof CloudSave);
        assertTrue(game.getAlarmSink() instanceof AndroidAlarmSink);

        // With no session, submitting an action starts VK's login activity; its intent is returned
        // below as a successful result, which completes the login.
        ClickerGame.vkManager.submitAction(null);
        Intent login = shadowOf(launcher).getNextStartedActivityForResult().intent;
        launcher.onActivityResult(VKSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK, login);
        idle();
        assertTrue(ClickerGame.vkManager.isVkSessionReady());

        // onStart connects the state manager; the result code that follows then signs it out and
        // also clears the stored GPGS flag.
        launcher.onStart();
        assertTrue(ClickerGame.getStateManager().isConnected());
        launcher.onActivityResult(9501, 10001, null);
        assertFalse("signed out on the achievements screen", ClickerGame.getStateManager().isConnected());
        assertFalse(GamePrefs.isGPGSConnected());
    }

    @Test
    public void logoutInTheSettingsStartsTheGameAgainLoggedOut() {
        launch();
        // The settings button is only on the stage once the game has reached the level screen.
        Headless.run(game);
        ClickerGame.vkManager.submitAction(null);
        Intent login = shadowOf(launcher).getNextStartedActivityForResult().intent;
        launcher.onActivityResult(VKSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK, login);
        idle();

        // find returns the first match depth first, so these taps hit the first TextButton in the
        // settings panel and the first LabeledButton in the logout dialog.
        tap(find(ScreenManager.getStage().getRoot(), SettingsButton.class));
        tap(find(find(ScreenManager.getStage().getRoot(), SettingsPanel.class), TextButton.class));
        tap(find(find(ScreenManager.getStage().getRoot(), LogoutDialog.class), LabeledButton.class));
        try {
            idle();
        } catch (LinkageError noEgl) {
            // the launcher's onCreate again, up to libGDX's view
        }
        // The logout recreated the launcher with a new game, which has to become the listened
        // application before it is run, as Headless.launch does.
        assertNotSame(game, ClickerGame.instance);
        game = ClickerGame.instance;
        Headless.listen(game);
        Headless.run(game);
        // The new start comes up without the VK session the old game had.
        assertFalse(ClickerGame.vkManager.isVkSessionReady());
    }

    @Test
    public void cloudSaveIsRestoredOnAnotherDeviceWhenThePlayerAgrees() {
        launch();
        launcher.onStart();
        Headless.run(game);
        // pause writes the level-30 save that the second start later finds in the cloud.
        game.logic.setMaxLevel(30);
        game.pause();

        // Wipes the local files, preferences and monster cache, so the second launch sees only the
        // cloud copy, as a new device would.
        tearDown();
        launch();
        launcher.onStart();
        Headless.run(game);
        // Local progress starts over at level 1.
        assertEquals(1, game.logic.getMaxLevel());
        game.getCloudSaveManager().sync();
        // One render lets the sync's result show the dialog; tapping its PriceButton accepts the
        // cloud save.
        game.render();
        CloudSaveDialog dialog = find(ScreenManager.getStage().getRoot(), CloudSaveDialog.class);
        tap(find(dialog, PriceButton.class));
        assertEquals(30, game.logic.getMaxLevel());
    }

    @Test
    public void reachingAThresholdUnlocksTheAchievementThroughTheGamesClient() {
        launch();
        launcher.onStart();
        Headless.run(game);
        // The ids are read from string resources, so the test does not depend on their values.
        String first = launcher.getString(R.string.achievement_kill_100_monsters);
        String next = launcher.getString(R.string.achievement_kill_1000_monsters);
        assertFalse(Games.Achievements.unlocked.contains(first));

        game.logic.setTotalKills(100);
        // One kill after the total is set to 100 is enough to unlock the first achievement and
        // reveal the next one.
        game.logic.onKill();
        assertTrue(Games.Achievements.unlocked.contains(first));
        assertTrue(Games.Achievements.revealed.contains(next));
    }

    @Test
    public void pausingSchedulesRemindersThatPostNotificationsAndResumeCancelsThem() throws Exception {
        launch();
        Headless.run(game);
        game.pause();
        ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // The exact count catches both a missing and a duplicate reminder.
        assertEquals(8, scheduled.size());

        // Fires the first alarm's PendingIntent by hand; idle then lets its receiver post exactly
        // one notification with the monsters text.
        scheduled.get(0).operation.send();
        idle();
        List<Notification> posted = shadowOf(launcher.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(LocalizedText.ALARM_MONSTERS.toString(), shadowOf(posted.get(0)).getContentText());

        game.resume();
        // resume cancels every alarm pause scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}

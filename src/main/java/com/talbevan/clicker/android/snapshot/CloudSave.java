/*
 * Connects the game's achievement tracking and cloud saves to Google Play Games services on
 * Android. The constructor builds the achievement tier tables from string resources, configures
 * the client holder and registers a sign-in callback; a successful sign-in sends pending work and
 * then loads the slot-0 save. Loads open a named snapshot asynchronously and hand the decoded
 * string to a DataCallback, which either forwards game data to the cloud save manager on the
 * libGDX render thread or restores invite timestamps. Saves open or create the snapshot, write the
 * encoded string and commit it, blocking on each step and reporting the outcome through
 * onSaveResult. The manager's syncing flag is set on sign-in and cleared when a game load finishes
 * or sign-in fails.
 */
package com.talbevan.clicker.android.snapshot;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.InviteTimestamps;
import com.talbevan.clicker.achievement.Achievement;
import com.talbevan.clicker.achievement.AchievementTracker;
import com.talbevan.clicker.android.R;
import com.talbevan.clicker.callback.DataCallback;
import com.talbevan.clicker.config.Constants;
import com.talbevan.clicker.logic.BigNumber;

/**
 * Extends AchievementTracker by filling the inherited tier arrays and supplying the Play Games
 * calls behind reveal, unlock, sign-in and snapshot storage.
 */
public class CloudSave extends AchievementTracker
{
	/**
	 * Owns the Play Games API client; every snapshot and achievement call goes through
	 * host.getApiClient(), and reconnect() is the recovery used when such a call throws.
	 */
	private final GamesClientHolder host;
	private final Activity activity;
	/**
	 * Fixed at 0, so game saves and game loads always use the same snapshot name,
	 * "ClickerWarsSnapshot-0".
	 */
	private final int saveSlot = 0;

	public CloudSave (GamesClientHolder gamesHolder, Activity activity)
	{
		// Activity is set first because loadAchievements returns false while it is null, and
		// getString reads resources through it.
		this.activity = activity;

		// Achievements are loaded and the first ones revealed before host is assigned;
		// loadAchievements reads only string resources through activity.
		loadAchievements ();
		revealFirstAchievements ();

		host = gamesHolder;
		host.enableDebugLog (false);
		// Two flag values are combined with bitwise OR into the single argument the holder takes.
		host.setMaxAutoSignInAttempts (0x0003 | 0x0004);
		// The callback registered here decides the stored connected preference and clears or keeps
		// the syncing flag after each sign-in attempt.
		host.setup (createSignInCallback ());
	}

	/**
	 * Resolves a string resource through the activity, so it needs activity to be set;
	 * loadAchievements checks that before its first call.
	 */
	private String getString (int resourceId)
	{
		return activity.getResources ().getString (resourceId);
	}

	/**
	 * For example, slot 0 gives "ClickerWarsSnapshot-0".
	 */
	protected String snapshotName (final int slotNumber)
	{
		return "ClickerWarsSnapshot-" + String.valueOf (slotNumber);
	}

	/**
	 * Receives the result of loadGameSnapshot; data is null when the snapshot could not be opened
	 * or read.
	 */
	public void onDataLoaded (final String data)
	{
		Gdx.app.log ("Clicker Wars", "Data loaded from Google Cloud: " + data);

		// Null data skips the load, but the syncing flag below is still cleared, so a failed load
		// does not leave syncing switched on.
		if (data != null)
			Gdx.app.postRunnable (new Runnable ()
			{
				@Override
				public void run ()
				{
					ClickerGame.instance.getCloudSaveManager ().loadFromCloud (data);
				}
			});

		if (ClickerGame.instance != null && ClickerGame.instance.getCloudSaveManager () != null)
		{
			ClickerGame.instance.getCloudSaveManager ().setSyncing (false);
		}
	}

	/**
	 * Opens with createIfMissing false, so a missing snapshot fails rather than being created. The
	 * callback gets the decoded string on success and null on a failed status or a read exception,
	 * exactly once for each delivered result.
	 */
	protected void loadSnapshot (final String name, final DataCallback callback)
	{
		try
		{
			PendingResult<Snapshots.OpenSnapshotResult> pendingResult = Games.Snapshots.open (host.getApiClient (), name, false);

			pendingResult.setResultCallback (new ResultCallback<Snapshots.OpenSnapshotResult> ()
			{
				@Override
				public void onResult (Snapshots.OpenSnapshotResult result)
				{
					if (result.getStatus ().isSuccess ())
					{
						try
						{
							Snapshot snapshot = result.getSnapshot ();

							// Read the byte content of the saved game.
							byte[] data = snapshot.getSnapshotContents ().
									readFully ();
							// A snapshot opened only to read is closed without a commit.
							Games.Snapshots.discardAndClose (host.getApiClient (), snapshot);

							String str = new String (data, Constants.CHARSET);

							Gdx.app.log ("Clicker Wars.", " Loaded data(" + name + "): " + str);

							callback.onData (str);
							// Returning here skips the onData(null) below, so a successful read
							// does not deliver a second, null result.
							return;
						}
						catch (Exception e)
						{
							Gdx.app.error ("Clicker Wars", "Exception reading snapshot: " + name, e);
						}
					}
					else
					{
						Gdx.app.error ("Clicker Wars", "Can't open Snapshot. " + name + " " +
								result.getStatus ().getStatusMessage ());
					}

					// Reached after a failed open status or an exception while reading or decoding
					// the contents.
					callback.onData (null);
				}
			});
		}
		catch (Exception err)
		{
			// If open itself throws, no result callback is registered and callback is never
			// invoked; the client is reconnected instead.
			err.printStackTrace ();

			host.reconnect ();
		}
	}

	/**
	 * Blocking: each await() waits for the Play Games result on the calling thread. Opening with
	 * createIfMissing true lets the first save create the snapshot. Every path, including null
	 * data that throws in getBytes, ends in exactly one onSaveResult call.
	 */
	protected void saveSnapshot (final String name, final String data)
	{
		try
		{
			byte[] bytes = data.getBytes (Constants.CHARSET);

			// Open the snapshot, creating if necessary
			Snapshots.OpenSnapshotResult open = Games.Snapshots.open (host.getApiClient (), name, true).await ();

			boolean ok;
			if (open.getStatus ().isSuccess ())
			{
				Snapshot snapshot = open.getSnapshot ();
				// Set the data payload for the snapshot
				snapshot.getSnapshotContents ().writeBytes (bytes);

				// Save the snapshot
				Snapshots.CommitSnapshotResult committed =
						Games.Snapshots.commitAndClose (host.getApiClient ()
								, snapshot
								, SnapshotMetadataChange.EMPTY_CHANGE
						).await ();

				// ok is true only when both the open and the commit report success.
				ok = committed.getStatus ().isSuccess ();
				if (!ok)
					Gdx.app.error ("Clicker Wars", "Failed to commit Snapshot." + name);
			}
			else
			{
				Gdx.app.error ("Clicker Wars", "Could not open Snapshot for update. " + name + " " +
						open.getStatus ().getStatusMessage ());

				ok = false;
			}

			if (ok) Gdx.app.log ("Clicker Wars", "Data saved!!! " + name);

			onSaveResult (ok);
		}
		catch (Exception err)
		{
			Gdx.app.error ("Clicker Wars", "Save data to cloud error." + name, err);

			onSaveResult (false);
		}
	}


	/**
	 * Called once per saveSnapshot with whether the commit succeeded; it only logs, so a subclass
	 * can override it to react to the outcome.
	 */
	public void onSaveResult (boolean ok)
	{
		Gdx.app.log ("Clicker Wars", "Data save to Google cloud result=" + ok);
	}


	@Override
	protected boolean loadAchievements ()
	{
		// Returns false without building any tiers while activity is unset; the constructor
		// assigns activity first so its own call goes through.
		if (activity == null) return false;

		// Each call rebuilds all twelve tier arrays, replacing any earlier ones. Each Achievement
		// pairs a Play Games achievement ID read from string resources with a BigNumber threshold
		// parsed from suffixed text such as "500K".
		scoreTiers    = new Achievement[] {new Achievement (getString (R.string.achievement_save_up_500k_gold)            , new BigNumber ("500K")
		),	new Achievement (getString (R.string.achievement_save_up_5000b_gold)           , new BigNumber ("5000B")
		),	new Achievement (getString (R.string.achievement_save_up_500q_gold)            , new BigNumber ("500Q")
		),	new Achievement (getString (R.string.achievement_save_up_50000o_gold)          , new BigNumber ("50000O")
		)};

		levelTiers    = new Achievement[] {new Achievement (getString (R.string.achievement_beat_level_10)               , new BigNumber ("10")
		),	new Achievement (getString (R.string.achievement_beat_level_25)               , new BigNumber ("25")
		),	new Achievement (getString (R.string.achievement_beat_level_50)               , new BigNumber ("50")
		),	new Achievement (getString (R.string.achievement_beat_level_100)              , new BigNumber ("100")
		),	new Achievement (getString (R.string.achievement_beat_level_120)              , new BigNumber ("120")
		),	new Achievement (getString (R.string.achievement_beat_level_140)              , new BigNumber ("140")
		),	new Achievement (getString (R.string.achievement_beat_level_160)              , new BigNumber ("160")
		)};

		dpsTiers      = new Achievement[] {new Achievement (getString (R.string.achievement_reach_dps_10000k)        , new BigNumber ("10000K")
		),	new Achievement (getString (R.string.achievement_reach_dps_100b)            , new BigNumber ("100B")
		),	new Achievement (getString (R.string.achievement_reach_dps_10000t)           , new BigNumber ("10000T")
		),	new Achievement (getString (R.string.achievement_reach_dps_1000q)            , new BigNumber ("1000Q")
		),	new Achievement (getString (R.string.achievement_reach_dps_10000s)            , new BigNumber ("10000S")
		),	new Achievement (getString (R.string.achievement_reach_dps_10000o)           , new BigNumber ("10000O")
		),	new Achievement (getString (R.string.achievement_reach_dps_10000d)           , new BigNumber ("10000d")
		),	new Achievement (getString (R.string.achievement_reach_dps_10000d1)          , new BigNumber ("10000D")
		),	new Achievement (getString (R.string.achievement_reach_dps_10000)           , new BigNumber ("10000@")
		),	new Achievement (getString (R.string.achievement_reach_dps_100001)          , new BigNumber ("10000$")
		)};

		killTiers     = new Achievement[] {new Achievement (getString (R.string.achievement_kill_100_monsters)          , new BigNumber ("100")
		),	new Achievement (getString (R.string.achievement_kill_1000_monsters)          , new BigNumber ("1000")
		),	new Achievement (getString (R.string.achievement_kill_10k_monsters)           , new BigNumber ("10K")
		),	new Achievement (getString (R.string.achievement_kill_100k_monsters)           , new BigNumber ("100K")
		),	new Achievement (getString (R.string.achievement_kill_1000k_monsters)            , new BigNumber ("1000K")
		),	new Achievement (getString (R.string.achievement_kill_1500k_monsters)            , new BigNumber ("1500K")
		)};

		bossTiers     = new Achievement[] {new Achievement (getString (R.string.achievement_kill_10_bosses)          , new BigNumber ("10")
		),	new Achievement (getString (R.string.achievement_kill_100_bosses)         , new BigNumber ("100")
		),	new Achievement (getString (R.string.achievement_kill_1000_bosses)           , new BigNumber ("1000")
		),	new Achievement (getString (R.string.achievement_kill_10k_bosses)            , new BigNumber ("10K")
		),	new Achievement (getString (R.string.achievement_kill_100k_bosses)           , new BigNumber ("100K")
		)};

		goldTiers     = new Achievement[] {new Achievement (getString (R.string.achievement_earn_1000k_gold)             , new BigNumber ("1000K")
		),	new Achievement (getString (R.string.achievement_earn_1000m_gold)             , new BigNumber ("1000M")
		),	new Achievement (getString (R.string.achievement_earn_1000t_gold)             , new BigNumber ("1000T")
		),	new Achievement (getString (R.string.achievement_earn_100q_gold)              , new BigNumber ("100Q")
		),	new Achievement (getString (R.string.achievement_earn_100s_gold)              , new BigNumber ("100S")
		),	new Achievement (getString (R.string.achievement_earn_100n_gold)              , new BigNumber ("100N")
		),	new Achievement (getString (R.string.achievement_earn_1000u_gold)             , new BigNumber ("1000U")
		),	new Achievement (getString (R.string.achievement_earn_100_gold)            , new BigNumber ("100!")
		),	new Achievement (getString (R.string.achievement_earn_100_gold1)              , new BigNumber ("100#")
		),	new Achievement (getString (R.string.achievement_earn_100_gold2)             , new BigNumber ("100%")
		),	new Achievement (getString (R.string.achievement_earn_100_gold3)            , new BigNumber ("100&")

		)};

		clickTiers    = new Achievement[] {new Achievement (getString (R.string.achievement_click_on_something_1k_times)        , new BigNumber ("1K")
		),	new Achievement (getString (R.string.achievement_click_on_something_10k_times)        , new BigNumber ("10K")
		),	new Achievement (getString (R.string.achievement_click_on_something_50k_times)           , new BigNumber ("50K")
		),	new Achievement (getString (R.string.achievement_click_on_something_100k_times)            , new BigNumber ("100K")
		),	new Achievement (getString (R.string.achievement_click_on_something_250k_times)           , new BigNumber ("250K")
		)};

		upgradeTiers  = new Achievement[] {new Achievement (getString (R.string.achievement_perform_25_upgrades)          , new BigNumber ("25")
		),	new Achievement (getString (R.string.achievement_perform_50_upgrades)          , new BigNumber ("50")
		),	new Achievement (getString (R.string.achievement_perform_100_upgrades)           , new BigNumber ("100")
		),	new Achievement (getString (R.string.achievement_perform_200_upgrades)            , new BigNumber ("200")
		)};

		worldTiers    = new Achievement[] {new Achievement (getString (R.string.achievement_unlock_the_world_2)          , new BigNumber ("2")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_4)          , new BigNumber ("4")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_6)           , new BigNumber ("6")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_10)            , new BigNumber ("10")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_25)           , new BigNumber ("25")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_50)           , new BigNumber ("50")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_100)           , new BigNumber ("100")
		),	new Achievement (getString (R.string.achievement_unlock_the_world_250)           , new BigNumber ("250")
		)};

		heroLevelTiers = new Achievement[] {new Achievement (getString (R.string.achievement_level_up_your_heroes_100_times)          , new BigNumber ("100")
		),	new Achievement (getString (R.string.achievement_level_up_your_heroes_500_times)          , new BigNumber ("500")
		),	new Achievement (getString (R.string.achievement_level_up_your_heroes_2000_times)           , new BigNumber ("2000")
		),	new Achievement (getString (R.string.achievement_level_up_your_heroes_5000_times)           , new BigNumber ("5000")
		),	new Achievement (getString (R.string.achievement_level_up_your_heroes_25000_times)           , new BigNumber ("25000")
		),	new Achievement (getString (R.string.achievement_level_up_your_heroes_50k_times)           , new BigNumber ("50K")
		)};

		dailyClickTiers = new Achievement[] {new Achievement (getString (R.string.achievement_click_1k_times_during_24_hours)         , new BigNumber ("5K")
		),	new Achievement (getString (R.string.achievement_click_10k_times_during_24_hours)         , new BigNumber ("15K")
		),	new Achievement (getString (R.string.achievement_click_20k_times_during_24_hours)           , new BigNumber ("20K")
		),	new Achievement (getString (R.string.achievement_click_50k_times_during_24_hours)           , new BigNumber ("50K")
		),	new Achievement (getString (R.string.achievement_click_100k_times_during_24_hours)           , new BigNumber ("100K")
		)};

		playtimeTiers   = new Achievement[] {new Achievement (getString (R.string.achievement_spend_in_game_120_mins_during_24_hours)            , new BigNumber ("120")
		),	new Achievement (getString (R.string.achievement_spend_in_game_240_mins_during_24_hours)            , new BigNumber ("240")
		),	new Achievement (getString (R.string.achievement_spend_in_game_360_mins_during_24_hours)            , new BigNumber ("360")
		),	new Achievement (getString (R.string.achievement_spend_in_game_480_mins_during_24_hours)            , new BigNumber ("480")
		),	new Achievement (getString (R.string.achievement_spend_in_game_600_mins_during_24_hours)            , new BigNumber ("600")
		),	new Achievement (getString (R.string.achievement_spend_in_game_720_mins_during_24_hours)            , new BigNumber ("720")
		)};

		return true;
	}


	/**
	 * A fixed name distinct from the numbered slot names, so invite data and game data sit in
	 * separate snapshots and a save of one never overwrites the other.
	 */
	protected String inviteSnapshotName ()
	{
		return "ClickerWarsSnapshot-vkInviteRequest";
	}


	/**
	 * Builds fresh invite timestamps from the string and persists them; saveString is null when
	 * the invite snapshot could not be loaded.
	 */
	public void restoreInvites (String saveString)
	{
		InviteTimestamps invites = new InviteTimestamps ();
		invites.restoreFromSave (saveString);
		invites.saveInvites ();
	}


	@Override
	public void loadInviteSnapshot ()
	{
		// Loading the invite snapshot restores the invite timestamps; a missing snapshot passes
		// null to restoreInvites.
		loadSnapshot (inviteSnapshotName (), new DataCallback ()
		{
			@Override
			public void onData (String saveString)
			{
				restoreInvites (saveString);
			}
		});
	}


	@Override
	public void saveGameSnapshot (String saveString) // game save
	{
		// The game state string is always written to slot 0, the same slot loadGameSnapshot reads
		// back.
		saveSnapshot (snapshotName (saveSlot), saveString);
	}

	@Override
	public void loadGameSnapshot ()  // game load
	{
		loadSnapshot (snapshotName (saveSlot), new DataCallback ()
		{
			@Override
			public void onData (final String saveString)
			{
				onDataLoaded (saveString);
			}
		});
	}

	/**
	 * Uses the same blocking save path as game saves, under the invite snapshot name.
	 */
	@Override
	public void saveInviteSnapshot (String inviteData) // invite data save
	{
		saveSnapshot (inviteSnapshotName (), inviteData);
	}

	/**
	 * needsAutoSave is set first, then the achievements screen is launched with request code 9501
	 * and the slot-0 save is reloaded. An exception anywhere here triggers reconnect instead of
	 * propagating to the caller.
	 */
	@Override
	public void showAchievements ()
	{
		try
		{
			ClickerGame.needsAutoSave = true;

			activity.startActivityForResult (Games.Achievements.getAchievementsIntent (host.getApiClient ()),
					9501);

			loadGameSnapshot ();
		}
		catch (Exception err)
		{
			err.printStackTrace ();

			host.reconnect ();
		}
	}

	@Override
	public void revealAchievement (String achievementID)
	{
		// No outcome is checked here or in unlockAchievement, so a failed reveal or unlock goes
		// unreported.
		Games.Achievements.reveal (host.getApiClient (), achievementID);
	}

	@Override
	public void unlockAchievement (String achievementID)
	{
		Games.Achievements.unlock(host.getApiClient (), achievementID);
	}

	/**
	 * Reflects only the holder's signed-in state, not whether any snapshot load or save has
	 * succeeded.
	 */
	@Override
	public boolean isConnected  ()
	{
		return host.isSignedIn ();
	}

	@Override
	public void signIn ()
	{
		ClickerGame.needsAutoSave = true;

		// Syncing is switched on before sign-in starts; onSignInFailed switches it off, or after
		// success onDataLoaded does once loadGameSnapshot delivers its result.
		ClickerGame.instance.getCloudSaveManager ().setSyncing (true);

		try
		{
			// runOnUiThread makes beginUserInitiatedSignIn run on the Android UI thread whatever
			// thread signIn is called from.
			activity.runOnUiThread (new Runnable ()
			{
				@Override
				public void run ()
				{
					host.beginUserInitiatedSignIn ();
				}
			});
		}
		catch (Exception err)
		{
			err.printStackTrace ();
		}
	}


	public GamesClientHolder.SignInCallback createSignInCallback ()
	{
		return new GamesClientHolder.SignInCallback()
		{
			@Override
			public void onSignInFailed ()
			{
				// With a sign-in error the stored connected flag becomes false; without one, a
				// signed-in account still marks it true; with neither, the stored flag is left
				// unchanged.
				if (host.hasSignInError ())
				{
					GamePrefs.setGPGSConnected (false);
					GamePrefs.flush ();
				}
				else if (host.getSignedInAccount () != null)
				{
					GamePrefs.setGPGSConnected (true);
					GamePrefs.flush ();
				}

				// Cleared on every failure so a failed sign-in never leaves syncing switched on.
				if (ClickerGame.instance != null && ClickerGame.instance.getCloudSaveManager () != null)
					ClickerGame.instance.getCloudSaveManager ().setSyncing (false);
			}

			@Override
			public void onSignInSucceeded ()
			{
				Gdx.app.log ("clicker Google Game Service", "onSignInSucceeded()");

				// Pending work is sent first, and then the slot-0 save is loaded through
				// loadGameSnapshot.
				sendPending ();
				loadGameSnapshot ();

				// Stored from the holder's current state after the load has been requested, rather
				// than assumed true.
				GamePrefs.setGPGSConnected (host.isSignedIn ());
				GamePrefs.flush ();
			}
		};
	}
}

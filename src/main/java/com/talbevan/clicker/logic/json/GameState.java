/*
 * Holds the whole savable game state as one bean that GameStateCodec encodes to and decodes from
 * local files. The static side manages a single current instance. setData copies live values from
 * GameLogic and other game singletons into it, getDataString encodes it, and save writes that
 * text. load reads the main file, or a backup when needed, decodes it through setDataString and
 * hands it to GameLogic.loadState. setLogic has to be called before any static method that uses
 * logic. Big numbers such as score are held as strings and converted through BigNumber at the
 * accessors.
 */
package com.talbevan.clicker.logic.json;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.storage.GameStateCodec;
import com.talbevan.clicker.storage.StateFormatException;
import com.talbevan.clicker.storage.StateNotFoundException;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.SeededRewardRoller;
import com.talbevan.clicker.logic.boost.Boost;
import com.talbevan.clicker.profile.TopList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class GameState {

    /**
     * Main save file and its backup; load copies the main file over tmp after each successful
     * read, so tmp holds the last main file that loaded.
     */
    static String fileName = "clicker";
    static String tempFileName = "tmp";

    /**
     * The current instance; createState, setDataString and setState replace it, and setData fills
     * it.
     */
    public static GameState state = new GameState();
    /**
     * Set through setLogic; the static methods use it without a null check.
     */
    static GameLogic logic;

    /**
     * Last tick and its system time, copied from logic by setData.
     */
    private long time = 0;
    private long system = 0;
    /**
     * Gold in BigNumber's string form; getScore parses a new BigNumber on every call.
     */
    private String score = "0";
    private int max = 1;
    private int level = 1;
    private int kills = 0;
    private List<HeroData> heroes = new ArrayList<HeroData>();
    private List<MagicData> magic = new ArrayList<MagicData>();
    private List<AncientData> ancients = new ArrayList<AncientData>();
    /**
     * Field initialisers run for every new instance, so each fresh state gets new random seeds and
     * start and treasure values from the game clock.
     */
    private long ancientsSeed = AncientManager.randomSeed();
    private long spentSoul = 0;

    private boolean sound = true;
    private boolean tutor = true;
    private boolean askAlert = false;
    private boolean bossFail = false;
    private boolean askRate = false;
    /**
     * Starts at 1; setData copies it from logic.getAncientRate.
     */
    private float darkRitual = 1;

    private long start = ClickerGame.clock.getMillis();

    private long online = 0;
    private long offline = 0;
    private long primalSeed = SeededRewardRoller.randomSeed();

    private long treasure = ClickerGame.clock.getTicks();

    private long action5 = 0;
    private int treasurePeriodId = 0;

    private int vkLevel = 0;

    private int vkLevel1 = 0;

    /**
     * Starts 12 hours in the past, in milliseconds; setData replaces it with the cooldown timer's
     * last refresh, and fbPostCount with that timer's start time.
     */
    private long fbPost = -(12 * 60 * 60 * 1000);
    private long fbPostCount = 0;
    /**
     * Stays null until setData finds a non-null share-post user id; setData never sets it back to
     * null.
     */
    private String fbUserId = null;
    private boolean supersonic = true;

    private boolean askFBLike = false;

    private boolean ancientsEnable = true;

    private boolean showAds = true;

    /**
     * No initialiser and no setData line assigns these two directly, so a new instance starts with
     * both null.
     */
    private TimeSpendInTheGameSaveData timeSpendInTheGame;

    private AchievementSaveData clickCount24;

    /**
     * Starts at 1; gt and haveData compare against it.
     */
    private long world = 1;

    private long souls;

    private int soulsBought;

    private long clicks = 0;

    private long allKills = 0;

    private long bossesKills = 0;

    /**
     * receive, hoard and dpsMax hold BigNumber string forms written by setData; their accessors
     * pass the strings through without parsing.
     */
    private String receive = "0";

    private String hoard = "0";

    private long levelMax = 1;

    private String dpsMax = "0";

    private long levelUp = 0;

    private long upgrades = 0;

    /**
     * Empty for a new state; setData fills it from TopList, and setDataString pushes it back into
     * TopList and GamePrefs.
     */
    private String uuid = "";

    private String nickname = "";

    /**
     * True when this state is further ahead than save: a higher world wins, and within the same
     * world a higher max level wins. Example: world 2 with max 5 beats world 1 with max 90, but
     * world 2 with max 5 does not beat world 2 with max 5.
     */
    public boolean gt(GameState save) {
        return world > save.getWorld() || world == save.getWorld() && max > save.getMax();
    }

    public long getTreasure() {
        return treasure;
    }

    public void setTreasure(long treasure) {
        this.treasure = treasure;
    }

    public static void setLogic(GameLogic logic) {
        GameState.logic = logic;
    }

    public void setScore(BigNumber score) {
        this.score = score.toString();
    }

    public BigNumber getScore() {
        return new BigNumber(score);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public int getKills() {
        return kills;
    }

    public List<HeroData> getHeroes() {
        return heroes;
    }

    public void setHeroes(List<HeroData> heroes) {
        this.heroes = heroes;
    }

    public List<AncientData> getAncients() {
        return ancients;
    }

    public void setAncients(List<AncientData> ancients) {
        this.ancients = ancients;
    }

    public long getAncientsSeed() {
        return ancientsSeed;
    }

    public void setAncientsSeed(long ancientsSeed) {
        this.ancientsSeed = ancientsSeed;
    }

    public long getSpentSoul() {
        return spentSoul;
    }

    public void setSpentSoul(long spentSoul) {
        this.spentSoul = spentSoul;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSystem() {
        return system;
    }

    public void setSystem(long system) {
        this.system = system;
    }

    public List<MagicData> getMagic() {
        return magic;
    }

    /**
     * Rebuilds the list from the timer map, skipping locked boosts; a boost that is not ready is
     * stored with its start time, and a ready one with null.
     */
    private void setMagic(ObjectMap<Integer, Boost> m) {
        magic.clear();

        for (int type : m.keys()) {
            Boost boost = m.get(type);
            if (boost.isLocked()) continue;

            magic.add(new MagicData(type, !boost.isReady() ? boost.getStartedAt() : null));
        }
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isTutor() {
        return tutor;
    }

    public void setTutor(boolean tutor) {
        this.tutor = tutor;
    }

    public boolean isAskAlert() {
        return askAlert;
    }

    public void setAskAlert(boolean askAlert) {
        this.askAlert = askAlert;
    }

    public boolean isBossFail() {
        return bossFail;
    }

    public void setBossFail(boolean bossFail) {
        this.bossFail = bossFail;
    }

    public float getDarkRitual() {
        return darkRitual;
    }

    public void setDarkRitual(float darkRitual) {
        this.darkRitual = darkRitual;
    }

    public boolean isAskRate() {
        return askRate;
    }

    public void setAskRate(boolean askRate) {
        this.askRate = askRate;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public long getOffline() {
        return offline;
    }

    public void setOffline(long offline) {
        this.offline = offline;
    }

    public long getPrimalSeed() {
        return primalSeed;
    }

    public void setPrimalSeed(long primalSeed) {
        this.primalSeed = primalSeed;
    }

    public long getAction5() {
        return action5;
    }

    public void setAction5(long action5) {
        this.action5 = action5;
    }

    public int getTreasurePeriodId() {
        return treasurePeriodId;
    }

    public void setTreasurePeriodId(int treasurePeriodId) {
        this.treasurePeriodId = treasurePeriodId;
    }

    public int getVkLevel() {
        return vkLevel;
    }

    public void setVkLevel(int vkLevel) {
        this.vkLevel = vkLevel;
    }

    public int getVkLevel1() {
        return vkLevel1;
    }

    public void setVkLevel1(int vkLevel1) {
        this.vkLevel1 = vkLevel1;
    }

    public long getFbPost() {
        return fbPost;
    }

    public void setFbPost(long fbPost) {
        this.fbPost = fbPost;
    }

    public void setFbPostCount(long postCount) {
        this.fbPostCount = postCount;
    }

    public long getFbPostCount() {
        return fbPostCount;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public boolean isSupersonic() {
        return supersonic;
    }

    public void setSupersonic(boolean supersonic) {
        this.supersonic = supersonic;
    }

    public boolean isAskFBLike() {
        return askFBLike;
    }

    public void setAskFBLike(boolean askFBLike) {
        this.askFBLike = askFBLike;
    }

    public boolean isAncientsEnable() {
        return ancientsEnable;
    }

    public void setAncientsEnable(boolean ancientsEnable) {
        this.ancientsEnable = ancientsEnable;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public TimeSpendInTheGameSaveData getTimeSpendInTheGame() {
        return timeSpendInTheGame;
    }

    public void setTimeSpendInTheGame(TimeSpendInTheGameSaveData timeSpendInTheGame) {
        this.timeSpendInTheGame = timeSpendInTheGame;
    }

    public AchievementSaveData getClickCount24() {
        return clickCount24;
    }

    public void setClickCount24(AchievementSaveData clickCount24) {
        this.clickCount24 = clickCount24;
    }

    public long getWorld() {
        return world;
    }

    public void setWorld(long world) {
        this.world = world;
    }

    public long getSouls() {
        return souls;
    }

    public void setSouls(long souls) {
        this.souls = souls;
    }

    public int getSoulsBought() {
        return soulsBought;
    }

    public void setSoulsBought(int soulsBought) {
        this.soulsBought = soulsBought;
    }

    public long getClicks() {
        return clicks;
    }

    public void setClicks(long clicks) {
        this.clicks = clicks;
    }

    public long getAllKills() {
        return allKills;
    }

    public void setAllKills(long allKills) {
        this.allKills = allKills;
    }

    public long getBossesKills() {
        return bossesKills;
    }

    public void setBossesKills(long bossesKills) {
        this.bossesKills = bossesKills;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getHoard() {
        return hoard;
    }

    public void setHoard(String hoard) {
        this.hoard = hoard;
    }

    public long getLevelMax() {
        return levelMax;
    }

    public void setLevelMax(long levelMax) {
        this.levelMax = levelMax;
    }

    public String getDpsMax() {
        return dpsMax;
    }

    public void setDpsMax(String dpsMax) {
        this.dpsMax = dpsMax;
    }

    public long getLevelUp() {
        return levelUp;
    }

    public void setLevelUp(long levelUp) {
        this.levelUp = levelUp;
    }

    public long getUpgrades() {
        return upgrades;
    }

    public void setUpgrades(long upgrades) {
        this.upgrades = upgrades;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Starts a fresh state, loads it into logic, then resets logic's last tick and start time from
     * the clock.
     */
    public static void createState() {
        state = new GameState();
        state.setStart(ClickerGame.clock.getMillis());
        logic.loadState(state);
        logic.setLastTick(ClickerGame.clock.getTicks());
        logic.setStartTime(ClickerGame.clock.getMillis());
    }

    /**
     * Copies live values into the state.
     */
    public static void setData() {
        // Every call overwrites the current instance field by field, so it has to run before each
        // encode for the saved text to match the game.
        state.setStart(logic.getStartTime());
        state.setScore(logic.getGold());
        state.setMax(logic.getMaxLevel());
        state.setLevel(logic.getCurrentLevel());
        state.setKills(logic.getKillCount());
        state.setHeroes(logic.buildHeroSave());
        state.setAncients(AncientManager.toSaveData());
        state.setAncientsSeed(AncientManager.getSeed());
        state.setSpentSoul(AncientManager.getEnergy());
        state.setTime(logic.getLastTick());
        state.setSystem(logic.getLastTickSystemTime());
        state.setMagic(logic.getTimers());
        state.setSound(SoundEffect.enabled);
        state.setTutor(ClickerGame.instance.tutorialTracker.isEnabled());
        state.setBossFail(ClickerGame.instance.tutorialTracker.isBossFailed());
        state.setDarkRitual(logic.getAncientRate());
        state.setClicks(logic.getClickCount());
        state.setAllKills(logic.getTotalKills());
        state.setBossesKills(logic.getBossKills());
        state.setReceive(logic.getGoldEarned().toString());
        state.setHoard(logic.getMaxGold().toString());
        state.setOnline(logic.getOnlineTime());
        state.setOffline(logic.getOfflineTime());
        state.setAskRate(ClickerGame.ratePrompter.isActive());
        state.setAskFBLike(ClickerGame.fbLikeAction.isActive());
        state.setSouls(logic.getSoulsBonus());
        state.setSoulsBought(logic.getBoughtSouls());
        state.setWorld(logic.getWorldState().getValue());
        state.setPrimalSeed(logic.getAncients().getSeed());
        state.setLevelMax(logic.getHighestLevel());
        state.setDpsMax(logic.getMaxDps().toString());
        state.setLevelUp(logic.getMaxScore());
        state.setUpgrades(logic.getUpgrades());
        state.setTreasure(logic.levelTimer.getStartTime());
        state.setAction5(logic.getTreasure().getActivatedAt());
        state.setSupersonic(ClickerGame.rewardController.isEnabled());
        state.setAncientsEnable(AncientManager.isEnabled());
        state.setTreasurePeriodId(logic.levelTimer.getLevel());
        state.setVkLevel(logic.getAncientsMeta().getHeroLevel(0));
        state.setVkLevel1(logic.getAncientsMeta().getHeroLevel(1));
        state.setFbPost(logic.cooldownTimer.getLastRefresh());
        state.setFbPostCount(logic.cooldownTimer.getStartTime());

        // A null share-post id leaves the previously stored id in place.
        if (ClickerGame.sharePost.getFbUserId() != null) {
            state.setFbUserId(ClickerGame.sharePost.getFbUserId());
        }

        state.setShowAds(ClickerGame.showIntro);

        state.setUuid(TopList.getUuid());
        state.setNickname(TopList.getNickname());

        // logic.restoreAchievements receives the state only after every other field has been
        // copied.
        logic.restoreAchievements(state);
    }

    /**
     * Discards the current state for a fresh one via createState; nothing is written to disk here.
     */
    public static void reset() {
        createState();
    }

    private static void exit() {
        Gdx.app.exit();
    }

    /**
     * Skips writing when haveData is false, so a game with no progress never overwrites an
     * existing file. Otherwise setData runs through getDataString and the encoded text replaces
     * the main file; any exception, including one from encoding, is only printed.
     */
    public static void save() {
        if (!haveData()) return;
        FileHandle handle = Gdx.files.local(fileName);
        try {
            handle.writeString(getDataString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the main file, falling back to tmp if it is missing or has a format error; if both are
     * missing, a new game starts. A format error in tmp, or a main file with a format error and no
     * tmp, returns false, and the boss timer is not started.
     */
    public static boolean load() {
        FileHandle handle = Gdx.files.local(fileName);
        FileHandle tmp = Gdx.files.local(tempFileName);

        try {
            load(handle);

            // The backup is refreshed only after the main file has decoded and loaded without an
            // exception.
            handle.copyTo(tmp);
        } catch (StateNotFoundException e) {
            Gdx.app.error("Clicker", "State file read error. Try to load temp file");

            try {
                load(tmp);
            } catch (StateNotFoundException e1) {
                Gdx.app.error("Clicker", "Temp file read error. Start new game");

                // A new game starts only when both files are absent, and startNewState also gives
                // the five-second boost.
                startNewState();
            } catch (StateFormatException e1) {
                Gdx.app.error("Clicker", "Temp format error");
                return false;
            }
        } catch (StateFormatException e) {
            Gdx.app.error("Clicker", "State format error. Try to load temp file");

            try {
                load(tmp);
            } catch (StateNotFoundException | StateFormatException e1) {
                Gdx.app.error("Clicker", "Temp file read error");
                return false;
            }
        }

        // Reached after a successful main load, a successful tmp load, or a new game; both false
        // returns skip it.
        logic.startOnlineTimer();

        return true;
    }

    /**
     * createState followed by logic.boostFiveSeconds; within this class it runs only from load
     * when neither file exists.
     */
    private static void startNewState() {
        createState();
        logic.boostFiveSeconds();
    }

    /**
     * True once there is progress worth saving: max level above 1, or at least one kill, or world
     * above 1. Example: max 1, kills 0, world 1 gives false; max 1, kills 3 gives true.
     */
    private static boolean haveData() {
        return !(logic.getMaxLevel() <= 1 && logic.getKillCount() <= 0) ||
                logic.getWorldState().getValue() > 1;
    }

    /**
     * Refreshes the state from live values before encoding, so the text matches the game as it is
     * now.
     */
    public static String getDataString() throws IOException, BadPaddingException, IllegalBlockSizeException {
        setData();

        return GameStateCodec.encode(state);
    }

    /**
     * A missing file becomes StateNotFoundException, which lets load tell it apart from a
     * StateFormatException raised while decoding.
     */
    private static void load(FileHandle handle) throws StateFormatException, StateNotFoundException {
        if (!handle.exists()) {
            throw new StateNotFoundException();
        }

        setDataString(handle.readString());
    }

    /**
     * The field is assigned only after decoding returns, so a decode exception leaves the previous
     * state in place. The prompt and intro flags are then restored, and uuid and nickname go into
     * TopList and from there into GamePrefs.
     */
    public static void setDataString(String data) throws StateFormatException, StateNotFoundException {
        state = GameStateCodec.decodeState(data);
        logic.loadState(state);

        ClickerGame.ratePrompter.setActive(state.isAskRate());
        ClickerGame.fbLikeAction.setActive(state.isAskFBLike());
        ClickerGame.showIntro = state.isShowAds();

        TopList.setUuid(state.getUuid());
        TopList.setNickname(state.getNickname());

        GamePrefs.setUuid(TopList.getUuid());
        GamePrefs.setNickname(TopList.getNickname());
    }

    /**
     * Does the same as setDataString for a state that is already decoded, but leaves TopList and
     * GamePrefs untouched.
     */
    public static void setState(GameState state) {
        GameState.state = state;
        logic.loadState(state);

        ClickerGame.ratePrompter.setActive(state.isAskRate());
        ClickerGame.fbLikeAction.setActive(state.isAskFBLike());
        ClickerGame.showIntro = state.isShowAds();
    }
}

/*
 * Keeps the saved game in one static GameState and moves it between Logic and a local file. load
 * decodes the file through StateCoder and hands it to logic, or builds a fresh state if the file
 * is missing or cannot be read. save copies each value from logic into state, then encodes and
 * writes it. setLogic must be called first, since load, save and createState all use the static
 * logic.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.talbevan.clicker.coding.StateCoder;
import com.talbevan.clicker.logic.ClickSum;
import com.talbevan.clicker.logic.HeroData;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.MagicData;
import com.talbevan.clicker.logic.magics.Magic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameState {

    static Logic logic;
    /**
     * Name of the local file read by load and overwritten by save.
     */
    static String fileName = "clicker";

    /**
     * load, createState and reset replace this object outright, so a reference kept from before
     * points at a stale state.
     */
    public static GameState state = new GameState();

    private long time = 0;
    private long system = 0;

    /**
     * The score is kept as text and turned into a ClickSum only on demand, so its full value is
     * stored without rounding.
     */
    private String score = "0";
    private int max = 1;

    private int level = 1;
    private int kills = 0;
    private List<HeroData> heroes = new ArrayList<>();
    private List<MagicData> magic = new ArrayList<>();

    private boolean sound = true;
    private boolean tutor = true;
    private boolean askRate = false;

    private float darkRitual = 1;
    /**
     * Set on construction; createState sets it again to the same clock.
     */
    private long start = Clicker.deviceTime.getTime();
    private long clicks = 0;
    private long allKills = 0;
    private long bossesKills = 0;
    private String receive = "0";
    private long online = 0;
    private long offline = 0;

    public static void setLogic(Logic logic) {
        GameState.logic = logic;
    }

    /**
     * Builds a new ClickSum on each call, so changing the result leaves the stored score
     * unchanged.
     */
    public ClickSum getScore() {
        return new ClickSum(score);
    }

    public void setScore(ClickSum value) {
        score = value.toString();
    }


    public static void load() {

        FileHandle fileHandle = Gdx.files.local(fileName);
        // Any failure while reading, decoding or applying the file falls back to a fresh state,
        // even one that happens after state has already been replaced.
        if (fileHandle.exists()) {
            try {
                String coded = fileHandle.readString();
                state = StateCoder.getState(coded);
                logic.setState(state);
                Clicker.askRate.setDone(state.isAskRate());

            } catch (Exception e) {
                System.out.println("Error state file. Game recreated.");
                e.printStackTrace();
                createState();
            }
        } else {
            createState();
            // Runs only on a first start with no file, not after a corrupt file is replaced.
            logic.setFirstTutorHP();
        }

        // Every path, including the fallback, ends by starting a session.
        logic.startSession();
    }

    public static void createState() {
        state = new GameState();
        state.setStart(Clicker.deviceTime.getTime());
        logic.setState(state);
        // Logic's clocks restart at now, so a fresh state has no elapsed time behind it.
        logic.setTime(Clicker.deviceTime.getTime());
        logic.setTimeSystem(Clicker.deviceTime.getTimeSystem());
    }

    public static void save() {

        // Copies logic into state before encoding, so the file reflects logic rather than older
        // values in state.
        state.setScore(logic.getScore());
        state.setMax(logic.getMaxMonsterLevel());
        state.setLevel(logic.getCurrentMonsterLevel());
        state.setKills(logic.getKilledMonsters());
        state.setHeroes(logic.getHeroes());
        state.setTime(logic.getTime());
        state.setSystem(logic.getTimeSystem());
        state.setMagic(logic.getMagics());
        state.setSound(Sounds.ON);
        // Reads the tutor from the running game, so save needs Clicker.create to have run.
        state.setTutor(Clicker.game.tutor.isActive());
        state.setDarkRitual(logic.getMagicDarkRitualMultiplier());
        state.setClicks(logic.getClicks());
        state.setAllKills(logic.getAllKills());
        state.setBossesKills(logic.getBossesKills());
        state.setReceive(logic.getReceive());
        state.setOnline(logic.getOnlineTime());
        state.setOffline(logic.getOfflineTime());
        state.setAskRate(Clicker.askRate.isDone());

        FileHandle fileHandle = Gdx.files.local(fileName);
        String coded = "";
        try {
            coded = StateCoder.getString(state);
            // Passing false replaces the file rather than appending to it; an encoding or write
            // failure is printed and play goes on.
            fileHandle.writeString(coded, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only unlocked magics are stored; a start time is kept only while a magic is not enabled,
     * else null. Key 3 locked is skipped; key 5 enabled becomes MagicData(5, null).
     */
    private void setMagic(Map<Integer, Magic> m) {

        magic.clear();
        for (Integer i : m.keySet()) {
            // This local shadows the field, so the field is reached through this.magic on the next
            // lines.
            Magic magic = m.get(i);
            if (!magic.isLock())
                this.magic.add(new MagicData(i, (!magic.isEnable()?magic.getStartTime():null)));
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getKills() {
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public List<HeroData> getHeroes() {
        return heroes;
    }

    /**
     * Keeps the given list itself, so later changes to it show in the saved state.
     */
    public void setHeroes(List<HeroData> heroes) {
        this.heroes = heroes;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<MagicData> getMagic() {
        return magic;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    /**
     * Builds and applies a fresh state but does not write the file or start a session.
     */
    public static void reset() {
        createState();
    }

    public boolean isTutor() {
        return tutor;
    }

    public void setTutor(boolean tutor) {
        this.tutor = tutor;
    }

    public float getDarkRitual() {
        return darkRitual;
    }

    public void setDarkRitual(float darkRitual) {
        this.darkRitual = darkRitual;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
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

    public long getSystem() {
        return system;
    }

    public void setSystem(long system) {
        this.system = system;
    }

    public boolean isAskRate() {
        return askRate;
    }

    public void setAskRate(boolean askRate) {
        this.askRate = askRate;
    }
}

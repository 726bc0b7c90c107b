/*
 * Maps named text constants to keys in a single I18NBundle chosen from the device language, and
 * looks up or formats localized strings through it. initLanguage reduces the system locale to a
 * bundle language and loads i18n/data. Every lookup, static or per-constant, reads the shared
 * static bundle, so initLanguage or loadBundle has to run first. Keys for numbered strings such as
 * heroes, upgrades, phrases and masks are built from a prefix and their ids.
 */
package com.talbevan.clicker.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public enum LocalizedText {

    HELL0("hello"),

    TUTOR_START("tutorStart"),
    TUTOR_FIRST_HERO("tutorFirstHero"),
    TUTOR_CONGRATULATIONS("tutorCongratulations"),
    TUTOR_CLICK("tutorClick"),
    TUTOR_SECOND_HERO("tutorSecondHero"),
    TUTOR_DPS("tutorDPS"),
    TUTOR_NEW_HEROES("tutorNewHeroes"),
    TUTOR_BOSS("tutorBoss"),
    TUTOR_UPGRADE("tutorUpgrade"),
    TUTOR_MAGIC("tutorMagic"),
    TUTOR_LEVEL("tutorLevel"),
    TUTOR_BOSS_FAIL("tutorBossFail"),
    TUTOR_ASK_RATE("tutorAskRate"),
    TUTOR_UPDATE("tutorUpdate"),
    TUTOR_ASK_ALARM("tutorAskAlarm"),
    UPDATE("update"),
    LOG_OUT("logout"),

    NOTIFY("notify"),
    NO_THANKS("noThanks"),
    YES("yes"),
    NO("no"),

    HEROES("heroes"),
    SOULS("souls"),
    SOULS_NEW("soulsNew"),
    WORLD("world"),
    SOULS_DESCRIPTION_1("soulsDescription1"),
    SOULS_DESCRIPTION_2("soulsDescription2"),
    SOULS_DESCRIPTION_3("soulsDescription3"),
    HOARD_ACHIEVEMENT("hoardAchievement"),
    LEVEL_ACHIEVEMENT("levelAchievement"),
    DPS_ACHIEVEMENT("DPSAchievement"),
    KILL_ACHIEVEMENT("killAchievement"),
    BOSSES_ACHIEVEMENT("bossesAchievement"),
    RECEIVE_ACHIEVEMENT("receiveAchievement"),
    CLICK_ACHIEVEMENT("clickAchievement"),
    UPGRADE_ACHIEVEMENT("upgradeAchievement"),
    WORLD_ACHIEVEMENT("worldAchievement"),
    LEVEL_UP_ACHIEVEMENT("levelUpAchievement"),
    COLLECTED("collected"),
    CLICK_24_ACHIEVEMENT("clickCounter24"),
    TIME_SPEND_24_ACHIEVEMENT("timeSpendInTheGameCounter"),
    UPGRADE("upgrade"),
    HIRE("hire"),
    LVL("lvl"),
    ACHIEVEMENT("achievement"),
    COLLECT("collect"),
    WELCOME("welcome"),
    START_POPUP("startPopup"),
    INCREASES_DPS("increasesDPS"),
    INCREASES_CLICK_DAMAGE("increasesClickDamage"),

    OPEN_MAGIC("openMagic"),
    DPS_INCREASES_CLICK_DAMAGE("DPSIncreasesClickDamage"),
    INCREASES_ALL_DPS("increasesAllDPS"),
    INCREASES_CRITICAL_CHANCE("increasesCriticalChance"),
    INCREASES_CRITICAL_MULTIPLIER("increasesCriticalMultiplier"),
    INCREASES_GOLD_FOUND("increasesGoldFound"),

    NEW_WORLD("newWorld"),
    NEED("need"),
    GOLD("gold"),
    LEVEL("level"),
    UNLOCK_MAGIC_DESCRIPTION("unlockMagicDescription"),

    CONGRATULATIONS("congratulations"),
    UNLOCK_NEW_WORLD("unlockNewWorld"),
    OR("or"),
    WAITING("waiting"),
    OPEN_NOW("openNow"),
    NEW_WORLD_BUTTON("newWorldButton"),
    CANCEL_BUTTON("cancelButton"),
    NEW_WORLD_MAIN_BUTTON("newWorldMainButton"),
    NEW_WORLD_DISABLE_TEXT("newWorldDisableText"),
    HERO_AVAILABLE("heroAvailable"),

    CONGRATULATION("congratulation"),
    TREASURE1("treasure1"),
    TREASURE2("treasure2"),

    RATE_OK("rateOk"),
    RATE_LATER("rateLater"),
    RATE_REMOVE("rateRemove"),

    ALARM_MONSTERS("alarmMonsters"),
    ALARM_GOLD("alarmGold"),
    ALARM_TREASURE("alarmTreasure"),

    VK_BONUS_1("vk_bonus_1"),
    VK_BONUS_2("vk_bonus_2"),
    MY_WALL("myWall"),
    CANCEL("cancel"),
    VK_INVITE("vk_invite"),
    VK_MESSAGE("vk_message"),

    FB_POST("fb_post"),
    FB_POPUP_1("fb_popup_1"),
    FB_POPUP_2("fb_popup_2"),
    FB_POPUP_3("fb_popup_3"),

    ACTION_SALE("action_sale"),
    ACTION_1("action_1"),
    ACTION_2("action_2"),
    ACTION_BUY("action_buy"),
    ACTION_LATER("action_later"),

    SUPERSONIC("supersonic"),

    TUTOR_ASK_FB_LIKE("tutorAskFBLike"),

    ANCIENTS_CAPTION_1ST("ancientsCaption1st"),

    ADS_DISABLE("adsDisable"),

    CLOUD_SAVE_INFO("cloud_save_info"),
    CLOUD_RESTORE_CONGRATULATIONS("cloud_restore_congratulations"),
    OK("ok"),

    MASK_PUT_ON_FOR("mask_put_on_for"),
    MASK_CHANGE_FOR("mask_change_for"),
    MASK_RESET_ASK("mask_reset_ask"),
    MASK_RESET("mask_reset"),
    MASK_MAX("mask_max"),
    MASK_GET("mask_get"),

    SETTINGS("settings"),
    SOUND("sound"),
    CLOUD_LOGIN("cloud_login"),
    CLOUD_LOAD("cloud_load"),
    CLOUD_SAVE("cloud_save"),
    CLOUD_UPDATE("cloud_update"),
    CLOUD_NO_GAMES("cloud_no_games"),
    CLOUD_MUST_UPDATE("cloud_must_update"),
    ADD_GOLD("add_gold"),
    MAGIC_REFRESH("magic_refresh"),
    BEST_SELLER("best_seller"),

    ORBS("orbs"),
    ADS_REMOVE("ads_remove")
    ;

    /**
     * After initLanguage this holds "ru", "en", or the device language when it is one of the six
     * that keep their own bundle.
     */
    public static String language;
    /**
     * Set to true only when the device language is folded into "ru"; nothing here sets it back to
     * false.
     */
    public static boolean cyrillicLocale;

    /**
     * Shared by all lookups, and replaced by each successful loadBundle.
     */
    private static I18NBundle bundle;

    /**
     * The bundle key, which can differ in case or spelling from the constant's name;
     * DPS_ACHIEVEMENT, for example, uses "DPSAchievement".
     */
    String key;

    LocalizedText(String key) {
        this.key = key;
    }

    /**
     * Formats any key with the given arguments, for text that has no constant.
     */
    public static CharSequence formatText(String key, Object ... args) {
        return bundle.format(key, args);
    }

    public static String getMagic(int id) {
        return bundle.get("magic_" + id);
    }

    /**
     * The key joins both ids, so getHero(2, 3) reads "hero_2_3".
     */
    public static String getHero(int heroType, int index) {
        return bundle.get("hero_" + heroType + "_" + index);
    }

    public static String getText(String key) {
        return bundle.get(key);
    }

    public static void initLanguage() {
        // Only the language part of the default locale is used, and any country part is ignored.
        language = Locale.getDefault().getLanguage();
        Gdx.app.log("ClickerLang", "locale " + language);
        if ("ru".equals(language) ||
                "uk".equals(language) ||
                "be".equals(language) ||
                "uz".equals(language) ||
                "kk".equals(language) ||
                "az".equals(language) ||
                "hy".equals(language) ||
                "ka".equals(language) ||
                "ky".equals(language) ||
                "tg".equals(language) ||
                "tk".equals(language) ||
                "mo".equals(language)) {
            // Each of these twelve language codes is served by the Russian bundle.
            language = "ru";
            cyrillicLocale = true;
        } else if ("de".equals(language) ||
                "es".equals(language) ||
                "fr".equals(language) ||
                "it".equals(language) ||
                "pt".equals(language) ||
                "pl".equals(language)) {
            // these languages keep their own bundle
        } else {
            // Any language not listed above falls back to English.
            language = "en";
        }
        // The base path is i18n/data among the internal files; I18NBundle looks for the locale's
        // file next to it.
        loadBundle(Gdx.files.internal("i18n/data"), language);
    }

    public static void loadBundle(FileHandle h, String locale) {
        try {
            // I18NBundle picks the file for this locale and falls back to the base file when there
            // is no exact match.
            bundle = I18NBundle.createBundle(h, new Locale(locale));
            // This is a global I18NBundle switch: with it off, missing keys yield a marker string
            // instead of an exception. It is only turned off after a bundle loads successfully.
            I18NBundle.setExceptionOnMissingKey(false);
        } catch (Exception e) {
        }
    }

    public static String getMagicDescription(int id) {
        return bundle.get("magicDescription_" + id);
    }

    public static String getPhrase(int index, int subIndex) {
        // The key joins both indexes, so getPhrase(1, 2) reads "phrase_1_2".
        return bundle.get("phrase_" + index + "_" + subIndex);
    }

    public static String getMaskName(int id) {
        return bundle.get("mask_name_" + id);
    }

    public static String getUpgrade(int heroType, int index) {
        return bundle.get("upgrade_" + heroType + "_" + index);
    }

    public static String getMaskDescription(int id) {
        return bundle.get("mask_description_" + id);
    }

    public String format(Object ... args) {
        // Looks up this constant's key and fills in the arguments using the bundle's format rules.
        return bundle.format(key, args);
    }

    @Override
    public String toString() {
        // Lets a constant stand where text is expected, for example in string concatenation,
        // returning the localized string for its key.
        return bundle.get(key);
    }
}

/*
 * Starts a headless app and runs the game's loading steps in order, then checks the results. Every
 * queued file must exist and every public asset field must be set. Region, image and unit names
 * given as string literals in the main sources must resolve in their atlases. Every location and
 * monster atlas must load, and every text key the game builds must resolve. Names are found by
 * scanning source text, so only literal names are covered.
 */
package com.talbevan.clicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.talbevan.clicker.logic.HeroClass;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.logic.ItemCatalog;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.AnimationSet;

import org.junit.Test;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The game's load path finds every file, atlas region and text key the code names. */
public class AssetsLoadTest {

    /**
     * Keys the sources pass to LocalizedText.getText as literals; a new literal key is only
     * checked once it is added here.
     */
    static final String[] LITERAL_KEYS = {"authorization", "chatLoadError", "chatNickInfo", "close", "enterThroughVk",
            "error", "group", "invite", "inviteFriendError", "invitedXFriends", "logout", "lv", "newAchievement",
            "notNow", "progress", "requestError", "save", "subscribe", "top100ChangeNickname",
            "top100ChangeNicknameCaption", "top100ChooseNickname", "top100HoursLimit", "top100InputNickname",
            "top100Load", "top100LoadError", "top100NeedNickname", "top100NicknameErrorLength", "top100YourWorldIs",
            "upgradeLevel1", "vkGroupJoinCaption", "vkGroupJoinMessage", "vkGroupJoinSuccess", "vkHero1Name1",
            "vkHero1Name2", "vkHero2Name1", "vkHero2Name2", "vkInviteFriends", "vkInviteMessage", "vkLogoutAccount",
            "vkLogoutMessage", "vkMessage1", "vkMessage2", "vkNeedAuthorizationMessage", "vkNoFriendsList", "vkPrize",
            "vkRequestMessage", "vkSelectFriends", "vkWaiting", "vkYourReward"};

    @Test
    public void loadPathResolvesEveryName() throws Exception {
        Headless.start();
        Assets.load();
        SoundEffect.preloadAll();
        ErrorType.init();
        // Blocks until every queued asset is loaded; loadRegions, loadFonts and loadSounds run
        // only after that.
        Assets.manager.finishLoading();
        Assets.loadRegions();
        Assets.loadFonts();
        Assets.loadSounds();
        for (String name : Assets.manager.getAssetNames()) {
            assertTrue(name, Gdx.files.internal(name).exists());
        }

        // every asset field (the old skin is not on the current path)
        for (Field f : Assets.class.getFields()) {
            // Only public static reference fields are checked, leaving out Strings and skin. For
            // arrays, each element must be non-null too, and a failure names the field and index.
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && f.getType() != String.class
                    && !f.getName().equals("skin")) {
                Object value = f.get(null);
                assertNotNull(f.getName(), value);
                for (int i = 0; value.getClass().isArray() && i < Array.getLength(value); i++) {
                    assertNotNull(f.getName() + "[" + i + "]", Array.get(value, i));
                }
            }
        }
        for (FontStyle style : FontStyle.values()) {
            assertNotNull(style.name(), Assets.getFont(style));
        }

        // region names the sources give literally, in the atlas each names
        Pattern region = Pattern.compile("Assets\\.(\\w+)\\.findRegion\\(\"([^\"]+)\"\\)");
        Pattern image = Pattern.compile("Assets\\.createImage\\(\"([^\"]+)\"\\)");
        // Matches only a getUnitName() body that directly returns a string literal.
        Pattern unit = Pattern.compile("getUnitName\\(\\)\\s*\\{\\s*return \"([^\"]+)\"");
        TreeSet<String> units = new TreeSet<String>();
        // The path is relative to the working directory, so the test must run from the module
        // root; try-with-resources closes the walk.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // Casting the method reference to Iterable lets the stream be used in a for-each loop.
            for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String source = new String(Files.readAllBytes(p), "UTF-8");
                for (Matcher m = region.matcher(source); m.find(); ) {
                    TextureAtlas atlas = (TextureAtlas) Assets.class.getField(m.group(1)).get(null);
                    assertNotNull(p + ": " + m.group(), atlas.findRegion(m.group(2)));
                }
                for (Matcher m = image.matcher(source); m.find(); ) {
                    assertNotNull(m.group(), Assets.createImage(m.group(1)).getDrawable());
                }
                for (Matcher m = unit.matcher(source); m.find(); ) {
                    units.add(m.group(1));
                }
            }
        }
        // Guards against the unit pattern matching nothing, which would let the checks below pass
        // without checking anything.
        assertFalse(units.isEmpty());
        for (String name : units) {
            assertNotNull(name, Assets.uiAtlas.findRegion(name));
            assertNotNull(name, Assets.iconAtlas.findRegion(name));
        }
        for (HeroType type : HeroType.values()) {
            assertNotNull(type.name(), Assets.atlas.findRegion("mask_" + type.getSortOrder()));
            assertNotNull(type.name(), Assets.mainAtlas.findRegion("mask_" + type.getSortOrder()));
        }

        // locations: thumbnails and overlays from the atlas, full images from their files
        LocationManager.load(Assets.atlas);
        for (int wave = 1; wave <= 60; wave++) {
            assertNotNull(LocationManager.getLocation(wave).getThumbnail());
            assertNotNull(LocationManager.getLocation(wave).getOverlay());
        }
        // Location indexes run from 1 to locationCount inclusive.
        for (int i = 1; i <= LocationManager.locationCount; i++) {
            assertNotNull(new Location(i, null, null).getImage());
        }

        // every monster of the table, and the treasure
        TreeSet<Integer> ids = new TreeSet<Integer>();
        // Levels run from 1 to ErrorType.id.length; the TreeSet makes each monster atlas load once
        // even when several levels share an id.
        for (int level = 1; level <= ErrorType.id.length; level++) {
            for (int id : ErrorType.resolveIds(level)) {
                ids.add(id);
            }
        }
        for (int id : ids) {
            Assets.manager.load("monsters/m" + id + ".atlas", TextureAtlas.class);
        }
        // The monster atlases are queued after the first finishLoading, so the queue has to be
        // drained again before they can be read.
        Assets.manager.finishLoading();
        for (int id : ids) {
            // Building an AnimationSet from each loaded atlas makes any failure in that
            // construction fail the test.
            new AnimationSet(Assets.manager.get("monsters/m" + id + ".atlas", TextureAtlas.class), id);
        }
        MonsterManager.load(1, 1);
        assertNotNull(MonsterManager.getTreasure());

        // text keys: the enum, the literal keys and each generated family
        for (LocalizedText text : LocalizedText.values()) {
            assertKey(text.toString());
        }
        for (String key : LITERAL_KEYS) {
            assertKey(LocalizedText.getText(key));
        }
        HeroClass.initClasses();
        for (int i = 1; i <= 9; i++) {
            assertKey(LocalizedText.getMagic(i));
            assertKey(LocalizedText.getMagicDescription(i));
        }
        // Item numbers are 1-based while the array is 0-based; each item has two hero names and
        // two phrases (k 0 and 1) and one key per upgrade.
        for (int i = 1; i <= ItemCatalog.items.length; i++) {
            for (int k = 0; k < 2; k++) {
                assertKey(LocalizedText.getHero(i, k));
                assertKey(LocalizedText.getPhrase(i, k));
            }
            for (int k = 1; k <= ItemCatalog.items[i - 1].getUpgrades().size; k++) {
                assertKey(LocalizedText.getUpgrade(i, k));
            }
        }
        for (HeroType type : HeroType.values()) {
            assertKey(LocalizedText.getMaskName(type.getId()));
            assertKey(LocalizedText.getMaskDescription(type.getId()));
        }
        // Reached only when every assertion passes; a failure leaves the assets undisposed.
        Assets.dispose();
    }

    private static void assertKey(String text) {
        // A text starting with "???" fails with that text as the message; a null text would throw
        // NullPointerException instead.
        assertFalse(text, text.startsWith("???"));
    }
}

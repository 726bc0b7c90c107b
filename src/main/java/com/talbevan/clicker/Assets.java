/*
 * Holds the game's textures, atlas regions, nine-patches, fonts and skin in static fields that
 * every screen reads. load creates an AssetManager and queues two atlases and two textures. Once
 * the manager has finished, loadRegions runs loadMainAtlas and loadShopAtlas to fill the region
 * fields, then points the alias fields at those same objects. Fonts are built apart from the
 * manager: loadFonts turns TTF files into a map that getFont reads. dispose frees the manager's
 * assets and every generated font together.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.text.FontStyle;

public class Assets {

    /**
     * Key under which loadSkin asks the manager for the skin.
     */
    static private String skinAtlasName = "data/uiskin.json";
    static public String mainAtlasName = "main.atlas";
    static private String startAtlasName = "start.atlas";
    static private String shopAtlasName = "shop.atlas";
    static private String fonName = "fon.png";
    static private String circleName = "circle.png";

    /**
     * Reset to false by load; Clicker's pause and resume check it before touching the location and
     * sprite managers or the monster.
     */
    static public boolean loaded;

    /**
     * A new manager is made on each load call; disposing it frees every atlas and texture it
     * loaded, so every region field taken from them becomes unusable.
     */
    static public AssetManager manager;

    static public TextureRegion[] hero;
    static public TextureRegion popup;
    static public TextureRegion popupButton;
    static public TextureAtlas atlasMain;
    static public TextureAtlas atlasShop;

    static public TextureRegion levelSelect;
    static public TextureRegion levelES;
    static public TextureRegion levelLock;
    static public TextureRegion levelArrowUp;
    static public TextureRegion levelArrowDown;

    static public TextureRegion shopBack;
    static public TextureRegion shopDown;
    static public TextureRegion shopUp;
    static public TextureRegion score;
    static public TextureRegion scoreShop;
    static public TextureRegion shopLocation;
    static public TextureRegion shopClose;
    static public TextureRegion shopItem;
    static public TextureRegion shopLevelBack;
    static public TextureRegion shopBuyButton;
    static public TextureRegion shopBuyButtonDisable;

    static public TextureRegion skillAxe;
    static public TextureRegion skillEmpty;
    static public TextureRegion skillCheck;

    static public TextureRegion noteDown;
    static public TextureRegion noteUp;

    static public NinePatch shopPopup;
    static public NinePatch progress;
    static public NinePatch mainPopup;
    static public TextureRegion mainPopupCorner;

    static public TextureRegion progressTexture;
    static public TextureRegion progressBack;
    static public TextureRegion progressBorder;
    static public TextureRegion progressFull;
    static public TextureRegion progressReflect;

    static public TextureRegion magicOpen;
    static public TextureRegion magicUsed;
    static public TextureRegion magicLocked;
    static public TextureRegion magicSword;
    static public TextureRegion magicLockSilver;
    static public TextureRegion magicClock;

    static public TextureRegion coin;
    static public TextureRegion slash;

    static public TextureRegion[] mainIcons;
    static public TextureRegion[] shopIcons;

    static public Texture assistantFon;
    static public Texture assistantCircle;
    static public NinePatch tutorBubble;
    static public TextureRegion tutorBubbleArrow;
    static public TextureRegion tutorMan;

    static public Skin skin;

    // TTF families the FontStyles are generated from
    static public final String FONT_MEDIUM = "fonts/medium.ttf";
    static public final String FONT_BOLD = "fonts/bold.ttf";
    static public final String FONT_HEAVY = "fonts/heavy.ttf";
    static public final String FONT_BLACK = "fonts/black.ttf";

    // Cyrillic is always needed: the UI holds Russian literals in every language.
    static private final String FONT_CHARS = FreeTypeFontGenerator.DEFAULT_CHARS
            + "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя№«»—…";

    /**
     * Filled by loadFonts, read by getFont and emptied by dispose, so getFont returns null for a
     * style before loadFonts has run.
     */
    static private ObjectMap<FontStyle, BitmapFont> fonts = new ObjectMap<FontStyle, BitmapFont>();

    /**
     * Wall-clock milliseconds taken when load starts queuing assets.
     */
    static public long loadStartMillis;

    // Every atlas field but shopAtlas shares the main atlas.
    static public TextureAtlas atlas, mainAtlas, uiAtlas, gameAtlas, popupAtlas, shopAtlas, cursorAtlas,
            plateAtlas, iconAtlas, buttonAtlas;

    static public TextureRegion hudBackground, hudShopBackground, timerPanel, levelArrow, healthBarFillRegion,
            coinShowerLeft, coinShowerRight, vkHeroPortrait, vkHeroPortraitAlt, panelBack;
    static public TextureRegion[] heroPortraits, heroPortraitsAlt, upgradeIcons, timerBadgeRegions;

    static public NinePatch infoBackground, tooltipBackground, popupBackground, healthBarFill, frameTexture;
    static public TextureRegion infoCloseIcon, dimBackground, rewardBackground, collectButton, popupButtonRegion,
            newWorldBack, newWorldButtonBack, cancelButtonBack, achievementPanel, starSlot, starFill, upgradeSlot,
            upgradeDefaultIcon, upgradePurchasedMark, heroCardBackground, levelBadge, healthBarFrame, healthBarBack,
            healthBarTop, levelSelectedMarker, levelNewMarker, firstTabIcon, secondTabIcon, thirdTabIcon,
            firstTabIconSelected, secondTabIconSelected, thirdTabIconSelected, tabMarker, tabFrame,
            tabFrameSelected, tabBorder, tabPointer, timerReadyRegion, timerHitRegion, timerBackRegion,
            timerLevelRegion, timerStatusRegion, statsPanelBack, heroIcon, portrait, soulsIcon, soulsPanel,
            priceButton, logoRegion, tapEffect, pointerTexture, closeTexture, buttonTexture, characterTexture;
    static public Texture backgroundTexture, pulseTexture;
    static public TextureRegionDrawable GOLD_BUY_BTN_GREEN;

    /**
     * Only queues the files; manager.get for them works only after the manager has finished
     * loading, so the region loaders must wait until then.
     */
    static public void load(){

        loaded = false;
        loadStartMillis = System.currentTimeMillis();

        manager = new AssetManager();

        manager.load(mainAtlasName, TextureAtlas.class);
        manager.load(shopAtlasName, TextureAtlas.class);

        manager.load(fonName, Texture.class);
        manager.load(circleName, Texture.class);
    }

    /**
     * After this every region, patch and texture field points at freed GPU data, and getFont
     * returns null until loadFonts runs again.
     */
    static public void dispose() {
        manager.dispose();
        for (BitmapFont font : fonts.values()) {
            font.dispose();
        }
        fonts.clear();
    }

    /**
     * Runs on the finished manager: the old atlas loaders fill their fields, and the current
     * names are set from them.
     */
    static public void loadRegions() {
        // These two loaders must run first: each alias below copies a field they set, and would be
        // null otherwise.
        loadMainAtlas();
        loadShopAtlas();

        // All these names hold one and the same atlas object, so anything done through one of them
        // shows through all the others.
        atlas = atlasMain;
        mainAtlas = atlasMain;
        uiAtlas = atlasMain;
        gameAtlas = atlasMain;
        popupAtlas = atlasMain;
        cursorAtlas = atlasMain;
        plateAtlas = atlasMain;
        iconAtlas = atlasMain;
        buttonAtlas = atlasMain;
        shopAtlas = atlasShop;

        // Aliases share the region object rather than copying it, so flipping or resizing one also
        // changes its partner.
        hudBackground = score;
        hudShopBackground = scoreShop;
        timerPanel = atlasMain.findRegion("timer_panel");
        levelArrow = levelArrowUp;
        healthBarFrame = progressBorder;
        healthBarBack = progressBack;
        healthBarFill = progress;
        healthBarFillRegion = progressFull;
        healthBarTop = progressReflect;
        // Both sides of the coin shower draw the same coin region.
        coinShowerLeft = coin;
        coinShowerRight = coin;
        tapEffect = slash;

        // Portraits are indexed by a hero's level range, 1 to 32, one per catalog hero.
        heroPortraits = new TextureRegion[32];
        heroPortraitsAlt = new TextureRegion[32];
        // Index i holds the region named with i + 1, so heroPortraits[0] is "hero_1"; a name
        // missing from the atlas leaves null in that slot.
        for (int i = 0; i < 32; i++) {
            heroPortraits[i] = atlasShop.findRegion("hero_" + (i + 1));
            heroPortraitsAlt[i] = atlasShop.findRegion("hero_alt_" + (i + 1));
        }
        vkHeroPortrait = atlasShop.findRegion("hero_vk");
        vkHeroPortraitAlt = atlasShop.findRegion("hero_alt_vk");
        heroCardBackground = shopItem;
        levelBadge = shopLevelBack;
        upgradeIcons = shopIcons;
        upgradeSlot = skillEmpty;
        upgradeDefaultIcon = skillAxe;
        upgradePurchasedMark = skillCheck;
        heroIcon = shopClose;
        statsPanelBack = shopBack;
        priceButton = shopBuyButton;
        // A fresh drawable is wrapped around the region on each call of loadRegions.
        GOLD_BUY_BTN_GREEN = new TextureRegionDrawable(atlasMain.findRegion("btn_buy_green"));

        timerReadyRegion = magicLocked;
        timerHitRegion = magicUsed;
        timerBackRegion = magicOpen;
        timerLevelRegion = magicClock;
        timerStatusRegion = magicLockSilver;
        timerBadgeRegions = mainIcons;

        levelSelectedMarker = levelSelect;
        levelNewMarker = levelES;

        popupBackground = mainPopup;
        infoBackground = mainPopup;
        // The outer 10 pixels on every side keep their size and only the middle stretches.
        tooltipBackground = new NinePatch(atlasMain.findRegion("tooltip_back"), 10, 10, 10, 10);
        infoCloseIcon = atlasMain.findRegion("close_btn_up");
        dimBackground = atlasMain.findRegion("dim");
        rewardBackground = popup;
        collectButton = popupButton;
        popupButtonRegion = popupButton;
        newWorldBack = atlasMain.findRegion("new_world_back");
        newWorldButtonBack = atlasMain.findRegion("btn_new_world_yes");
        cancelButtonBack = atlasMain.findRegion("btn_new_world_cancel");
        panelBack = atlasMain.findRegion("message_panel");
        logoRegion = atlasMain.findRegion("vk_logo");

        achievementPanel = atlasMain.findRegion("achievement_panel");
        starSlot = atlasMain.findRegion("star_slot");
        starFill = atlasMain.findRegion("star_fill");

        firstTabIcon = atlasMain.findRegion("tab_icon_1");
        secondTabIcon = atlasMain.findRegion("tab_icon_2");
        thirdTabIcon = atlasMain.findRegion("tab_icon_3");
        firstTabIconSelected = atlasMain.findRegion("tab_icon_1_selected");
        secondTabIconSelected = atlasMain.findRegion("tab_icon_2_selected");
        thirdTabIconSelected = atlasMain.findRegion("tab_icon_3_selected");
        tabMarker = atlasMain.findRegion("tab_marker");
        tabFrame = atlasMain.findRegion("tab_frame");
        tabFrameSelected = atlasMain.findRegion("tab_frame_selected");
        tabBorder = atlasMain.findRegion("tab_border");
        tabPointer = atlasMain.findRegion("tab_pointer");

        portrait = atlasMain.findRegion("souls_portrait");
        soulsIcon = atlasMain.findRegion("souls_icon");
        soulsPanel = atlasMain.findRegion("souls_panel");

        // The tutor and prompt dialogs share the old assistant's art.
        backgroundTexture = assistantFon;
        pulseTexture = assistantCircle;
        characterTexture = tutorMan;
        frameTexture = tutorBubble;
        pointerTexture = tutorBubbleArrow;
        closeTexture = shopClose;
        buttonTexture = shopUp;
    }

    /**
     * Generates every FontStyle at the current screen width; a family's generator is shared by its
     * styles and dropped once they are made.
     */
    static public void loadFonts() {
        // Holds one generator per TTF path for the span of this call, so styles sharing a family
        // open its file only once.
        ObjectMap<String, FreeTypeFontGenerator> generators = new ObjectMap<String, FreeTypeFontGenerator>();
        for (FontStyle style : FontStyle.values()) {
            FreeTypeFontGenerator generator = generators.get(style.fontFamily);
            if (generator == null) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal(style.fontFamily));
                generators.put(style.fontFamily, generator);
            }
            // put returns the style's previous font, which is disposed so that a second call of
            // loadFonts frees the fonts it replaces.
            BitmapFont old = fonts.put(style, generator.generateFont(style.createParameter(FONT_CHARS, null)));
            if (old != null) {
                old.dispose();
            }
        }
        // The generated fonts keep their own textures, so the generators can be freed once every
        // style is built.
        for (FreeTypeFontGenerator generator : generators.values()) {
            generator.dispose();
        }
    }

    static public BitmapFont getFont(FontStyle style) {
        return fonts.get(style);
    }

    /**
     * A font of the style with data of its own, for a user that changes its scale or markup; the
     * user disposes it.
     */
    static public BitmapFont newFont(FontStyle style) {
        // Opens its own generator for each call and frees it at once, so each call pays the full
        // cost of reading the TTF.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(style.fontFamily));
        BitmapFont font = generator.generateFont(style.createParameter(FONT_CHARS, null));
        generator.dispose();
        return font;
    }

    static public void loadSounds() {
        // Fetching is handed to SoundEffect; nothing is stored in Assets.
        SoundEffect.fetchAll();
    }

    /**
     * The game has no particle effects to load.
     */
    static public void loadParticles() {
    }

    /**
     * An image of a main atlas region at its natural size.
     */
    static public Image createImage(String name) {
        return new Image(atlasMain.findRegion(name));
    }

    static public void loadMainAtlas() {
        // manager.get fails if the atlas is not loaded yet, so this runs only after the manager
        // has finished.
        atlasMain = manager.get(mainAtlasName);
        // Location manager is built from this atlas; resume calls load again with the same atlas.
        LocationManager.load(atlasMain);
        progressTexture = atlasMain.findRegion("progressbar_back_texture");
        progressBack = atlasMain.findRegion("progressbar_back");
        progressBorder = atlasMain.findRegion("progressbar_border");
        progressFull = atlasMain.findRegion("progressbar_full");
        // Only the 7 left and 7 right pixels are fixed and there are no fixed rows, so the bar
        // stretches in width: drawn 100 wide, the middle spans 86 pixels.
        progress = new NinePatch(progressFull, 7, 7, 0, 0);

        progressReflect = atlasMain.findRegion("progressbar_reflect");
        score = atlasMain.findRegion("score");

        magicOpen = atlasMain.findRegion("icon_back_usual");
        magicUsed = atlasMain.findRegion("icon_used");
        magicLocked = atlasMain.findRegion("icon_back_locked_empty");
        magicSword = atlasMain.findRegion("icon_sword");
        magicLockSilver = atlasMain.findRegion("lock_silver");
        magicClock = atlasMain.findRegion("icon_clock");
        coin = atlasMain.findRegion("coin");
        slash = atlasMain.findRegion("slash");

        shopBack = atlasMain.findRegion("shop_back_image");
        shopDown = atlasMain.findRegion("btn_shop_down");
        shopUp = atlasMain.findRegion("btn_shop_up");

        levelSelect = atlasMain.findRegion("icon_place_arrow");
        levelES = atlasMain.findRegion("icon_place_ES");
        levelLock= atlasMain.findRegion("lock_gold");
        levelArrowUp = atlasMain.findRegion("arrow_up");
        levelArrowDown = atlasMain.findRegion("arrow_down");

        // The corners stay 30 by 30 pixels at any popup size, and the edges and centre stretch
        // between them.
        mainPopup = new NinePatch(atlasMain.findRegion("pop-up_back"),30,30,30,30);
        mainPopupCorner = atlasMain.findRegion("pop-up_corner");

        popup = atlasMain.findRegion("popup");
        popupButton = atlasMain.findRegion("btn_go_up");

        // Regions "ico_1" to "ico_26" land at indices 0 to 25.
        mainIcons = new TextureRegion[26];
        for (int i=0; i<26; i++) {
            mainIcons[i] = atlasMain.findRegion("ico_"+(i+1));
        }

        noteUp = atlasMain.findRegion("btn_note_up");
        noteDown = atlasMain.findRegion("btn_note_down");

        // These textures belong to the manager and are freed by its dispose, not one by one.
        assistantFon = manager.get(fonName);
        assistantCircle = manager.get(circleName);

        tutorMan = atlasMain.findRegion("oldman");
        // The bubble keeps 20-pixel borders fixed, so its corners stay the same size as it grows
        // to fit text.
        tutorBubble = new NinePatch(atlasMain.findRegion("bubble_back"),20,20,20, 20);
        tutorBubbleArrow = atlasMain.findRegion("bubble_arrow");
    }

    static public void loadShopAtlas() {

        atlasShop = manager.get(shopAtlasName);

        // Holds "hero_1" to "hero_26" at indices 0 to 25, read from the shop atlas.
        hero = new TextureRegion[26];
        for (int i=0; i<26; i++) {
            hero[i] = atlasShop.findRegion("hero_"+(i+1));
        }

        scoreShop = atlasShop.findRegion("score_shop");

        shopLocation = atlasShop.findRegion("location");
        shopClose = atlasShop.findRegion("close_btn_up");
        shopLevelBack = atlasShop.findRegion("lvl_back");
        shopItem = atlasShop.findRegion("plate_back");

        skillEmpty = atlasShop.findRegion("icon_back_used");
        skillAxe = atlasShop.findRegion("icon_axe");
        skillCheck = atlasShop.findRegion("check");

        // Same 30-pixel borders as mainPopup, but cut from the shop atlas's own popup region.
        shopPopup = new NinePatch(atlasShop.findRegion("pop-up_back"),30,30,30,30);

        shopBuyButton = atlasShop.findRegion("btn_back");
        shopBuyButtonDisable = atlasShop.findRegion("btn_back_up");

        // "ico_1" to "ico_26" from the shop atlas; the main atlas has regions with the same names,
        // which fill mainIcons.
        shopIcons = new TextureRegion[26];
        for (int i=0; i<26; i++) {
            shopIcons[i] = atlasShop.findRegion("ico_"+(i+1));
        }
    }

    static public void loadSkin() {

        // manager.get throws if the skin was never loaded by this manager.
        skin = manager.get(skinAtlasName);
        // Only the first page texture of the skin atlas gets nearest filtering, which keeps pixel
        // art sharp when scaled.
        skin.getAtlas().getTextures().iterator().next().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // Lets labels using this font read colour tags such as [RED] in their text.
        skin.getFont("default-font").getData().markupEnabled = true;
        // Gives the ten digits equal width, so a changing number does not shift sideways.
        skin.getFont("mc-font").setFixedWidthGlyphs("1234567890");
    }
}

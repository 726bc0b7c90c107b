/*
 * Holds the shop body: a HeroShopPanel header above three scroll panes for heroes, achievements
 * and ancients, of which showTab makes one visible. The hero list is rebuilt from GameLogic on
 * ENABLE_HERO. Achievement cards are built once and refreshed on request. EventBus events switch
 * to the hero tab, refresh achievements or scroll the hero list. Both resize and the rebuild size
 * the hero pane to its rows, capped at the space below the header.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.achievement.Achievement;
import com.talbevan.clicker.logic.achievement.TimedAchievement;
import com.talbevan.clicker.text.LocalizedText;

public class ShopPanel extends Group implements GameEventListener, GameEventListener2 {
    ScrollPane heroScroll;
    float panelWidth;
    float panelHeight;
    Table heroList;
    ScrollPane ancientScroll;
    Table ancientList;
    Table achievementList;
    HeroShopPanel header;
    ScrollPane achievementScroll;
    GameLogic logicView;
    Array<UpgradeCard> achievementCards;
    /**
     * Number of rows in heroList, including the extra VkHeroCard rows; used for the pane height
     * and for scrollToHero.
     */
    int itemCount = 0;
    /**
     * Assigned from outside and reset to null on each hero-list rebuild; a touch on the hero list
     * hides both whenever the first is set.
     */
    public BonusRow firstPopup;
    public BonusRow secondPopup;

    public ShopPanel(GameLogic logicView, float panelWidth, float panelHeight) {
        this.logicView = logicView;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
        setSize(panelWidth, panelHeight);
        header = new HeroShopPanel(logicView, panelWidth, this);
        heroList = new Table();
        achievementList = new Table();
        ancientList = new Table();
        heroScroll = new ScrollPane(heroList);
        heroScroll.setOverscroll(false, false);
        achievementScroll = new ScrollPane(achievementList);
        achievementScroll.setOverscroll(false, false);
        achievementScroll.setVisible(false);
        ancientScroll = new ScrollPane(ancientList);
        ancientScroll.setOverscroll(false, false);
        ancientScroll.setVisible(false);
        addActor(heroScroll);
        addActor(achievementScroll);
        addActor(ancientScroll);
        // Added last so the header is drawn above the scroll panes, which reach 18 px up under it.
        addActor(header);
        buildAchievementCards();
        buildAncientsList();
        // The first hero list is built by the same handler that rebuilds it later.
        onEvent(GameEvent2.ENABLE_HERO);
        // validate() must run first so the pane knows its content height; percent 1 is the bottom,
        // and updateVisualScroll jumps there without animating.
        heroScroll.validate();
        heroScroll.setScrollPercentY(1.f);
        heroScroll.updateVisualScroll();
        logicView.addListener(this);
        EventBus.subscribe(this, GameEvent.SHOP_SET_HERO_TAB, GameEvent.SHOP_UPDATE_ACHIEVEMENTS, GameEvent.SHOP_SCROLL_TOP, GameEvent.SHOP_SCROLL_VK);
        heroScroll.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (firstPopup != null) {
                    firstPopup.setVisible(false);
                    secondPopup.setVisible(false);
                }
            }
        });
    }

    private void buildAncientsList() {
        // The AncientsList constructor fills the given table and pane; the instance itself is not
        // kept.
        new AncientsList(ancientList, ancientScroll);
    }

    private void buildAchievementCards() {
        achievementCards = new Array<>();
        for (Achievement an : logicView.getAchievements().allAchievements) {
            // A timed achievement that is not complete is shown with the locked card.
            UpgradeCard item = an instanceof TimedAchievement && !an.isComplete() ? new ShopItemLocked(an) : new UpgradeCard(an);
            achievementList.add(item).center().row();
            achievementCards.add(item);
        }
    }

    private boolean isRussianOrPremium() { return LocalizedText.language.equalsIgnoreCase("ru") || (ClickerGame.vkManager != null && ClickerGame.vkManager.supportsWallPost()); }
    /**
     * Each predicate adds to the one before it: the language is "ru" or wall posts are supported,
     * then at least 3 unlocked heroes (the first extra card follows hero 3), then hero 0's level
     * in the ancients meta is below 100.
     */
    private boolean isHeroUnlockedSection() { return isRussianOrPremium() && logicView.computeUnlockedHeroes() >= 3; }
    private boolean isFirstHeroBought() { return isHeroUnlockedSection() && logicView.getAncientsMeta().getHeroLevel(0) < 100; }

    public void scrollToTop() {
        heroScroll.validate();
        heroScroll.setScrollPercentY(0.f);
        heroScroll.updateVisualScroll();
    }

    public void resize(float w, float h) {
        panelWidth = w;
        panelHeight = h;
        setSize(w, h);
        // The +18 lets each pane run 18 px up under the header's bottom edge.
        achievementScroll.setSize(w, h - header.getHeight() + 18);
        ancientScroll.setSize(w, h - header.getHeight() + 18);
        ancientList.align(Align.top);
        setPosition(0, h - getHeight());
        header.setPosition(0, getHeight() - header.getHeight());
        // Capped at the space below the header, otherwise one HeroCard.HEIGHT per hero plus one
        // extra row when that section is on; 5 heroes with the section on give 6 rows.
        heroScroll.setSize(getWidth(), Math.min(h - header.getHeight() + 18, HeroCard.HEIGHT * (isHeroUnlockedSection() ? logicView.computeUnlockedHeroes() + 1 : logicView.computeUnlockedHeroes())));
        // The pane's top edge is pinned 18 px into the header, so a short list hangs from the top.
        heroScroll.setPosition(0, getHeight() - header.getHeight() - heroScroll.getHeight() + 18);
    }

    public void showTab(int id) {
        // Asking for tab 2 while ancients are disabled does nothing and keeps the current tab.
        if (id == 2 && !AncientManager.isEnabled()) return;
        // Achievement cards are refreshed on every tab switch, whichever tab is chosen.
        refreshItems();
        heroScroll.setVisible(id == 0);
        achievementScroll.setVisible(id == 1);
        ancientScroll.setVisible(id == 2);
        header.setTab(id);
    }

    @Override
    public void onEvent(GameEvent e) {
        switch (e) {
            case SHOP_SET_HERO_TAB: showTab(0); break;
            case SHOP_SCROLL_TOP: scrollToTop(); break;
            case SHOP_SCROLL_VK: scrollToHero(); break;
            case SHOP_UPDATE_ACHIEVEMENTS: refreshItems();
        }
    }

    @Override
    public void onEvent(GameEvent2 e) {
        if (e == GameEvent2.ENABLE_HERO) {
            final int count = logicView.computeUnlockedHeroes();
            setPosition(0, panelHeight - getHeight());
            // Old hero listeners are cleared before new cards are created, so the dropped cards
            // stop getting logic events.
            logicView.clearHeroListeners();
            heroList.clearChildren();
            itemCount = 0;
            // Heroes are numbered from 1; cards 1 and 2 are handed to the tutorial as its targets.
            for (int i = 1; i <= count; ++i) {
                final HeroCard card = new HeroCard(i, logicView, this);
                if (i == 1) {
                    ClickerGame.instance.tutorialController.setUpgradeTarget(card);
                }
                if (i == 2) {
                    ClickerGame.instance.tutorialController.setSecondHeroTarget(card);
                }
                heroList.add(card).center().row();
                ++itemCount;
                // An extra card follows hero 3 (index 0) and hero 14 (index 1), counted in
                // itemCount.
                if ((i == 3 || i == 14) && isRussianOrPremium()) {
                    VkHeroCard vkHeroCard = new VkHeroCard(i == 3 ? 0 : 1);
                    heroList.add(vkHeroCard).center().row();
                    ++itemCount;
                }
            }
            header.setPosition(0, getHeight() - header.getHeight());
            heroScroll.setSize(getWidth(), Math.min(panelHeight - header.getHeight() + 18, HeroCard.HEIGHT * itemCount));
            heroScroll.setPosition(0, getHeight() - header.getHeight() - heroScroll.getHeight() + 18);
            // Popups from the dropped cards are forgotten.
            firstPopup = null;
            secondPopup = null;
        }
    }

    public void scrollToHero() {
        if (!isFirstHeroBought()) return;
        int count = logicView.computeUnlockedHeroes();
        // One row's share of the scroll range: with 10 rows and a pane 4 rows high, percent = 1/6,
        // and doubling it scrolls 2 rows down from the top.
        float percent = 1.f / (itemCount - (heroScroll.getHeight() / HeroCard.HEIGHT));
        heroScroll.validate();
        heroScroll.setScrollPercentY(percent * 2);
        heroScroll.updateVisualScroll();
    }

    public void refreshItems() {
        for (UpgradeCard item : achievementCards) {
            item.refresh();
        }
    }
}

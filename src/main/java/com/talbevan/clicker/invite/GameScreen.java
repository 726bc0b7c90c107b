/*
 * Builds and runs the main play screen. The constructor puts every widget on the stage and
 * registers several of them as logic listeners. A stage gesture listener turns taps inside a play
 * rectangle, and long swipes, into hits on the shared monster. Each frame, render either advances
 * idle logic or resyncs timers, depending on whether the monster is alive, and then ticks the
 * treasure. resize recomputes sizes before positioning actors, in an order where later positions
 * read earlier ones. The last tap time blocks the tooltip and the new-world dialog for 400 ms
 * after a hit in the play area.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.AutoToggle;
import com.talbevan.clicker.ui.BackgroundView;
import com.talbevan.clicker.ui.BonusLabel;
import com.talbevan.clicker.ui.CoinShower;
import com.talbevan.clicker.ui.EnemyActor;
import com.talbevan.clicker.ui.HealthBar;
import com.talbevan.clicker.ui.HeroTabButton;
import com.talbevan.clicker.ui.HpLabel;
import com.talbevan.clicker.ui.HudBar;
import com.talbevan.clicker.ui.LevelList;
import com.talbevan.clicker.ui.LevelSelector;
import com.talbevan.clicker.ui.ObservableTable;
import com.talbevan.clicker.ui.Pentagram;
import com.talbevan.clicker.ui.PentagramGroup;
import com.talbevan.clicker.ui.ProgressLabel;
import com.talbevan.clicker.ui.ShareButton;
import com.talbevan.clicker.ui.StatsPanel;
import com.talbevan.clicker.ui.TreasureChest;
import com.talbevan.clicker.ui.VideoButton;
import com.talbevan.clicker.buttons.GoogleAchievementsButton;
import com.talbevan.clicker.buttons.NewWorldButton;
import com.talbevan.clicker.buttons.NewWorldDialog;
import com.talbevan.clicker.buttons.TopChatButton;
import com.talbevan.clicker.buttons.VkGroupButton;
import com.talbevan.clicker.dialog.InfoPopup;
import com.talbevan.clicker.dialog.RewardPopup;
import com.talbevan.clicker.dialog.TooltipPopup;

public class GameScreen extends BaseScreen {
    /**
     * These three are static, so each new GameScreen overwrites the values the previous one set in
     * buildStage.
     */
    public static EnemyActor monster;
    public static BackgroundView backgroundView;
    public static InfoPopup timerTooltip;
    AutoToggle autoToggle;
    /**
     * Wall-clock milliseconds of the last tap inside playArea. It is zero until the first tap, so
     * both cooldowns count as over from the start.
     */
    private long lastTouchTime;

    private TopChatButton chatButton;
    private GoogleAchievementsButton achievementsButton;
    /**
     * Region, in stage units, where a touch counts as a hit. It is rebuilt on every resize by
     * updateSizes.
     */
    Rectangle playArea;
    HealthBar bonusBar;
    public LevelSelector levelSelector;
    ProgressLabel progressLabel;
    BonusLabel bonusLabel;
    LevelList levelList;
    HudBar hudBar;
    StatsPanel statsPanel;
    public HeroTabButton heroTab;
    HpLabel hpLabel;
    Pentagram pentagram;
    CoinShower leftCoins;
    CoinShower rightCoins;
    NewWorldButton newWorldButton;
    Image tapImage;
    PentagramGroup pentagramGroup;

    float startX;
    float startY;
    /**
     * Swipe length gathered since the last swipe hit or play-area tap, in stage units.
     */
    float panDistance;
    GameLogic logic;
    private ObservableTable rewardTable;

    public GameScreen(Viewport viewport, Batch batch, GameLogic logic) {
        super(viewport, batch);
        this.logic = logic;
        rewardTable = new ObservableTable(7);
        rewardTable.align(Align.bottom);
        buildStage();
    }

    private void buildStage() {
        // The rectangle spans x from 80 up to the stage's right edge, and y from 110 up to 150
        // below the top. On a 720x1280 stage that is x 80..720 and y 110..1130.
        playArea = new Rectangle(80, 110, stage.getWidth() - 80, stage.getHeight() - 110 - 150);
        backgroundView = new BackgroundView(stage.getWidth(), stage.getHeight(), logic);
        stage.addActor(backgroundView);
        newWorldButton = new NewWorldButton();
        stage.addActor(newWorldButton);
        logic.addListener(newWorldButton);
        pentagramGroup = new PentagramGroup();
        stage.addActor(pentagramGroup);
        logic.addListener(pentagramGroup);
        pentagram = new Pentagram(stage.getWidth() / 2, stage.getHeight() / 2);
        leftCoins = new CoinShower(300, 300, Assets.coinShowerLeft);
        rightCoins = new CoinShower(300, 300, Assets.coinShowerRight);
        // The coin showers and pentagram are passed in before they are added to the stage, so the
        // monster can drive them. The stage order below sets which one draws on top.
        monster = new EnemyActor(logic, pentagram, leftCoins, rightCoins);
        stage.addActor(pentagram);
        stage.addActor(monster);
        ClickerGame.instance.tutorialController.setClickTarget(monster);
        hudBar = new HudBar(logic, true);
        // Centered horizontally, with its top edge flush with the stage top. layoutActors repeats
        // this on resize.
        hudBar.setPosition(stage.getWidth() / 2 - hudBar.getWidth() / 2, stage.getHeight() - hudBar.getHeight());
        stage.addActor(hudBar);
        levelSelector = new LevelSelector(logic, backgroundView);
        stage.addActor(levelSelector);
        progressLabel = new ProgressLabel(logic, stage.getWidth() / 2, stage.getHeight() - 170);
        stage.addActor(progressLabel);
        bonusLabel = new BonusLabel();
        stage.addActor(bonusLabel);
        statsPanel = new StatsPanel(logic);
        stage.addActor(statsPanel);
        // The monster gets no touches of its own. Hits come only from the stage gesture listener,
        // which keeps taps from landing twice.
        monster.setTouchable(Touchable.disabled);
        pentagram.setTouchable(Touchable.disabled);

        stage.addActor(leftCoins);
        stage.addActor(rightCoins);
        rightCoins.setTouchable(Touchable.disabled);
        levelList = new LevelList(logic, stage.getHeight() - 100);

        stage.addActor(levelList);
        heroTab = new HeroTabButton();
        stage.addActor(heroTab);
        logic.addListener(heroTab);
        ClickerGame.instance.tutorialController.setHeroTarget(heroTab);

        stage.addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // every 300 units of swipe distance count as one hit
                panDistance += Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // Each pan step adds its straight-line length. Steps of (30, 40) add 50 each, so
                // the sixth step reaches 300, fires one hit and resets the total to 0; any length
                // past 300 is dropped.
                if (panDistance >= 300) {
                    monster.onHit(true);
                    panDistance = 0;
                }
            }

            @Override
            public void touchDown(InputEvent event, float touchX, float touchY, int pointer, int button) {
                // Pointers 0 to 4 are accepted. A sixth or later simultaneous finger is stopped
                // and ignored.
                if (pointer >= 5) {
                    event.stop();
                    return;
                }
                // Only touches inside playArea become hits and reset the swipe and cooldown
                // tracking; other touches fall through untouched.
                if (playArea.contains(touchX, touchY)) {
                    monster.onHit(true);
                    // The random offset puts the effect's center between 60 left and 20 right of
                    // the touch, and between 20 below and 60 above it.
                    tapImage.setPosition(touchX - tapImage.getWidth() / 2 - 60 + (float) Math.random() * 80,
                            touchY - tapImage.getHeight() / 2 - 20 + (float) Math.random() * 80);
                    // Alpha is forced back to 1 first, so a tap during a running fade restarts the
                    // effect fully visible before it fades and spins for 0.25 s.
                    tapImage.addAction(Actions.sequence(
                            Actions.alpha(1),
                            Actions.parallel(Actions.alpha(0, 0.25f), Actions.rotateBy(360, 0.25f))));
                    startX = touchX;
                    startY = touchY;
                    // A tap starts a fresh swipe count, so a tap and a swipe never combine toward
                    // the same hit.
                    panDistance = 0;
                    // This timestamp feeds isTapCooldownOver and isLongCooldownOver.
                    lastTouchTime = System.currentTimeMillis();
                    event.stop();
                }
            }
        });
        bonusBar = new HealthBar(logic);
        stage.addActor(bonusBar);
        hpLabel = new HpLabel(logic);
        stage.addActor(hpLabel);
        timerTooltip = new InfoPopup(stage);
        timerTooltip.open();
        autoToggle = new AutoToggle();
        stage.addActor(autoToggle);
        // tapImage is made here, after the gesture listener, but it exists before any touch can
        // reach that listener. It is added last so it draws over the monster.
        tapImage = new Image(Assets.tapEffect);
        tapImage.setOrigin(tapImage.getWidth() / 2, tapImage.getHeight() / 2);
        // The effect starts invisible, so nothing shows until the first tap.
        tapImage.addAction(Actions.alpha(0));
        tapImage.setTouchable(Touchable.disabled);
        stage.addActor(tapImage);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.A) {
                    ClickerGame.ratePrompter.maybeAskRate(11);
                }
                // ESCAPE and BACK both go through exitApp, which closes an open overlay before it
                // exits. Every key returns true, so the stage marks it handled.
                if (keycode == Input.Keys.ESCAPE) {
                    exitApp();
                }
                if (keycode == Input.Keys.BACK) {
                    exitApp();
                }
                return true;
            }
        });
        achievementsButton = new GoogleAchievementsButton();
        // The button is always created, because layoutActors positions it unconditionally. It is
        // only added to the stage on desktop or when ClickerGame.isRunning() is true.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop || ClickerGame.isRunning()) {
            stage.addActor(achievementsButton);
        }
        chatButton = new TopChatButton();
        stage.addActor(chatButton);
        stage.addActor(rewardTable);
        // The children must be in the table before rebuild lays them out.
        addBarItems();
        rewardTable.rebuild();
    }

    private void addBarItems() {
        rewardTable.align(Align.bottom);
        TreasureChest treasureChest = new TreasureChest(logic);
        rewardTable.addChild(treasureChest);
        ShareButton shareButton = new ShareButton();
        rewardTable.addChild(shareButton);
        VideoButton videoButton = new VideoButton();
        rewardTable.addChild(videoButton);
        VkGroupButton vkGroupButton = new VkGroupButton();
        rewardTable.addChild(vkGroupButton);
        rewardTable.listenTo(GameEvent.FB_ENABLE, GameEvent.SONIC_ENABLE, GameEvent.VK_GROUP_JOIN, GameEvent.CURRENT_LEVEL);
    }

    /**
     * Places the reward table from its widest cell. If the widest max width is 160 on a 720-wide
     * stage, x is 640 and y is 130. An empty table gives max 0, which puts x at the stage's right
     * edge.
     */
    private void positionBar() {
        float max = 0;
        for (Cell cell : rewardTable.getCells()) {
            if (max < cell.getMaxWidth()) {
                max = cell.getMaxWidth();
            }
        }
        rewardTable.setPosition(stage.getWidth() - max / 2, 130);
    }

    /**
     * Must run before layoutActors: levelList.relayout sets the list height that layoutActors
     * reads to place it.
     */
    private void updateSizes() {
        backgroundView.resize(stage.getWidth(), stage.getHeight());
        playArea.set(80, 110, stage.getWidth() - 80, stage.getHeight() - 110 - 150);

        levelList.relayout(stage.getHeight() - 100);
    }

    private void layoutActors() {
        hudBar.setPosition(stage.getWidth() / 2 - hudBar.getWidth() / 2, stage.getHeight() - hudBar.getHeight());
        // Centered, directly under hudBar, so hudBar's size must already be final.
        levelSelector.setPosition(stage.getWidth() / 2 - levelSelector.getWidth() / 2, stage.getHeight() - hudBar.getHeight() - levelSelector.getHeight());
        progressLabel.setAnchor(stage.getWidth() / 2, stage.getHeight() - 170);
        bonusLabel.setAnchor(stage.getWidth() / 2, stage.getHeight() - 170);
        statsPanel.setPosition(0, -30);

        float enemyX = stage.getWidth() / 2 - monster.getWidth() / 2 + 15;
        // Math.max keeps the monster at least 115 up, so on short screens it does not slide under
        // the bottom controls.
        float enemyY = Math.max(115, stage.getHeight() - 320 - monster.getHeight() / 2);
        monster.setPosition(enemyX, enemyY);

        // Centered on the monster horizontally and 10 above its bottom edge, so it follows the
        // monster position set just above.
        pentagramGroup.setPosition(enemyX + monster.getWidth() / 2 - pentagramGroup.getWidth() / 2, enemyY + 10);

        pentagram.setCenter(stage.getWidth() / 2, stage.getHeight() / 2);
        // Both showers are centered 40 left of the monster's center, 50 below its bottom, and
        // never lower than 146.
        leftCoins.setPosition(enemyX + monster.getWidth() / 2 - leftCoins.getWidth() / 2 - 40, Math.max(146, enemyY - 50));
        rightCoins.setPosition(enemyX + monster.getWidth() / 2 - rightCoins.getWidth() / 2 - 40, Math.max(146, enemyY - 50));
        // The list's top sits 110 below the stage top. A list taller than that space is pinned at
        // y 0 instead.
        levelList.setPosition(0, Math.max(0, stage.getHeight() - 110 - levelList.getHeight()));
        heroTab.setPosition(80, 35);
        chatButton.setPosition(stage.getWidth() - 15, stage.getHeight() - 140, Align.topRight);
        // chatButton.getY() is its bottom edge once it has been placed by its top-right corner.
        // This puts the new-world button's top 10 below the chat button, so the chat button must
        // be placed first.
        newWorldButton.setPosition(stage.getWidth() - 5, chatButton.getY() - 10, Align.topRight);
        // The bonus bar sits halfway between the top of the hero tab and the bottom of the monster,
        // but never lower than 120. That means heroTab and monster must be placed before this
        // line.
        bonusBar.setPosition(stage.getWidth() / 2 - bonusBar.getWidth() / 2, Math.max(120, (heroTab.getY() + heroTab.getHeight() + monster.getY()) / 2));
        // Its top sits half a label height below the bonus bar's bottom, so it moves with the bar.
        hpLabel.setPosition(stage.getWidth() / 2 - hpLabel.getWidth() / 2, bonusBar.getY() - hpLabel.getHeight() * 1.5f);
        timerTooltip.setPosition(levelList.getWidth(), 0);
        autoToggle.setPosition(13, stage.getHeight() - 71);
        // The casts drop the fractional part of the position.
        achievementsButton.setPosition((int) (stage.getWidth() - achievementsButton.getWidth() - 17), (int) (stage.getHeight() - achievementsButton.getHeight() * 1.4f));

        // Runs last in the layout because it reads the stage width and the cells' widths.
        positionBar();
    }

    @Override
    public void exitApp() {
        if (timerTooltip != null && timerTooltip.isVisible()) {
            timerTooltip.setVisible(false);
            return;
        }
        for (Actor actor : stage.getActors()) {
            if (actor instanceof RewardPopup) {
                actor.remove();
                ClickerGame.welcomeShown = false;
                return;
            }
        }
        super.exitApp();
    }

    public void showTooltip(float x, float y) {
        // Within 400 ms of a play-area hit, nothing opens. This keeps a hit from also opening the
        // tooltip.
        if (isTapCooldownOver()) {
            final TooltipPopup tooltip = new TooltipPopup(stage, x, y);
            // The hero name passed into the text depends on whether the world parity is 0.
            tooltip.setText(LocalizedText.NEW_WORLD_DISABLE_TEXT.format(logic.getWorldState().getParity() == 0 ? LocalizedText.getHero(20, 0) : LocalizedText.getHero(20, 1)));
            tooltip.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A touch anywhere on the tooltip removes it. Returning false means this
                    // listener does not track the rest of that touch.
                    stage.getRoot().removeActor(tooltip);
                    event.stop();
                    return false;
                }
            });
            tooltip.open();
        }
    }

    public void showNewWorldDialog() {
        if (isTapCooldownOver()) {
            // Opens on the stage from ScreenManager.getStage rather than on this screen's own
            // stage, and is given total souls times 10.
            NewWorldDialog newWorldDialog = new NewWorldDialog(ScreenManager.getStage(), ClickerGame.instance.logic.getTotalSouls() * 10);
            newWorldDialog.centerContent();
            newWorldDialog.open();
        }
    }

    public boolean isTapCooldownOver() {
        return System.currentTimeMillis() - lastTouchTime > 400;
    }

    public boolean isLongCooldownOver() {
        return System.currentTimeMillis() - lastTouchTime > 1000;
    }

    @Override
    public void render(float delta) {
        // A pending save is applied before this frame's logic ticks.
        ClickerGame.applyPendingSave();
        // Idle progress advances only while the monster is alive. Otherwise syncTimes runs instead
        // of tickIdle.
        if (monster.isAlive()) {
            logic.tickIdle();
        } else {
            logic.syncTimes();
        }
        // The treasure is ticked with the game clock's current time, not with this frame's delta.
        logic.getTreasure().tick(ClickerGame.clock.getTime());
        super.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        // super.resize updates the viewport first, so the stage sizes read below are the new ones.
        super.resize(width, height);
        updateSizes();
        layoutActors();
        // The tutorial controller is resized after layoutActors, so it sees the final stage size.
        ClickerGame.instance.tutorialController.setStageSize(stage.getWidth(), stage.getHeight());
    }
}

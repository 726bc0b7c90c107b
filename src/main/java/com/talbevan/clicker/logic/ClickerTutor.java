/*
 * Runs a step-by-step tutorial over two scene2d stages, the monster screen and the shop screen.
 * Each call to state places one or two Assistant overlays, with a highlight circle and a text, on
 * those stages. Each overlay's touch listener acts only when the touch lands on a target: an
 * actor's bounds or a fixed rectangle. It then performs the target's action itself (switching
 * screens, buying a hero, starting a magic), removes itself from its stage and from
 * activeAssistants, and either moves on with another state call or ends the step through
 * tutor.setState(false). setTutor and the monster screen must be in place before state runs and
 * before any overlay is touched.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Clicker;
import com.talbevan.clicker.MonsterScreen;
import com.talbevan.clicker.ShopScreen;
import com.talbevan.clicker.Sounds;
import com.talbevan.clicker.actors.Assistant;
import com.talbevan.clicker.actors.AssistantAskRate;

import java.util.HashSet;
import java.util.Set;

public class ClickerTutor implements TutorActions {

    /**
     * Receives setState(false) when a step ends and finish() after the MAGIC step. A listener
     * throws a NullPointerException if setTutor was never called.
     */
    Tutor tutor;
    /**
     * Set from the monster stage on every state call. Listeners read these fields at touch time,
     * so their rectangles use the most recent size, not the size at creation.
     */
    float WIDTH, HEIGHT;

    /**
     * Every overlay shown and not yet dismissed, across both stages, so that removeAssistants can
     * clear them all at once.
     */
    Set<Assistant> activeAssistants = new HashSet<Assistant>();

    MonsterScreen monsterScreen;
    ShopScreen shopScreen;

    /**
     * Either screen may be replaced later through the setters. Listeners read the fields at touch
     * time, so an overlay created earlier will act on the replacement.
     */
    public ClickerTutor(MonsterScreen monsterScreen, ShopScreen shopScreen) {
        this.monsterScreen = monsterScreen;
        this.shopScreen = shopScreen;
    }

    public void setMonsterScreen(MonsterScreen monsterScreen) {
        this.monsterScreen = monsterScreen;
    }

    public void setShopScreen(ShopScreen shopScreen) {
        this.shopScreen = shopScreen;
    }

    /**
     * Shows the overlays for one tutorial step. Every listener calls event.stop() so the touch
     * goes no further, and returns false so it gets no touchUp or drag for that pointer. Touches
     * that miss the target leave the overlay in place. Two chains advance without the tutor:
     * FIRST_HERO leads to DPS_TABLE, and SECOND_HERO leads to DPS_TABLE2.
     */
    @Override
    public void state(TutorState state) {
        // The shop overlays are also sized from the monster stage, so both stages are assumed to
        // share the same dimensions.
        WIDTH = monsterScreen.getStage().getWidth();
        HEIGHT = monsterScreen.getStage().getHeight();
        // Declared once for the FIRST_HERO, SECOND_HERO, UPGRADE and SECOND_LEVEL cases. Each case
        // assigns it exactly once, which keeps a final local legal and lets the anonymous
        // listeners capture it.
        final Assistant assistant;
        switch (state) {
            case START:
                final Assistant assistantStart = new Assistant(WIDTH, HEIGHT);
                assistantStart.setCirclePosition(monsterScreen.getStage().getWidth() * 0.56f, HEIGHT * 0.54f);
                assistantStart.setManPosition(49, HEIGHT - 220);
                assistantStart.setText("Приветствую тебя, мой господин! Кликай или свайпай по монстру, чтобы убить его.");
                assistantStart.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // The listener's x and y are handed over as stage coordinates, and only a
                        // touch inside the monster's current bounds ends this step.
                        if (touchOnActor(x, y, MonsterScreen.monster)) {
                            assistantStart.remove();
                            activeAssistants.remove(assistantStart);
                            tutor.setState(false);
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantStart);
                activeAssistants.add(assistantStart);
                break;
            case FIRST_HERO:
                assistant = new Assistant(WIDTH, HEIGHT);
                assistant.setCirclePosition(185, 60);
                assistant.setManPosition(40, 230);
                assistant.setText("Наймите героя, чтобы увеличить Click урон и убивать монстров быстрее!");
                assistant.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (touchOnActor(x, y, monsterScreen.shopButton)) {
                            assistant.remove();
                            activeAssistants.remove(assistant);
                            monsterScreen.shopButton.setES(false);
                            Clicker.game.setShop();
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistant);
                activeAssistants.add(assistant);

                // Created at the same time as the first overlay but added to the shop stage, so it
                // appears once the first overlay's handler switches to the shop.
                final Assistant assistantFirstButton = new Assistant(WIDTH, HEIGHT);
                assistantFirstButton.setCirclePosition(308, HEIGHT - 146);
                assistantFirstButton.setManPosition(49, HEIGHT - 495);
                assistantFirstButton.setText("Наймите героя, чтобы увеличить Click урон и убивать монстров быстрее!");
                assistantFirstButton.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // The first shop item's action is performed here rather than by the item,
                        // because event.stop() keeps the touch from reaching it.
                        if (touchOnActor(x, y, shopScreen.shop.firstItem)) {
                            assistantFirstButton.remove();
                            activeAssistants.remove(assistantFirstButton);
                            // The upgrade sound plays only when buyHero reports success. The
                            // tutorial moves on to DPS_TABLE even when the purchase fails.
                            if (Clicker.game.logic.buyHero(1)) {
                                Sounds.UPGRADE.play();
                            }
                            state(TutorState.DPS_TABLE);
                        }
                        event.stop();
                        return false;
                    }
                });
                shopScreen.getStage().addActor(assistantFirstButton);
                activeAssistants.add(assistantFirstButton);

                break;
            case DPS_TABLE:
                // This step posts two overlays again: a shop-exit overlay on the shop stage and a
                // damage-table overlay on the monster stage. The second one becomes visible after
                // the exit switches back to the monster screen.
                final Assistant assistantShopExit = new Assistant(WIDTH, HEIGHT);
                assistantShopExit.setCirclePosition(444, HEIGHT - 34);
                assistantShopExit.setManPosition(49, HEIGHT - 495);
                assistantShopExit.setText("Поздравляем!\nТеперь ваш Click урон удвоился!");
                assistantShopExit.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // This is a fixed hit box for the shop exit, measured down from the top
                        // edge, centred on the highlight. With HEIGHT = 800 it spans x 414..479
                        // and y 733..798.
                        if (new Rectangle(414, HEIGHT - 67, 65, 65).contains(x, y)) {
                            // The screen switches before this overlay removes itself. The step is
                            // not ended here; the damage-table overlay ends it.
                            Clicker.game.setMonster();
                            assistantShopExit.remove();
                            activeAssistants.remove(assistantShopExit);
                        }
                        event.stop();
                        return false;
                    }
                });
                shopScreen.getStage().addActor(assistantShopExit);
                activeAssistants.add(assistantShopExit);

                final Assistant assistantDPSTable = new Assistant(WIDTH, HEIGHT);
                assistantDPSTable.setCirclePosition(401, 66);
                assistantDPSTable.setManPosition(49, HEIGHT - 495);
                assistantDPSTable.setText("Теперь ваш Click наносит в два раза больше урона! Наймите второго героя и у вас появится DPS - ваших монстров будут убивать ваши Герои!");
                assistantDPSTable.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Any touch at all dismisses this overlay, with no target check, and ends
                        // the step.
                        assistantDPSTable.remove();
                        activeAssistants.remove(assistantDPSTable);
                        tutor.setState(false);
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantDPSTable);
                activeAssistants.add(assistantDPSTable);
                break;
            case SECOND_HERO:
                // Mirrors FIRST_HERO but targets the second shop item and buyHero(2).
                assistant = new Assistant(WIDTH, HEIGHT);
                assistant.setCirclePosition(185, 60);
                assistant.setManPosition(40, 230);
                assistant.setText("Наймите второго героя и у вас появится DPS - ваших монстров будут убивать ваши Герои!");
                assistant.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (touchOnActor(x, y, monsterScreen.shopButton)) {
                            assistant.remove();
                            activeAssistants.remove(assistant);
                            monsterScreen.shopButton.setES(false);
                            Clicker.game.setShop();
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistant);
                activeAssistants.add(assistant);

                final Assistant assistantSecondButton = new Assistant(WIDTH, HEIGHT);
                assistantSecondButton.setCirclePosition(308, HEIGHT - 325);
                assistantSecondButton.setManPosition(49, HEIGHT - 675);
                assistantSecondButton.setText("Наймите второго героя и у вас появится DPS - ваших монстров будут убивать ваши Герои!");
                assistantSecondButton.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (touchOnActor(x, y, shopScreen.shop.secondItem)) {
                            assistantSecondButton.remove();
                            activeAssistants.remove(assistantSecondButton);
                            if (Clicker.game.logic.buyHero(2)) {
                                Sounds.UPGRADE.play();
                            }
                            // As with the first hero, the tutorial advances whether or not the
                            // purchase succeeded.
                            state(TutorState.DPS_TABLE2);
                        }
                        event.stop();
                        return false;
                    }
                });
                shopScreen.getStage().addActor(assistantSecondButton);
                activeAssistants.add(assistantSecondButton);
                break;
            case DPS_TABLE2:
                final Assistant assistantShopExit2 = new Assistant(WIDTH, HEIGHT);
                assistantShopExit2.setCirclePosition(444, HEIGHT - 34);
                assistantShopExit2.setManPosition(49, HEIGHT - 495);
                assistantShopExit2.setText("Теперь ваши герои могут сами убивать монстров!");
                assistantShopExit2.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // This box is smaller than the one in DPS_TABLE. With HEIGHT = 800 it
                        // spans x 424..469 and y 743..788, still around the highlight at (444,
                        // 766).
                        if (new Rectangle(424, HEIGHT - 57, 45, 45).contains(x, y)) {
                            Clicker.game.setMonster();
                            assistantShopExit2.remove();
                            activeAssistants.remove(assistantShopExit2);
                        }
                        event.stop();
                        return false;
                    }
                });
                shopScreen.getStage().addActor(assistantShopExit2);
                activeAssistants.add(assistantShopExit2);

                final Assistant assistantDPSTable2 = new Assistant(WIDTH, HEIGHT);
                assistantDPSTable2.setCirclePosition(401, 66);
                assistantDPSTable2.setManPosition(49, HEIGHT - 495);
                assistantDPSTable2.setText("Нанимайте новых героев и прокачивайте их, чтобы увеличить свои DPS и Click Damage");
                assistantDPSTable2.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        assistantDPSTable2.remove();
                        activeAssistants.remove(assistantDPSTable2);
                        tutor.setState(false);
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantDPSTable2);
                activeAssistants.add(assistantDPSTable2);
                break;
            case BOSS:
                final Assistant assistantBoss = new Assistant(WIDTH, HEIGHT);
                assistantBoss.setCirclePosition(WIDTH * 0.56f, HEIGHT * 0.54f);
                assistantBoss.setManPosition(49, HEIGHT - 220);
                assistantBoss.setText("Это бос, его нужно убить за 30 секунд!");
                // The boss timer is paused while the explanation is on screen, so the time spent
                // reading is not counted.
                Clicker.game.logic.setBossTimerPause(true);
                assistantBoss.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (touchOnActor(x, y, MonsterScreen.monster)) {
                            assistantBoss.remove();
                            activeAssistants.remove(assistantBoss);
                            // The pause is lifted before startBossTimer, so the timer starts
                            // running as soon as the player touches the boss.
                            Clicker.game.logic.setBossTimerPause(false);
                            Clicker.game.logic.startBossTimer();
                            tutor.setState(false);
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantBoss);
                activeAssistants.add(assistantBoss);
                break;
            case UPGRADE:
                // Unlike the hero steps, touching the shop button here switches to the shop
                // without calling setES(false) on the button.
                assistant = new Assistant(WIDTH, HEIGHT);
                assistant.setCirclePosition(185, 60);
                assistant.setManPosition(40, 230);
                assistant.setText("Развивайте героев для повышения эффективности и открытия магий!");
                assistant.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (touchOnActor(x, y, monsterScreen.shopButton)) {
                            assistant.remove();
                            activeAssistants.remove(assistant);
                            Clicker.game.setShop();
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistant);
                activeAssistants.add(assistant);

                final Assistant assistantUpgrade = new Assistant(WIDTH, HEIGHT);
                assistantUpgrade.setCirclePosition(41, HEIGHT - 233);
                assistantUpgrade.setManPosition(60, HEIGHT - 530);
                assistantUpgrade.setText("Развивайте героев для повышения эффективности и открытия магий!");
                assistantUpgrade.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // The target is found through the item's real bounds, while the highlight
                        // sits at a fixed spot (41, HEIGHT - 233). The scrollTop call below runs
                        // before the overlay is shown.
                        if (touchOnActor(x, y, shopScreen.shop.firstItem)) {
                            // Applies the first upgrade of shop hero 1 directly, then ends the
                            // step. removeAssistants also clears the monster-stage overlay if it
                            // is still up.
                            Clicker.game.logic.upgrade(Clicker.game.logic.getShopHero(1).getUpgrades().get(0));
                            tutor.setState(false);
                            removeAssistants();
                        }
                        event.stop();
                        return false;
                    }
                });
                shopScreen.shop.scrollTop();
                shopScreen.getStage().addActor(assistantUpgrade);
                activeAssistants.add(assistantUpgrade);
                break;
            case MAGIC:
                final Assistant assistantMagic = new Assistant(WIDTH, HEIGHT);
                assistantMagic.setCirclePosition(41, HEIGHT - 142);
                assistantMagic.setManPosition(60, HEIGHT - 530);
                assistantMagic.setText("Магия 'Верный палец' в течиние 30 секунд выполнит 300 кликов!");
                assistantMagic.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Fixed box around the highlight at (41, HEIGHT - 142). With HEIGHT = 800
                        // it covers x 0..69 and y 627..689.
                        if (new Rectangle(0, HEIGHT - 173, 69, 62).contains(x, y)) {
                            // Starts the magic at index 1 of the list, stamped with the device
                            // clock.
                            Clicker.game.logic.getMagics().get(1).start(Clicker.deviceTime.getTime());
                            tutor.setState(false);
                            removeAssistants();
                            // MAGIC is the only step that calls tutor.finish(), after its overlays
                            // are cleared.
                            tutor.finish();
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantMagic);
                activeAssistants.add(assistantMagic);
                break;
            case SECOND_LEVEL:
                assistant = new Assistant(WIDTH, HEIGHT);
                assistant.setCirclePosition(240, HEIGHT - 100);
                assistant.setManPosition(40, HEIGHT - 520);
                assistant.setText("Перейдите на следующий уровень!");
                assistant.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // With HEIGHT = 800 the box covers x 203..281 and y 662..740, around the
                        // highlight at (240, 700). The level is changed in the logic first, and
                        // the selector is then updated to match.
                        if (new Rectangle(203, HEIGHT - 138, 78, 78).contains(x, y)) {
                            Clicker.game.logic.selectLevel(2);
                            monsterScreen.levelSelect.selectSecondItem();
                            tutor.setState(false);
                            removeAssistants();
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistant);
                activeAssistants.add(assistant);
                break;
            case BOSS_FAIL:
                final Assistant assistantBossFail = new Assistant(WIDTH, HEIGHT);
                assistantBossFail.setCirclePosition(200, HEIGHT - 100);
                assistantBossFail.setManPosition(40, HEIGHT - 520);
                assistantBossFail.setText("Вернитесь на предыдущую локацию, чтобы накопить денег и прокачать героев, а потом попробуйте еще раз убить боса!");
                // The boss timer stays paused until the player touches the marked box. With HEIGHT
                // = 800 that box covers x 159..237 and y 674..752.
                Clicker.game.logic.setBossTimerPause(true);
                assistantBossFail.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (new Rectangle(159, HEIGHT - 126, 78, 78).contains(x, y)) {

                            assistantBossFail.remove();
                            activeAssistants.remove(assistantBossFail);

                            // Order of the handler: select level 4 in the logic, sync the level
                            // selector, move the monster on, and only then resume the boss timer.
                            Clicker.game.logic.selectLevel(4);
                            monsterScreen.levelSelect.selectFourthItem();

                            MonsterScreen.monster.selectNextMonster();
                            Clicker.game.logic.setBossTimerPause(false);

                            tutor.setState(false);
                        }
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantBossFail);
                activeAssistants.add(assistantBossFail);
                break;
            case ASK_RATE:
                // Declared without final, but it is never reassigned, so the listener may capture
                // it. It is stored in Set<Assistant>, so AssistantAskRate must be a subtype of
                // Assistant.
                AssistantAskRate assistantAskRate = new AssistantAskRate(WIDTH, HEIGHT);
                assistantAskRate.setManPosition(270, HEIGHT - 222);
                assistantAskRate.setText("Мой господин,\n поддержи своих преданных героев, поставь рейтинг 5*\n\nСпасибо!\n\n");
                assistantAskRate.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Any touch dismisses this overlay.
                        activeAssistants.remove(assistantAskRate);
                        assistantAskRate.remove();
                        tutor.setState(false);
                        event.stop();
                        return false;
                    }
                });
                monsterScreen.getStage().addActor(assistantAskRate);
                activeAssistants.add(assistantAskRate);
                break;
            // States with no case here show nothing and leave activeAssistants unchanged.
            default:
                break;
        }
    }

    // Checks whether the stage point (x, y) lies within the actor's bounds.
    private boolean touchOnActor(float x, float y, Actor actor) {
        // Converts into the actor's own space, so the test follows the actor wherever it has been
        // moved or scrolled. In local space its bounds run from (0, 0) to (width, height).
        Vector2 relative = actor.stageToLocalCoordinates(new Vector2(x, y));
        // Rectangle.contains includes the edges, so a touch exactly on the border counts as a hit.
        Rectangle actorRectangle = new Rectangle(0, 0, actor.getWidth(), actor.getHeight());
        return actorRectangle.contains(relative.x, relative.y);
    }

    public void removeAssistants() {
        // Each overlay is removed from its stage inside the loop, and the set is cleared only
        // afterwards. Removing entries from the set while iterating it would throw
        // ConcurrentModificationException.
        for (Assistant activeAssistant : activeAssistants) {
            activeAssistant.remove();
        }
        activeAssistants.clear();
    }

    /**
     * Must be called before any overlay is touched, since every step that ends calls back into the
     * tutor.
     */
    public void setTutor(Tutor tutor) {
        this.tutor = tutor;
    }
}

/*
 * Turns tutorial and prompt hints into overlay panels. onHint builds one or two TutorPanel
 * subclasses for the hint type and gives each a layoutContent override with fixed badge and
 * character positions. Each panel gets a touch listener that hit-tests a target actor or a fixed
 * rectangle. On a hit the listener removes the panel, performs the game action itself (buying,
 * upgrading, setting the level, starting a timer) and usually unpauses the hint tracker. Targets,
 * screens and the tracker come in through setters and must be set before a hint that uses them
 * arrives. Some hints chain: FIRST_HERO leads to DPS_TABLE and SECOND_HERO leads to DPS_TABLE2.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.invite.BaseScreen;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.ButtonDialog;
import com.talbevan.clicker.ui.ConfirmDialog;
import com.talbevan.clicker.ui.EnemyActor;
import com.talbevan.clicker.ui.FacebookDialog;
import com.talbevan.clicker.ui.ToggleActor;
import com.talbevan.clicker.ui.TutorPanel;
import com.talbevan.clicker.ui.UpdateDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Each onHint call builds new panels, so a hint delivered twice shows a second set on top of the
 * first.
 */
public class TutorialController implements HintListener {
    /**
     * Records every panel placed on a stage so that clearTutorials and setStageSize can reach it.
     * Because it is a set, adding the same panel twice has no effect.
     */
    Set<TutorPanel> activeTutorials = new HashSet<TutorPanel>();
    float stageWidth;
    float stageHeight;

    /**
     * Maps the point through the actor's stage-to-local transform and tests it against the box
     * from (0,0) to (width,height). For example, an unscaled actor at stage (100,200) sized 50x50
     * turns (120,230) into local (20,30), which is inside.
     */
    private boolean isInside(float x, float y, Actor actor) {
        Vector2 coords = new Vector2(x, y);
        coords = actor.stageToLocalCoordinates(coords);
        return new Rectangle(0f, 0f, actor.getWidth(), actor.getHeight()).contains(coords.x, coords.y);
    }

    /**
     * Takes each recorded panel off its stage, whichever stage that is, and then empties the set.
     * Panels created for a hint but not yet added are not affected.
     */
    public void clearTutorials() {
        for (TutorPanel tutorPanel : activeTutorials) {
            tutorPanel.remove();
        }
        activeTutorials.clear();
    }

    /**
     * Stores the new size and asks every recorded panel to run its layoutContent override again.
     */
    public void setStageSize(float stageWidth, float stageHeight) {
        this.stageWidth = stageWidth;
        this.stageHeight = stageHeight;
        for (TutorPanel tutorPanel : activeTutorials) {
            tutorPanel.layoutContent();
        }
    }

    /**
     * Hit area for the second panel of FIRST_HERO and of UPGRADE.
     */
    Actor upgradeTarget;
    public void setUpgradeTarget(Actor upgrade) {
        upgradeTarget = upgrade;
    }

    /**
     * Hit area for the first panel of FIRST_HERO, SECOND_HERO and UPGRADE. The first two of these
     * also call setActive(false) on it.
     */
    ToggleActor heroTarget;
    public void setHeroTarget(ToggleActor heroTarget) {
        this.heroTarget = heroTarget;
    }

    /**
     * Hit area that dismisses the START and BOSS panels.
     */
    Actor clickTarget;
    public void setClickTarget(EnemyActor clickTarget) {
        this.clickTarget = clickTarget;
    }

    BaseScreen mainScreen;
    public void setMainScreen(BaseScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    /**
     * Panels resume it with setPaused(false); MAGIC also calls shutdown on it.
     */
    TutorialTracker hintController;
    public void setHintController(TutorialTracker hintController) {
        this.hintController = hintController;
    }

    @Override
    public void onHint(final HintType type) {
        if (mainScreen != null) {
            stageWidth = mainScreen.getStage().getWidth();
            stageHeight = mainScreen.getStage().getHeight();
        } else if (ScreenManager.getStage() != null) {
            stageWidth = ScreenManager.getStage().getWidth();
            stageHeight = ScreenManager.getStage().getHeight();
        }

        // Each case sets panel and stage, and the shared tail after the switch adds that one
        // panel. A case with two panels adds its first panel directly and leaves the second to the
        // tail.
        TutorPanel panel;
        ClickListener listener;
        Stage stage = null;
        switch (type) {
            // One panel on the main stage; touching clickTarget dismisses it and unpauses the
            // tracker. Any other touch is swallowed.
            case START: {
                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(stageWidth * 0.56f, stageHeight * 0.54f);
                        setCharacterPosition(49, stageHeight - 220);
                    }
                };
                panel.setText(LocalizedText.TUTOR_START.toString());
                final TutorPanel startPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (isInside(x, y, clickTarget)) {
                            startPanel.remove();
                            activeTutorials.remove(startPanel);
                            hintController.setPaused(false);
                        }
                        // Stopping the event keeps the touch from propagating past the panel.
                        // Returning false means this listener receives no later events for the
                        // same touch.
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();
                break;
            }
            // First panel, on the main stage, points at the hero control; tapping it opens the
            // menu on the hero tab. The second panel goes on the dialog stage and points at
            // upgradeTarget.
            case FIRST_HERO: {
                TutorPanel tutorPanel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(185, 60);
                        setCharacterPosition(40, 230);
                    }
                };
                tutorPanel.setText(LocalizedText.TUTOR_FIRST_HERO.toString());
                tutorPanel.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (isInside(x, y, heroTarget)) {
                            tutorPanel.remove();
                            activeTutorials.remove(tutorPanel);
                            // The hero control is deactivated before the tab event is dispatched
                            // and the menu is shown.
                            heroTarget.setActive(false);
                            EventBus.dispatch(GameEvent.SHOP_SET_HERO_TAB);
                            ScreenManager.showMenu();
                        }
                        event.stop();
                        return false;
                    }
                });
                // Added here because panel and the shared tail can carry only one panel per case.
                mainScreen.getStage().addActor(tutorPanel);

                activeTutorials.add(tutorPanel);

                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        // With stageHeight 800 the badge lands at y = 800 - 146 - 98 = 556.
                        setBadgePosition(308, stageHeight - 146 - 98);
                        setCharacterPosition(49, stageHeight - 495 - 98);
                    }
                };
                panel.setText(LocalizedText.TUTOR_FIRST_HERO.toString());
                final TutorPanel secondPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        if (isInside(x, y, upgradeTarget)) {
                            secondPanel.remove();
                            activeTutorials.remove(secondPanel);
                            // The purchase result only decides whether the sound plays; the chain
                            // to DPS_TABLE runs whether or not buyHeroX2 returned true.
                            if (ClickerGame.instance.logic.buyHeroX2(1)) {
                                SoundEffect.UPGRADE.play();
                            }
                            // The recursive call builds and adds the DPS_TABLE panels at once,
                            // after this panel has already been removed from the stage and the
                            // set.
                            onHint(HintType.DPS_TABLE);
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                // Placed on dialogScreen's stage, which the first panel's tap brings up through
                // showMenu.
                stage = dialogScreen.getStage();
                break;
            }
            // First panel, on the dialog stage, waits for a tap in a fixed close box and then goes
            // back. The second panel, on the main stage, shows the click text and closes on any
            // touch.
            case DPS_TABLE: {
                TutorPanel tutorPanel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(444, stageHeight - 34);
                        setCharacterPosition(49, stageHeight - 495);
                    }
                };
                tutorPanel.setText(LocalizedText.TUTOR_CONGRATULATIONS.toString());
                tutorPanel.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // The box is in the panel's touch coordinates and sits near the top. With
                        // stageHeight 800 it covers x 414 to 479 and y 733 to 798, edges included.
                        Rectangle closeRect = new Rectangle(414, stageHeight - 67, 65, 65);
                        if (closeRect.contains(x, y)) {
                            ScreenManager.goBack();
                            tutorPanel.remove();
                            activeTutorials.remove(tutorPanel);
                        }
                        event.stop();
                        return false;
                    }
                });
                dialogScreen.getStage().addActor(tutorPanel);
                activeTutorials.add(tutorPanel);

                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(401, 66);
                        setCharacterPosition(49, stageHeight - 495);
                    }
                };
                panel.setText(LocalizedText.TUTOR_CLICK.toString());
                final TutorPanel secondPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // There is no hit test here: any touch dismisses the panel and unpauses
                        // the tracker.
                        secondPanel.remove();
                        activeTutorials.remove(secondPanel);
                        hintController.setPaused(false);
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();
                break;
            }
            // Same two-panel flow as FIRST_HERO with different text and badge offsets. The second
            // panel hit-tests secondHeroTarget, buys with buyHeroX2(2) and chains to DPS_TABLE2.
            case SECOND_HERO: {
                TutorPanel tutorPanel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(185, 60);
                        setCharacterPosition(40, 230);
                    }
                };
                tutorPanel.setText(LocalizedText.TUTOR_SECOND_HERO.toString());
                tutorPanel.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (isInside(x, y, heroTarget)) {
                            tutorPanel.remove();
                            activeTutorials.remove(tutorPanel);
                            heroTarget.setActive(false);
                            EventBus.dispatch(GameEvent.SHOP_SET_HERO_TAB);

                            ScreenManager.showMenu();
                        }
                        event.stop();
                        return false;
                    }
                });
                mainScreen.getStage().addActor(tutorPanel);

                activeTutorials.add(tutorPanel);

                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(308, stageHeight - 325 - 98);
                        setCharacterPosition(49, stageHeight - 300);
                    }
                };
                panel.setText(LocalizedText.TUTOR_SECOND_HERO.toString());
                final TutorPanel secondPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        if (isInside(x, y, secondHeroTarget)) {
                            secondPanel.remove();
                            activeTutorials.remove(secondPanel);
                            if (ClickerGame.instance.logic.buyHeroX2(2)) {
                                SoundEffect.UPGRADE.play();
                            }
                            // The next step is shown whether or not the purchase succeeded, as in
                            // the first hero flow.
                            onHint(HintType.DPS_TABLE2);
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = dialogScreen.getStage();
                break;
            }
            // Same pair as DPS_TABLE, with a smaller close box and the DPS and new-heroes texts.
            case DPS_TABLE2: {
                TutorPanel tutorPanel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(444, stageHeight - 34);
                        setCharacterPosition(49, stageHeight - 495);
                    }
                };

                tutorPanel.setText(LocalizedText.TUTOR_DPS.toString());
                tutorPanel.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // With stageHeight 800 the box covers x 424 to 469 and y 743 to 788.
                        Rectangle closeRect = new Rectangle(424, stageHeight - 57, 45, 45);
                        if (closeRect.contains(x, y)) {
                            ScreenManager.goBack();
                            tutorPanel.remove();
                            activeTutorials.remove(tutorPanel);
                        }
                        event.stop();
                        return false;
                    }
                });
                dialogScreen.getStage().addActor(tutorPanel);
                activeTutorials.add(tutorPanel);

                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(401, 66);
                        setCharacterPosition(49, stageHeight - 495);
                    }
                };
                panel.setText(LocalizedText.TUTOR_NEW_HEROES.toString());
                final TutorPanel secondPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        secondPanel.remove();
                        activeTutorials.remove(secondPanel);
                        hintController.setPaused(false);
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();
                break;
            }
            // The game logic is suspended as soon as this panel is built, not when it is tapped,
            // so the game stays paused while the text is on screen.
            case BOSS: {
                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(stageWidth * 0.56f, stageHeight * 0.54f);
                        setCharacterPosition(49, stageHeight - 220);
                    }
                };
                panel.setText(LocalizedText.TUTOR_BOSS.toString());
                ClickerGame.instance.logic.setSuspended(true);
                final TutorPanel bossPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (isInside(x, y, clickTarget)) {
                            bossPanel.remove();
                            activeTutorials.remove(bossPanel);
                            // The order matters: logic resumes first, then markTimerStart begins
                            // the timer, then the tracker is unpaused.
                            ClickerGame.instance.logic.setSuspended(false);
                            ClickerGame.instance.logic.markTimerStart();
                            hintController.setPaused(false);
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();

                break;
            }
            // First panel, on the main stage, opens the menu when heroTarget is tapped; unlike the
            // hero flows it neither deactivates the target nor switches tabs. The second panel, on
            // the dialog stage, applies an upgrade when upgradeTarget is tapped.
            case UPGRADE: {
                final TutorPanel tutorPanel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(185, 60);
                        setCharacterPosition(40, 230);
                    }
                };
                tutorPanel.setText(LocalizedText.TUTOR_UPGRADE.toString());
                tutorPanel.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (isInside(x, y, heroTarget)) {
                            tutorPanel.remove();
                            activeTutorials.remove(tutorPanel);
                            ScreenManager.showMenu();
                        }
                        event.stop();
                        return false;
                    }
                });
                mainScreen.getStage().addActor(tutorPanel);
                activeTutorials.add(tutorPanel);

                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(41, stageHeight - 233 - 98);
                        setCharacterPosition(60, stageHeight - 530 - 98);
                    }
                };
                panel.setText(LocalizedText.TUTOR_UPGRADE.toString());
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        if (isInside(x, y, upgradeTarget)) {
                            // Applies the first item of hero slot 1 directly instead of leaving it
                            // to the control under the panel.
                            ClickerGame.instance.logic.applyUpgrade(
                                    ClickerGame.instance.logic.getHeroSlot(1).getItems().get(0));
                            hintController.setPaused(false);
                            // This panel is never removed on its own; clearTutorials takes it off
                            // along with any other recorded panel, including the first one if it
                            // is still up.
                            clearTutorials();
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);

                // Dispatched synchronously, so the shop's listeners run before this case's panel
                // reaches the stage.
                EventBus.dispatch(GameEvent.SHOP_SCROLL_TOP);
                stage = dialogScreen.getStage();
                break;
            }
            // Single panel on the main stage that waits for a tap in a fixed box near the top-left
            // corner.
            case MAGIC: {
                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(41, stageHeight - 142);
                        setCharacterPosition(60, stageHeight - 530);
                    }
                };
                panel.setText(LocalizedText.TUTOR_MAGIC.toString());
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // With stageHeight 800 the box covers x 0 to 69 and y 627 to 689.
                        Rectangle rect = new Rectangle(0, stageHeight - 173, 69, 62);
                        if (rect.contains(x, y)) {
                            // Activates timer index 1 with the current clock time, then unpauses,
                            // clears every panel and shuts the tracker down, in that order.
                            ClickerGame.instance.logic.getTimers().get(1).activate(ClickerGame.clock.currentTime());
                            hintController.setPaused(false);
                            clearTutorials();

                            hintController.shutdown();
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();
                break;
            }
            // Single panel; a tap in the 78x78 box at x 203 sets the level to 2 and clears all
            // panels.
            case SECOND_LEVEL: {
                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(240, stageHeight - 100);
                        setCharacterPosition(40, stageHeight - 520);
                    }
                };
                panel.setText(LocalizedText.TUTOR_LEVEL.toString());
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        Rectangle rect = new Rectangle(203, stageHeight - 138, 78, 78);
                        if (rect.contains(x, y)) {
                            ClickerGame.instance.logic.setLevel(2);
                            hintController.setPaused(false);
                            clearTutorials();
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();
                break;
            }
            // Like BOSS, it suspends the logic when the panel is built. A tap in the 78x78 box at
            // x 159 steps back one level and resumes, without calling markTimerStart.
            case BOSS_FAIL: {
                panel = new TutorPanel(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setBadgePosition(200, stageHeight - 100);
                        setCharacterPosition(40, stageHeight - 520);
                    }
                };
                panel.setText(LocalizedText.TUTOR_BOSS_FAIL.toString());
                ClickerGame.instance.logic.setSuspended(true);
                final TutorPanel bossPanel = panel;
                listener = new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        Rectangle rect = new Rectangle(159, stageHeight - 126, 78, 78);
                        if (rect.contains(x, y)) {
                            bossPanel.remove();
                            activeTutorials.remove(bossPanel);
                            // For example, current level 5 becomes level 4; the level is changed
                            // before the logic is unsuspended.
                            ClickerGame.instance.logic.setLevel(ClickerGame.instance.logic.getCurrentLevel() - 1);
                            ClickerGame.instance.logic.setSuspended(false);
                            hintController.setPaused(false);
                        }
                        event.stop();
                        return false;
                    }
                };
                panel.addListener(listener);
                stage = mainScreen.getStage();

                break;
            }
            // Rating prompt on the main stage. The listener reacts to touch release anywhere on
            // the dialog by removing it and unpausing the tracker; it is not stored in listener.
            case ASK_RATE:
                panel = new ButtonDialog(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setCharacterPosition(270, stageHeight - 222);
                    }
                };
                panel.setText(LocalizedText.TUTOR_ASK_RATE.toString());

                // The cast lets the final local carry the subclass type into the listener.
                final ButtonDialog askPanel = (ButtonDialog)panel;

                askPanel.addListener(new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        activeTutorials.remove(askPanel);
                        askPanel.remove();

                        hintController.setPaused(false);
                        event.stop();
                    }
                });

                stage = mainScreen.getStage();

                break;
            // Same dismiss-on-release handling as ASK_RATE, but the dialog goes on the
            // ScreenManager stage.
            case ASK_FB_LIKE:
                panel = new FacebookDialog(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setCharacterPosition(270, stageHeight - 300);
                    }
                };
                panel.setText(LocalizedText.TUTOR_ASK_FB_LIKE.toString());

                final FacebookDialog askFB = (FacebookDialog) panel;
                askFB.addListener(new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        activeTutorials.remove(askFB);
                        askFB.remove();

                        hintController.setPaused(false);
                        event.stop();
                    }
                });

                stage = ScreenManager.getStage();
                break;

            // Update prompt that ends the app. Listeners already on the dialog are removed first,
            // so the exit listener added below is the only one left on the dialog actor.
            case VERSION_UPDATE:
                panel = new UpdateDialog(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setCharacterPosition(270, stageHeight - 300);
                    }
                };
                panel.setText(LocalizedText.TUTOR_UPDATE.toString());

                final UpdateDialog askUpdate = (UpdateDialog) panel;
                askUpdate.clearListeners();

                listener = new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Exits without removing the panel or unpausing the tracker.
                        Gdx.app.exit();
                        event.stop();
                    }
                };

                askUpdate.addListener(listener);

                stage = ScreenManager.getStage();
                break;
            // Same dialog and text as VERSION_UPDATE, but a release dismisses it and unpauses the
            // tracker instead of exiting.
            case VERSION_UPDATE_CLOUD:
                panel = new UpdateDialog(stageWidth, stageHeight) {
                    @Override
                    public void layoutContent() {
                        setCharacterPosition(270, stageHeight - 300);
                    }
                };
                panel.setText(LocalizedText.TUTOR_UPDATE.toString());

                final UpdateDialog askUpdateCloud = (UpdateDialog) panel;
                askUpdateCloud.clearListeners();

                listener = new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        activeTutorials.remove(askUpdateCloud);
                        askUpdateCloud.remove();

                        hintController.setPaused(false);
                        event.stop();
                    }
                };

                askUpdateCloud.addListener(listener);

                stage = ScreenManager.getStage();
                break;
            // ConfirmDialog with separate yes and no actions, placed on the ScreenManager stage.
            case ASK_ALARM:
                final ConfirmDialog alertDialog = new ConfirmDialog(stageWidth, stageHeight);
                panel = alertDialog;
                alertDialog.setText(LocalizedText.TUTOR_ASK_ALARM.toString());

                // The yes action does not remove the dialog or resume the tracker; it only records
                // the choice and switches notifications on.
                alertDialog.setYesAction(LocalizedText.NOTIFY.toString(), new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameState.state.setAskAlert(true);
                        ClickerGame.instance.getAlarmSink().enableNotifications();
                        // Returning true makes this listener keep receiving events for the same
                        // touch.
                        return true;
                    }
                });
                // Only the no action removes the dialog and unpauses the tracker.
                alertDialog.setNoAction(LocalizedText.NO_THANKS.toString(), new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        activeTutorials.remove(alertDialog);
                        alertDialog.remove();

                        hintController.setPaused(false);
                        event.stop();
                        return false;
                    }
                });

                stage = ScreenManager.getStage();
                break;
            // Any other hint type shows nothing and leaves activeTutorials unchanged.
            default:
                return;
        }

        // Shared tail: puts the case's last panel on the stage that case chose and records it.
        stage.addActor(panel);
        activeTutorials.add(panel);
    }

    /**
     * Hit area for the second SECOND_HERO panel, which buys the second hero.
     */
    Actor secondHeroTarget;
    public void setSecondHeroTarget(Actor secondHeroTarget) {
        this.secondHeroTarget = secondHeroTarget;
    }

    /**
     * Its stage holds the second panels of FIRST_HERO, SECOND_HERO and UPGRADE, and the first
     * panels of DPS_TABLE and DPS_TABLE2.
     */
    BaseScreen dialogScreen;
    public void setDialogScreen(BaseScreen dialogScreen) {
        this.dialogScreen = dialogScreen;
    }
}

/*
 * Top bar showing the gold total, a gold shop button, a wobbling boost timer and the settings
 * button. It listens to the model for GameEvent2.SCORE, which refreshes the gold text. It also
 * listens to the EventBus for GameEvent.ACTION_VISIBLE, which shows either the plus button or the
 * timer group depending on whether the treasure boost is active. isInGame picks the game or shop
 * artwork for the background, coins and plus button, while the timer artwork always comes from the
 * game atlas.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;

/**
 * HUD bar with score, gold shop button, boost timer and settings button
 */
public class HudBar extends Group implements GameEventListener, GameEventListener2 {
    float centerY = 50;
    GameLogic model;
    StyledLabel scoreLabel;

    HeroIcon plusButton;

    Group timerGroup;

    HeroIcon timerIcon;
    HeroIcon multiplierIcon;
    Actor settingsButton;

    public HudBar(final GameLogic model, boolean isInGame) {
        this.model = model;

        TextureRegion bgRegion = isInGame ? Assets.hudBackground : Assets.hudShopBackground;
        HeroIcon background = new HeroIcon(bgRegion);
        // The bar takes the background's size, and the right-aligned positions below depend on it.
        setSize(background.getWidth(), background.getHeight());
        addActor(background);

        scoreLabel = new StyledLabel(LabelStyle.SCORE);
        addActor(scoreLabel);

        TextureRegion coinRightRegion = isInGame
                ? Assets.gameAtlas.findRegion("coin_small")
                : Assets.shopAtlas.findRegion("coin_small_shop");
        HeroIcon coinIconRight = new HeroIcon(coinRightRegion);
        coinIconRight.setPosition(217, 24 - coinIconRight.getHeight()/2 - 1);
        addActor(coinIconRight);

        TextureRegion coinLeftRegion = isInGame
                ? Assets.gameAtlas.findRegion("coin_small")
                : Assets.shopAtlas.findRegion("coin_small_shop");
        HeroIcon coinIconLeft = new HeroIcon(coinLeftRegion);
        coinIconLeft.setPosition(210, 24 - coinIconLeft.getHeight()/2);
        addActor(coinIconLeft);

        TextureRegion plusRegion = isInGame
                ? Assets.gameAtlas.findRegion("plus")
                : Assets.shopAtlas.findRegion("plus_shop");
        plusButton = new HeroIcon(plusRegion);
        plusButton.setPosition(getWidth() - plusButton.getWidth() - 25, 0);
        addActor(plusButton);
        plusButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ModalOverlay.show(new GoldShopDialog(), ScreenManager.getStage());
                return false;
            }
        });

        timerGroup = new Group();
        TextureRegion timerRegion = Assets.gameAtlas.findRegion("timer");
        timerIcon = new HeroIcon(timerRegion);
        timerGroup.addActor(timerIcon);
        timerIcon.setPosition(24, 0);
        TextureRegion multiplierRegion = Assets.gameAtlas.findRegion("5x");
        multiplierIcon = new HeroIcon(multiplierRegion);
        timerGroup.addActor(multiplierIcon);
        multiplierIcon.setOrigin(multiplierIcon.getWidth()/2, multiplierIcon.getHeight()/2);

        // The timer group reuses the plus button's click listener, so tapping the timer also opens
        // the gold shop.
        timerGroup.addListener(plusButton.getListeners().first());

        ActionTimer timeLabel = new ActionTimer(model.getTreasure());
        timerGroup.addActor(timeLabel);
        timerGroup.setSize(plusButton.getWidth(), plusButton.getHeight());
        timerIcon.setPosition(24, 5);
        timeLabel.setPosition(49, timerGroup.getHeight()/2 - timeLabel.getHeight()/2 + 7);
        // The origin sits 20 pixels right of centre, which is the point the wobble scales around.
        timerGroup.setOrigin(timerGroup.getWidth()/2 + 20, timerGroup.getHeight()/2);
        timerGroup.setPosition(getWidth() - timerGroup.getWidth() - 35, -7);
        addActor(timerGroup);
        // Hidden until the first ACTION_VISIBLE event chooses between it and the plus button.
        timerGroup.setVisible(false);

        settingsButton = new SettingsButton();
        addActor(settingsButton);
        settingsButton.setPosition(33 - settingsButton.getWidth()/2, 24 - settingsButton.getHeight()/2);

        // Must run after timerGroup is positioned, because the score label is centred using
        // timerGroup's x.
        onEvent(GameEvent2.SCORE);
        model.addListener(this);
        // Dispatches right after registering, so this bar and any other ACTION_VISIBLE listener
        // get the current boost state at once.
        EventBus.addListener(GameEvent.ACTION_VISIBLE, this);
        EventBus.dispatch(GameEvent.ACTION_VISIBLE);
    }

    @Override
    public void onEvent(GameEvent event) {
        // Exactly one of the plus button and the timer group is visible at a time.
        plusButton.setVisible(!model.getTreasure().isActive());
        timerGroup.setVisible(model.getTreasure().isActive());
        if(model.getTreasure().isActive()) {
            // The running wobble is replaced on each event while the boost is active, so repeated
            // events do not stack wobble actions.
            timerGroup.clearActions();
            // One cycle lasts one second: squash to 1.04 by 0.96, then to 0.96 by 1.04, repeated
            // forever.
            timerGroup.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.04f, 0.96f, 0.5f), Actions.scaleTo(0.96f, 1.04f, 0.5f))));
        } else {
           timerGroup.clearActions();
        }
    }


    @Override
    public void onEvent(GameEvent2 event) {
        // Other GameEvent2 values are ignored.
        if (event == GameEvent2.SCORE) {
            // The text is fitted to 164 pixels, then centred horizontally between the bar's left
            // edge and the timer group, and vertically on 25 (centerY / 2).
            scoreLabel.setTextFitted(model.getGold().getText(), 164);
            scoreLabel.setPosition(timerGroup.getX()/2 - scoreLabel.getWidth()/2, centerY/2 - scoreLabel.getHeight()/2);
        }
    }
}

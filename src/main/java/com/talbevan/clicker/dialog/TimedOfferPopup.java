/*
 * Shows a full-screen sale popup for the treasure boost timer while it is active, with a live
 * countdown, a buy button that opens the gold shop and a later button. The constructor adds the
 * popup to the stage, subscribes to ACTION_TIC and sets ClickerGame.popupBlocked, which keeps show
 * from opening a second one; close reverses all three. Each frame, act ticks the offer with the
 * game clock, and each ACTION_TIC either refreshes the countdown or closes the popup once the
 * offer has ended.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.StringBuilder;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.BoostTimer;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.GoldShopDialog;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.ModalOverlay;
import com.talbevan.clicker.ui.StyledLabel;

public class TimedOfferPopup extends Group implements GameEventListener {

    /**
     * One builder that formatTime reuses for every update.
     */
    StringBuilder timeText = new StringBuilder();

    BoostTimer offer;

    StyledLabel timerLabel;

    public TimedOfferPopup(BoostTimer offer) {
        this.offer = offer;

        timerLabel = new StyledLabel(LabelStyle.POPUP, 80);
        timerLabel.setColor(Color.WHITE);
        timerLabel.setText(formatTime(offer.getCooldown()));
        Stage stage = ScreenManager.getStage();
        // Added to the stage before it is sized to it; every child is placed relative to this
        // full-stage size.
        stage.addActor(this);
        setSize(stage.getWidth(), stage.getHeight());

        Image dim = new Image(Assets.dimBackground);
        dim.setSize(getWidth(), getHeight());
        addActor(dim);

        Group container = new Group();

        Image popupBackground = new Image(Assets.popupAtlas.findRegion("pop-new"));
        container.addActor(popupBackground);
        container.setSize(popupBackground.getWidth(), popupBackground.getHeight());
        // The container takes the background image's size and is centred on the stage.
        container.setPosition(getWidth()/2 - container.getWidth()/2, getHeight()/2 - container.getHeight()/2);

        Image centralElement = new Image(Assets.mainAtlas.findRegion("action_popup"));
        container.addActor(centralElement);
        centralElement.setPosition(container.getWidth()/2 - centralElement.getWidth()/2,
                container.getHeight()/2 - centralElement.getHeight()/2);

        Image yesButton = new Image(Assets.popupAtlas.findRegion("btn_new_world_yes"));
        // Buttons and labels are children of the container, so they are centred on its width, not
        // on the full-screen popup.
        yesButton.setPosition(container.getWidth()/2 - yesButton.getWidth()/2, 100f);
        container.addActor(yesButton);

        StyledLabel yesLabel = new StyledLabel(FontStyle.BLACK_55_B);
        // Labels ignore touches, so taps on them fall to the button image beneath.
        yesLabel.setTouchable(Touchable.disabled);
        yesLabel.setTextFitted(LocalizedText.ACTION_BUY.toString(), yesButton.getWidth() - 30);
        yesLabel.setColor(Color.WHITE);
        yesLabel.setPosition(container.getWidth()/2 - yesLabel.getWidth()/2, yesButton.getY() + yesButton.getHeight()/2 -
                yesLabel.getHeight()/2);
        container.addActor(yesLabel);

        Image laterButton = new Image(Assets.popupAtlas.findRegion("btn_new_world_cancel"));
        // Later sits at 30, below Buy at 100; each label is centred vertically on its button.
        laterButton.setPosition(container.getWidth()/2 - laterButton.getWidth()/2, 30f);
        container.addActor(laterButton);

        StyledLabel laterLabel = new StyledLabel(FontStyle.BLACK_55_B);
        laterLabel.setTouchable(Touchable.disabled);
        laterLabel.setTextFitted(LocalizedText.ACTION_LATER.toString(), laterButton.getWidth() - 30);
        laterLabel.setColor(Color.WHITE);
        laterLabel.setPosition(container.getWidth()/2 - laterLabel.getWidth()/2, laterButton.getY() + laterButton.getHeight()/2 -
                laterLabel.getHeight()/2);
        container.addActor(laterLabel);

        container.addActor(timerLabel);

        StyledLabel saleLabel = new StyledLabel(LabelStyle.POPUP, 120);
        saleLabel.setText(LocalizedText.ACTION_SALE.toString());
        saleLabel.setColor(Color.valueOf("fa3b66"));
        // The sale label's centre sits 42 units below the container's top edge.
        saleLabel.setPosition(container.getWidth()/2 - saleLabel.getWidth()/2, container.getHeight()-saleLabel.getHeight()/2-42);
        container.addActor(saleLabel);

        StyledLabel topLabel = new StyledLabel(FontStyle.BLACK_55_B);
        topLabel.setTextFitted(LocalizedText.ACTION_1.toString(), 420f);
        topLabel.setColor(Color.WHITE);
        // The top and main labels are fitted to at most 420 units and centred at heights 490 and
        // 458 within the container.
        topLabel.setPosition(container.getWidth()/2 - topLabel.getWidth()/2, 490-topLabel.getHeight()/2);
        container.addActor(topLabel);

        StyledLabel mainLabel = new StyledLabel(FontStyle.HEAVY_80_B, Color.WHITE);
        mainLabel.setTextFitted(LocalizedText.ACTION_2.toString(), 420f);
        mainLabel.setColor(Color.WHITE);
        mainLabel.setPosition(container.getWidth()/2 - mainLabel.getWidth()/2, 458-mainLabel.getHeight()/2);
        container.addActor(mainLabel);

        addActor(container);

        // Set once the central element is placed, so the timer's centre lands 240 across and 218
        // up from the central element's lower-left corner.
        timerLabel.setPosition(centralElement.getX() + 240 - timerLabel.getWidth()/2,
                centralElement.getY() + 218 - timerLabel.getHeight()/2);

        // A tap anywhere on the popup, the dim area included, closes it.
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                close();
            }
        });

        yesButton.addListener(new ActorGestureListener(){
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
               close();
               // Closes first, which clears popupBlocked, then shows the gold shop through
               // ModalOverlay.
               ModalOverlay.show(new GoldShopDialog(), ScreenManager.getStage());
            }
        });

        EventBus.addListener(GameEvent.ACTION_TIC, this);

        ClickerGame.popupBlocked = true;
    }

    /**
     * Converts milliseconds to minutes and zero-padded seconds. For 125000 ms, minutes is 2 and
     * seconds is 125 - 120 = 5, which gives 2:05. The returned builder is overwritten by the next
     * call.
     */
    private CharSequence formatTime(long time) {
        timeText.setLength(0);
        int minutes = (int) (time / 1000 / 60);
        timeText.append(minutes);
        int seconds = (int)(time / 1000 - minutes * 60);

        timeText.append(seconds < 10 ? ":0" : ":");
        timeText.append(seconds);

        return timeText;
    }

    public static void show() {
        // Opens only while the treasure timer is active and no popup has set popupBlocked.
        if (ClickerGame.instance.logic.getTreasure().isActive() && !ClickerGame.popupBlocked) {
            new TimedOfferPopup(ClickerGame.instance.logic.getTreasure());
        }
    }

    /**
     * Removes the popup from the stage and its EventBus listener, so a closed popup no longer
     * handles ticks.
     */
    private void close() {
        remove();
        EventBus.removeListener(GameEvent.ACTION_TIC, this);

        ClickerGame.popupBlocked = false;
    }

    @Override
    public void onEvent(GameEvent event) {
        // Once the offer is no longer active, the next tick closes the popup.
        if (offer.isActive()) {
            timerLabel.setText(formatTime(offer.getCooldown()));
        } else {
            close();
        }
    }

    @Override
    public void act(float delta) {
        // Ticking here keeps the offer's state current while the popup is on the stage, so onEvent
        // reads an up-to-date cooldown.
        offer.tick(ClickerGame.clock.getTime());
        super.act(delta);
    }
}

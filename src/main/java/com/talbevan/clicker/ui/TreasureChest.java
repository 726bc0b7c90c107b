/*
 * A chest whose lock and countdown follow the game logic's LevelTimer. Each frame, act ticks the
 * timer with the game clock. The timer reports through onTick and onStateChange. While the chest
 * is open, the lock bounces, the countdown is hidden, and a touch plays a sound and shows the
 * treasure popup with the timer's bonus and next duration.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.StringBuilder;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.dialog.TreasurePopup;
import com.talbevan.clicker.logic.GateState;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.LevelTimer;
import com.talbevan.clicker.logic.LevelTimerListener;

public class TreasureChest extends Group implements LevelTimerListener {
    LevelTimer model;
    Image lockImage;
    boolean opened = false;

    StyledLabel timerLabel;
    StringBuilder timerText = new StringBuilder();
    float lockY;

    public TreasureChest(GameLogic logic) {
        lockImage = new HeroIcon(Assets.atlas.findRegion("treasure_chest_lock"));
        addActor(lockImage);
        setTouchable(Touchable.enabled);

        model = logic.levelTimer;
        timerLabel = new StyledLabel(LabelStyle.HIT, 40);
        timerLabel.setColor(Color.WHITE);
        onTick(model.getRemaining());
        // The group width is still zero here. Calling onTick first gives the label a height for
        // sizing, and the label is re-centred after setSize.
        timerLabel.setPosition(getWidth() / 2 - timerLabel.getWidth() / 2, -timerLabel.getHeight());
        addActor(timerLabel);
        setSize(lockImage.getWidth(), lockImage.getHeight() + timerLabel.getHeight());

        timerLabel.setPosition(getWidth() / 2 - timerLabel.getWidth() / 2, 0);
        // Kept so the OPEN and CLOSE animations can return the lock to its resting height above
        // the label.
        lockY = timerLabel.getHeight();
        lockImage.setPosition(0, lockY);

        // act also ticks the model, so the timer is advanced once before and once after this chest
        // becomes its listener.
        act(Gdx.graphics.getDeltaTime());
        model.setListener(this);
        act(0);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
                if (opened) {
                    SoundEffect.NEW_LEVEL.play();
                    TreasurePopup.showTreasure(model.getBonus(), model.getNextDuration());
                }
                return true;
            }
        });
    }

    private CharSequence formatTime(long time) {
        timerText.setLength(0);

        // 65000 ms splits into 1 minute and 5 seconds, shown as "1:05". Minutes are not capped, so
        // 3600000 ms shows "60:00".
        int minutes = (int) (time / 60000);
        timerText.append(minutes);
        int seconds = (int) (time / 1000 - minutes * 60);
        timerText.append(seconds < 10 ? ":0" : ":");
        timerText.append(seconds);

        return timerText;
    }

    @Override
    public void onTick(long time) {
        timerLabel.setText(formatTime(time));
        // Re-centred on each tick because the text width changes, for example from "10:00" to
        // "9:59".
        timerLabel.setPosition(getWidth() / 2 - timerLabel.getWidth() / 2, 0);
    }

    @Override
    public void onStateChange(GateState state) {
        switch (state) {
            case OPEN:
                lockImage.clearActions();
                // Each loop first snaps back to the rest pose, then stretches, rises and falls 10
                // px, squashes, settles and pauses, about 0.85 s per cycle.
                lockImage.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(1, 1), Actions.moveTo(0, lockY),

                    Actions.scaleTo(1, 1.03f, 0.1f), Actions.moveBy(0, 10, 0.15f), Actions.moveBy(0, -10, 0.15f), Actions.scaleTo(1, 0.97f, 0.15f),
                    Actions.scaleTo(1, 1, 0.15f), Actions.delay(0.15f))));

                timerLabel.setVisible(false);
                opened = true;
                break;
            case CLOSE:
                lockImage.clearActions();
                // Clearing stops the bounce mid-motion, so scale and position are snapped back to
                // the rest pose at lockY.
                lockImage.addAction(Actions.sequence(
                    Actions.scaleTo(1, 1), Actions.moveTo(0, lockY)
                ));
                timerLabel.setVisible(true);
                opened = false;
                break;
        }
    }

    @Override
    public void act(float delta) {
        model.tick(ClickerGame.clock.currentTime());
        super.act(delta);
    }
}

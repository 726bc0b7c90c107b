/*
 * Shows a boost cooldown as a minutes:seconds label. Each frame, act advances the BoostTimer with
 * the game clock. The text is rebuilt only when the EventBus delivers ACTION_TIC, and it reads the
 * timer's current cooldown.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.StringBuilder;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.BoostTimer;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;

public class ActionTimer extends Group implements GameEventListener {
    StyledLabel label;
    /**
     * formatTime reuses this buffer and returns it, so the returned text stays valid only until
     * the next call.
     */
    StringBuilder buffer = new StringBuilder();
    BoostTimer boostTimer;

    public ActionTimer(BoostTimer boostTimer) {
        this.boostTimer = boostTimer;
        label = new StyledLabel(LabelStyle.HIT, 40);
        label.setColor(Color.WHITE);
        label.setText("2:59");
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
        EventBus.addListener(GameEvent.ACTION_TIC, this);
    }

    private CharSequence formatTime(long time) {
        buffer.setLength(0);

        int minutes = (int) (time / 60000);
        buffer.append(minutes);
        // Seconds are what remains after whole minutes. For example, 125000 ms gives minutes 2 and
        // seconds 125 - 120 = 5, shown as "2:05".
        int seconds = (int) (time / 1000 - minutes * 60);
        buffer.append(seconds < 10 ? ":0" : ":");
        buffer.append(seconds);

        return buffer;
    }

    @Override
    public void onEvent(GameEvent e) {
        label.setText(formatTime(boostTimer.getCooldown()));
    }

    @Override
    public void act(float delta) {
        boostTimer.tick(ClickerGame.clock.currentTime());
        super.act(delta);
    }
}

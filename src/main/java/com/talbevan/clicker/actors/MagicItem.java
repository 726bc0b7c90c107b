/*
 * Draws one magic slot as stacked images and a time label. Each frame, act reads the Magic's state
 * in order (locked, enabled, cooling, otherwise) and shows or hides the images to match. In the
 * last two states it also writes the time left. While cooling, the icon is sent to the back, and
 * it is restored to its saved z index afterwards.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.magics.Magic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MagicItem extends Group {
    ImageScaled back;
    ImageScaled used;
    ImageScaled open;
    ImageScaled icon;
    ImageScaled clock;
    LabelScaled time;
    ImageScaled lock;
    /**
     * Set once the children are added. In adding order (back, open, icon, clock, time, lock,
     * used), icon's index is 2.
     */
    int swordZIndex;
    /**
     * The formatter, date and builder are reused on every setSecondsLeft call.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    Date date = new Date();
    Magic magic;
    StringBuilder sb = new StringBuilder();

    public MagicItem(final Magic magic) {
        this.magic = magic;
        // The time left is formatted as a duration, so no zone offset may shift it.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        back = new ImageScaled(Assets.magicLocked);
        // A new group is at y 0, so getY() here places children at 0.
        back.setPosition(-5, getY());
        addActor(back);
        setSize(back.getWidth(), back.getHeight());

        used = new ImageScaled(Assets.magicUsed);
        used.setPosition(0, getY());

        open = new ImageScaled(Assets.magicOpen);
        open.setPosition(0, getY());
        addActor(open);

        // Icon ids count from 1, so one is subtracted for the array index.
        icon = new ImageScaled(Assets.mainIcons[magic.getIcoId() - 1]);
        icon.setPosition(open.getWidth() - icon.getWidth() - 15, getY() + 7);
        addActor(icon);

        clock = new ImageScaled(Assets.magicClock);
        clock.setPosition(open.getWidth() - clock.getWidth() - 25, icon.getY() + icon.getHeight() - clock.getHeight());
        addActor(clock);

        time = new LabelScaled(LabelType.DPS);
        time.setColor(Color.YELLOW);
        time.setText("00:48");
        time.setPosition(getX() + 55, getY() + 15);
        addActor(time);

        lock = new ImageScaled(Assets.magicLockSilver);
        lock.setPosition(open.getWidth() - lock.getWidth() - 20, getY() + 7);
        addActor(lock);

        // Added after the lock, so it is drawn over all other children.
        addActor(used);

        // The initial visibility shows only back and lock, which matches the locked state in act.
        used.setVisible(false);
        open.setVisible(false);
        icon.setVisible(false);
        lock.setVisible(true);
        clock.setVisible(false);
        time.setVisible(false);

        swordZIndex = icon.getZIndex();
    }

    /**
     * l is in milliseconds. Below one hour it is formatted as mm:ss, so 125000 gives 02:05. From
     * one hour up, total minutes are used, so 3930000 gives 65:30.
     */
    public void setSecondsLeft(long l) {
        if (l < 3600000) {
            // The formatter works in UTC, so the date's minutes and seconds are those of l.
            date.setTime(l);
            time.setText(sdf.format(date));
        } else {
            sb.setLength(0);
            // Integer division gives whole minutes. The remainder, divided by 1000, gives seconds.
            long minutes = l / 60000;
            sb.append(minutes).append(":").append((l - (minutes * 60000)) / 1000);
            time.setText(sb);
        }

    }

    @Override
    public void act(float delta) {
            // Locked is tested first, so a locked magic looks locked even if it also reports
            // enabled or cooling.
            if (magic.isLock()) {
                open.setVisible(false);
                used.setVisible(false);
                icon.setVisible(false);
                back.setVisible(true);
                lock.setVisible(true);
                clock.setVisible(false);
                time.setVisible(true);
                time.setVisible(false);
            } else if (magic.isEnable()) {
                back.setVisible(false);
                lock.setVisible(false);
                open.setVisible(true);
                icon.setVisible(true);
                clock.setVisible(false);
                time.setVisible(false);
                icon.setZIndex(swordZIndex);
            } else if (magic.isCooling()) {
                clock.setVisible(true);
                time.setVisible(true);
                icon.setVisible(true);
                // Index 0 draws the icon beneath every other child.
                icon.setZIndex(0);
                setSecondsLeft(magic.getCoolingTimeLeft());
                lock.setVisible(false);
            } else {
                back.setVisible(false);
                lock.setVisible(false);
                open.setVisible(true);
                icon.setVisible(true);
                clock.setVisible(true);
                setSecondsLeft(magic.getCoolingTimeLeft());
                time.setVisible(true);
                icon.setZIndex(swordZIndex);
            }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    private enum State {
        LOCKED, USED, OPEN;
    }
}

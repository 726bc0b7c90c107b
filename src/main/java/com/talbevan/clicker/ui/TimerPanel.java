/*
 * Panel that shows one boost's state: locked, ready, waiting with a countdown, or running with a
 * countdown. act polls the boost every frame and toggles the prebuilt icons and the time label
 * instead of rebuilding them. setTime writes the remaining milliseconds into the label. The date,
 * formatter and string builder fields are reused on every call rather than created each frame.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.boost.Boost;
import com.talbevan.clicker.text.FontStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A group with background and states
 */
public class TimerPanel extends Group {
    /**
     * Formats milliseconds as minutes and seconds, so it is only used for durations under one
     * hour; the minutes field would wrap at 60. The constructor sets it to UTC, so no zone offset
     * is added.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
    Date date = new Date();
    com.badlogic.gdx.utils.StringBuilder timeBuilder = new com.badlogic.gdx.utils.StringBuilder();
    Boost boost;
    HeroIcon readyIcon;
    HeroIcon hitIcon;
    HeroIcon backIcon;
    HeroIcon timeBadge;
    HeroIcon levelIcon;
    StyledLabel timeLabel;
    HeroIcon statusIcon;
    /**
     * The time badge's original z-index, which act restores after the waiting state pushes the
     * badge to the back.
     */
    int baseZIndex;

    public TimerPanel(Boost boost) {
        this.boost = boost;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        readyIcon = new HeroIcon(Assets.timerReadyRegion);
        readyIcon.setPosition(-5, getY());
        addActor(readyIcon);

        setSize(readyIcon.getWidth(), readyIcon.getHeight());

        hitIcon = new HeroIcon(Assets.timerHitRegion);
        hitIcon.setPosition(0, getY());
        backIcon = new HeroIcon(Assets.timerBackRegion);
        backIcon.setPosition(0, getY());
        addActor(backIcon);

        // The badge art is chosen by slot; slots count from 1, so slot 1 uses index 0.
        timeBadge = new HeroIcon(Assets.timerBadgeRegions[boost.getSlot() - 1]);
        timeBadge.setPosition(backIcon.getWidth() - timeBadge.getWidth() - 15, getY() + 7);
        addActor(timeBadge);

        levelIcon = new HeroIcon(Assets.timerLevelRegion);
        levelIcon.setPosition(backIcon.getWidth() - levelIcon.getWidth() - 25,
                timeBadge.getY() + timeBadge.getHeight() - levelIcon.getHeight());
        addActor(levelIcon);

        timeLabel = new StyledLabel(FontStyle.HEAVY_46, Color.YELLOW);
        // Placeholder text; every act branch that leaves the label visible calls setTime in the
        // same frame.
        timeLabel.setText("00:48");
        timeLabel.setPosition(getX() + 55, getY() + 15);
        addActor(timeLabel);

        statusIcon = new HeroIcon(Assets.timerStatusRegion);
        statusIcon.setPosition(backIcon.getWidth() - statusIcon.getWidth() - 20, getY() + 7);
        addActor(statusIcon);

        // Added last so it draws above all other children.
        addActor(hitIcon);
        hitIcon.setVisible(false);
        backIcon.setVisible(false);
        timeBadge.setVisible(false);
        statusIcon.setVisible(true);
        levelIcon.setVisible(false);
        timeLabel.setVisible(false);
        // Read after all children are added, so it reflects the badge's final place in the child
        // order.
        baseZIndex = timeBadge.getZIndex();
    }

    // time in milliseconds; from one hour on, total minutes are shown
    public void setTime(long time) {
        // Under one hour the UTC formatter gives minutes and seconds, so 48,000 ms becomes
        // "00:48".
        if (time < 3600 * 1000) {
            date.setTime(time);
            timeLabel.setText(dateFormat.format(date));
        } else {
            timeBuilder.setLength(0);
            // Total minutes, not wrapped at 60: 3,725,000 ms gives 62 minutes and 5 seconds, shown
            // as "62:05" with the seconds zero-padded.
            long minutes = time / (60 * 1000);
            long seconds = (time - minutes * 60 * 1000) / 1000;
            timeBuilder.append(minutes).append(seconds < 10 ? ":0" : ":").append(seconds);
            timeLabel.setText(timeBuilder);
        }
    }

    @Override
    public void act(float delta) {
        // update content according to state
        if (boost.isLocked()) {
            backIcon.setVisible(false);
            hitIcon.setVisible(false);
            timeBadge.setVisible(false);
            readyIcon.setVisible(true);
            statusIcon.setVisible(true);
            levelIcon.setVisible(true);
            timeLabel.setVisible(true);
            timeLabel.setVisible(false);
            return;
        } else {
            // boosts are unlocked
            if (boost.isReady()) {
                // Ready shows only the back panel and the badge, with no countdown.
                readyIcon.setVisible(false);
                statusIcon.setVisible(false);
                backIcon.setVisible(true);
                timeBadge.setVisible(true);
                levelIcon.setVisible(false);
                timeLabel.setVisible(false);
            } else if (boost.isWaiting()) {
                // Waiting changes neither the ready icon nor the back panel, so they keep whatever
                // the previous state left.
                levelIcon.setVisible(true);
                timeLabel.setVisible(true);

                timeBadge.setVisible(true);
                // Sends the badge behind the other children. The early return skips the restore
                // below, so the badge stays there while waiting.
                timeBadge.setZIndex(0);
                setTime(boost.getRemaining());
                statusIcon.setVisible(false);
                return;
            } else {
                // Running shows the back panel, badge, level icon and countdown.
                readyIcon.setVisible(false);
                statusIcon.setVisible(false);
                backIcon.setVisible(true);
                timeBadge.setVisible(true);
                levelIcon.setVisible(true);
                setTime(boost.getRemaining());
                timeLabel.setVisible(true);
            }
        }
        // Puts the badge back at its recorded z-index after a waiting phase moved it to the back.
        timeBadge.setZIndex(baseZIndex);
    }
}

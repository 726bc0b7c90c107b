/*
 * Shows floating damage numbers above a point. Each showDamage call takes a label from one of two
 * pools (HIT style or CNG style for criticals), flies it along a HitAction arc, fades it out and
 * then returns it to the pool it came from. The group is centered horizontally on the point, with
 * its bottom edge at the point's y.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Pool;
import com.talbevan.clicker.actors.HitAction;

public class Pentagram extends Group {
    float centerX, centerY;
    Pool<StyledLabel> pool;
    Pool<StyledLabel> poolCritical;

    public Pentagram(float centerX, float centerY) {
        // The size must be set before setCenter, which uses the width: with a 480-wide group and
        // center (500, 300), the group sits at (260, 300).
        setSize(320 * 1.5f, 200 * 1.0f);
        setCenter(centerX, centerY);

        pool = new Pool<StyledLabel>() {
            @Override
            protected StyledLabel newObject() {
                return new StyledLabel(LabelStyle.HIT);
            }
        };

        poolCritical = new Pool<StyledLabel>() {
            @Override
            protected StyledLabel newObject() {
                return new StyledLabel(LabelStyle.CNG);
            }
        };
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        // Only x is shifted by half the width; y is the bottom edge, so the numbers rise above the
        // center point.
        setPosition(centerX - getWidth() / 2, centerY);
    }

    public void showDamage(String s, final boolean critical) {
        final StyledLabel label = critical ? poolCritical.obtain() : pool.obtain();
        label.setPosition(getWidth() / 2, 0);
        label.setText(s);
        // A pooled label ended its last run faded to alpha 0, so it is made opaque again before
        // reuse.
        label.getColor().a = 1.0f;
        addActor(label);

        // A random shift (0 to 40 across, 0 to 20 down) keeps numbers from quick hits from landing
        // on top of each other.
        float dx = (float)(Math.random() * 40);
        float dy = (float)(Math.random() * 20);

        // The arc starts at the right edge and peaks near a quarter of the width at the full
        // height. With width 480, label width 80, dx 10 and dy 5, it runs from (390, 5) through
        // the top at (110, 195) in one second.
        label.addAction(Actions.sequence(
            hitAction(getWidth() - label.getWidth() - dx, 10 - dy, getWidth() / 4 - dx, getHeight() - dy, 1),
            Actions.fadeOut(0.5f),
            new RunnableAction() {
                @Override
                public void run() {
                    removeActor(label);
                    // The captured flag picks the same pool the label was obtained from, so each
                    // pool only ever holds labels of its own style.
                    if (critical) {
                        poolCritical.free(label);
                    } else {
                        pool.free(label);
                    }
                }
            }
        ));
    }

    public static HitAction hitAction(float startX, float startY, float topX, float topY, float duration) {
        // Actions.action obtains the HitAction from libGDX's pools instead of constructing it.
        HitAction action = Actions.action(HitAction.class);
        action.setPosition(startX, startY);
        action.setTop(topX, topY);
        action.setDuration(duration);
        return action;
    }
}

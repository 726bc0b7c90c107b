/*
 * Moves an actor along a parabolic arc. begin records where the actor starts. update then moves x
 * linearly toward endX as percent rises, and sets y from a downward parabola whose vertex is
 * (topX, topY), measured from the start point. Callers set the end with setPosition or setX and
 * the vertex with setTop before the action runs.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class HitAction extends TemporalAction {
    private float startX, startY;
    private float endX, endY;
    private float topX, topY;
    private float dx, dy;

    @Override
    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();
    }

    @Override
    protected void update(float percent) {
        dx = (endX - startX) * percent;
        // dx is the horizontal distance travelled so far, and the parabola has a fixed width
        // factor of 72. For example, with topX 60 and topY 50, dy is 0 at dx 0 and at dx 120, and
        // peaks at 50 at dx 60, since 60 * 60 / 72 is 50.
        dy = topY - (dx - topX) * (dx - topX) / 72f;
        actor.setPosition(startX + dx, startY + dy);
    }

    public void setPosition(float x, float y) {
        this.endX = x;
        this.endY = y;
    }

    public float getX() {
        return endX;
    }

    public void setX(float endX) {
        this.endX = endX;
    }

    public float getY() {
        return endY;
    }

    public void setY(float endY) {
        this.endY = endY;
    }

    public void setTop(float x, float y) {
        this.topX = x;
        this.topY = y;
    }

}

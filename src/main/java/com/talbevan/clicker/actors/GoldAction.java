/*
 * Moves its actor along a ballistic arc to a set end point over the action's duration: begin
 * derives a constant horizontal speed, an initial vertical speed and a gravity term, and act steps
 * them frame by frame. The end point must be set before the action starts.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class GoldAction extends TemporalAction {

	private float startX, startY;
	private float endX, endY;
	private float speedX, speedY;
	private float x, y;
	private float G;
	
	@Override
	protected void begin() {
		startX = actor.getX();
		startY = actor.getY();
		x = startX;
		y = startY;
		speedX = (endX - startX) / getDuration();
		speedY = - (endY - startY) / getDuration();
		// Chosen so that start + speedY*T + G*T*T/2 equals endY: from y 200 to 0 in 0.5 s, speedY
		// is 400 upward and G is -3200, so the coin rises and then falls.
		G = 2 * (endY - startY - speedY * getDuration()) / (getDuration() * getDuration()); 
	}

	protected void update(float percent) {
	}
	
	public boolean act(float delta) {
		
		// update is empty; position is integrated here step by step, so it ends near rather than
		// exactly on the end point, and the final frame does not move the actor.
		if (super.act(delta))
			return true;
		else {
			x += speedX * delta;
			y += speedY * delta;
			speedY += G * delta;
			actor.setPosition(x, y);
			return false;
		}
	}
	
	public void setPosition(float x, float y) {
		endX = x;
		endY = y;
	}

	public float getX() {
		return endX;
	}

	public void setX(float x) {
		endX = x;
	}

	public float getY() {
		return endY;
	}

	public void setY(float y) {
		endY = y;
	}
	
}

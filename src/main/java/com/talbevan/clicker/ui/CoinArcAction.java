/*
 * Moves an actor from where it stands at begin() toward a target along a curve. Each frame it adds
 * velocity times delta to the position and a constant vertical acceleration to the y velocity,
 * rather than using percent.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CoinArcAction extends TemporalAction {
	
	private float startX;
	private float startY;
	private float targetX;
	private float targetY;
	private float currentX;
	private float currentY;
	private float velocityX;
	private float velocityY;
	private float accelY;

	public void setTarget(float x, float y) {
		targetX = x;
		targetY = y;
	}

	@Override
	public boolean act(float delta) {
		// Once the duration is used up, super.act returns true and the position is not advanced
		// again.
		if (super.act(delta)) return true;
		currentX += velocityX * delta;
		currentY += velocityY * delta;
		velocityY += delta * accelY;
		actor.setPosition(currentX, currentY);								
		return false;
	}

	@Override
	protected void begin() {
		startX = actor.getX();
		startY = actor.getY();
		currentX = startX;
		currentY = startY;
		velocityX = (targetX - startX) / getDuration();
		float dy = targetY - startY;
		// The vertical velocity starts pointing away from the target. For example, start y 0,
		// target 100 and duration 0.5 give vy = -200 and accelY = (100 + 100) * 2 / 0.25 = 1600,
		// so y(0.5) = -100 + 1600 * 0.125 = 100.
		velocityY = -dy / getDuration();
		
		accelY = (targetY - startY - velocityY * getDuration()) * 2f / (getDuration() * getDuration()) ;
		
	}

	/**
	 * This is empty because act() does all the movement.
	 */
	@Override
	protected void update(float percent) {
	}
}

/*
 * Plays a looping TextureRegion animation inside a scene2d Image. act advances its own clock and
 * swaps the drawable's region to the matching key frame, and resetTime restarts that clock when a
 * caller reuses the sprite.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedSprite extends Image {

	public static final AnimatedSprite INSTANCE = new AnimatedSprite();

	public Animation<TextureRegion> animation = null;
	private float stateTime = 0;

	public AnimatedSprite() {
		super();
	}

	public AnimatedSprite(Animation<TextureRegion> animation) {
		super(animation.getKeyFrame(0));
		this.animation = animation;
	}

	/**
	 * Checks the elapsed time as if the animation did not loop, so this turns true after one full
	 * pass even though act keeps showing looped frames.
	 */
	public boolean isFinished() {
		return animation.isAnimationFinished(stateTime);
	}

	/**
	 * Requires the drawable to be a TextureRegionDrawable, which the animation constructor
	 * provides by starting from key frame 0.
	 */
	public void act(float delta) {
		stateTime += delta;
		((TextureRegionDrawable) getDrawable()).setRegion(animation
				.getKeyFrame(stateTime, true));
		super.act(delta);
	}

	public void resetTime() {
		stateTime = 0;
	}

}

/*
 * Image actor that swaps its texture region each frame from a looping animation, tracking elapsed
 * time so callers can restart it, read the current frame index or ask whether one pass has played.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {

	public static final AnimatedImage EMPTY = new AnimatedImage();	//empty image with null animation;
	
	public Animation<TextureRegion> animation = null;
	private float stateTime = 0;

	public AnimatedImage() {
	}
	
	public AnimatedImage(Animation<TextureRegion> animation) {
		// Frame 0 becomes a TextureRegionDrawable, which act later casts and updates in place; the
		// no-argument constructor sets neither a drawable nor an animation.
		super(animation.getKeyFrame(0));
		this.animation = animation;
	}
	
	@Override
	public void act(float delta) {
		((TextureRegionDrawable)getDrawable()).setRegion(animation.getKeyFrame(stateTime+= delta, true));
		super.act(delta);
	}
	
	public boolean isAnimationFinished() {
		return animation.isAnimationFinished(stateTime);
	}
	
	public void reset() {
		stateTime = 0;
	}
	
	public int getFrameId() {
		return animation.getKeyFrameIndex(stateTime);
	}
	
	public int getLength() {
		return animation.getKeyFrames().length;
	}
	
}

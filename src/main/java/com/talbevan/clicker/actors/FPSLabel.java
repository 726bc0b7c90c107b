/*
 * Label that shows the current frames per second, refreshed on every act; it uses the DPS style
 * unless another LabelType is given.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.Gdx;

public class FPSLabel extends LabelScaled {

	StringBuilder sb = new StringBuilder();
	
	public FPSLabel() {
		super(LabelType.DPS);
		setText(Gdx.graphics.getFramesPerSecond() + "");
	}
	
	public FPSLabel(LabelType type) {
		super(type);
		setText(Gdx.graphics.getFramesPerSecond() + "");
	}
	
	public void act(float delta) {
		// One builder is reused, so a frame's refresh creates no new String.
		sb.setLength(0);
		sb.append(Gdx.graphics.getFramesPerSecond());
		this.setText(sb);
		super.act(delta);
	}
	
}

/*
 * Image of the souls icon, with a helper that places it 5 to the right of another actor.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;

public class SoulsIcon extends Image {
	
	public SoulsIcon() {
		super(Assets.mainAtlas.findRegion("souls_icon"));
	}
	
	public void alignRightOf(Actor actor) {
		// Vertically centred on the actor, 5 lower.
		setPosition(actor.getX() + actor.getWidth() + 5, actor.getY() + actor.getHeight() / 2 - getHeight() / 2 - 5);
	}
}

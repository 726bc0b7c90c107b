/*
 * Group wrapping a single HeroIcon made from the shop item texture, with no sizing or listeners of
 * its own.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;

/**
 * HeroImage
 * 
 * Single item image in hero tab
 */
public class HeroImage extends Group {

	public HeroImage() {
		Image image = new HeroIcon(Assets.shopItem);
		addActor(image);
	}
}

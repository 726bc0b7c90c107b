/*
 * Overlaps two coin icons, one shifted 7 px right and the other 1 px up, and sizes the group to
 * cover both.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;

public class CoinPair extends Group {
	public CoinPair() {
		HeroIcon icon = new HeroIcon(Assets.atlas.findRegion("coin"));
		HeroIcon icon2 = new HeroIcon(Assets.atlas.findRegion("coin"));
		setSize(icon.getWidth()+7, icon.getHeight()+1);
		icon.setPosition(7, 0);
		icon2.setPosition(0, 1);
		addActor(icon);
		addActor(icon2);
	}
}

/*
 * Draws one upgrade cell for a hero card: a slot background, the upgrade's icon, a darkened copy
 * of the icon and a purchased mark. updateState switches these on from the upgrade's status;
 * HeroCard calls it on every hero event.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.UpgradeProgress;
import com.talbevan.clicker.logic.UpgradeStatus;

public class UpgradeItem extends Group {
	UpgradeProgress upgrade;
	Image background;
	Image icon;
	Image dimOverlay;
	Image purchasedMark;

	public UpgradeItem(UpgradeProgress progress) {
		upgrade = progress;
		
		background = new HeroIcon(Assets.upgradeSlot);
		
		// Icon index 0 means the default icon; any other index n uses entry n − 1 of the icon
		// array.
		if (progress.getIconIndex() != 0) {
			icon = new HeroIcon(Assets.upgradeIcons[progress.getIconIndex() - 1]);
			dimOverlay = new HeroIcon(Assets.upgradeIcons[progress.getIconIndex() - 1]);
		} else {
			icon = new HeroIcon(Assets.upgradeDefaultIcon);
			dimOverlay = new HeroIcon(Assets.upgradeDefaultIcon);
		}
		
		// The second copy is tinted black at half alpha and drawn over the icon, so showing it
		// greys the icon out.
		dimOverlay.setColor(0, 0, 0, 0.5f);
		
		purchasedMark = new HeroIcon(Assets.upgradePurchasedMark);
		
		addActor(background);
		addActor(icon);
		addActor(dimOverlay);
		addActor(purchasedMark);
		
		icon.setPosition(background.getWidth() / 2 - icon.getWidth() / 2, background.getHeight() / 2 - icon.getHeight() / 2); 
		dimOverlay.setPosition(icon.getX(), icon.getY());
	}
	
	public void updateState() {
		// The whole cell is hidden unless the upgrade reports isBought.
		setVisible(upgrade.isBought());
		// Dimmed in DISABLED and LEVEL_ENABLED states, bright otherwise.
		dimOverlay.setVisible(upgrade.getState() == UpgradeStatus.DISABLED || upgrade.getState() == UpgradeStatus.LEVEL_ENABLED);
		purchasedMark.setVisible(upgrade.getState() == UpgradeStatus.PURCHASED);
	}
	
}

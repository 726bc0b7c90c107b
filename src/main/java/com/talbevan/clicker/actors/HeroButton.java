/*
 * Shop buy button: an icon, a cost label centered on x 115, and a semi-transparent black copy of
 * the icon used as an overlay. The overlay shows while the button is pressed and stays shown while
 * setEnable has disabled it.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;

public class HeroButton extends Group{

	HeroIcon imageEnable;
	HeroIcon imageDisable;
	LabelScaled cost;
	boolean clickable;
	
	public HeroButton() {
		imageEnable = new HeroIcon(Assets.shopBuyButton);
		addActor(imageEnable);
		setSize(imageEnable.getWidth(), imageEnable.getHeight());

		imageDisable = new HeroIcon(Assets.shopBuyButton);
		// Black at 40% opacity darkens the icon beneath it.
		imageDisable.setColor(0, 0, 0, 0.4f);
		addActor(imageDisable);
		imageDisable.setVisible(false);
		
		cost = new LabelScaled(LabelType.COST);
		cost.setPosition(115 - cost.getWidth() / 2, getHeight() / 2 - cost.getHeight() / 2);
		addActor(cost);
		setCost("12,345K");
		
		addActor(imageDisable);
		
		addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Darkens on press whether or not the button is enabled; returning true makes the
				// release come back to this listener.
				imageDisable.setVisible(true);
				
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Enabled, the overlay clears on release; disabled, it stays shown.
				imageDisable.setVisible(!clickable);
			}
		});
	}
	
	public void setCost(String cost) {
		this.cost.setText(cost);
		// Recentered each time because the text width changes with the cost.
		this.cost.setPosition(115 - this.cost.getWidth() / 2, getHeight() / 2 - this.cost.getHeight() / 2);
	}
	
	public void setEnable(boolean enable) {
		clickable = enable;
		
		// The stored flag also decides the overlay state after the next release.
		imageDisable.setVisible(!enable);
	}
}

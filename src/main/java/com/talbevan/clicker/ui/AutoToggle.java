/*
 * Shows an on/off button for the game's automatic level setting. Both images sit stacked at the
 * origin, and only the one matching the logic's current flag is visible. Clicking flips the flag
 * in the logic, and onEvent refreshes the images whenever an AUTO_LEVEL_CHANGE event is
 * dispatched.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;

public class AutoToggle extends Group implements GameEventListener {

	Image onImage;
	Image offImage;

	public AutoToggle() {
		onImage = new Image(Assets.atlas.findRegion("auto_on"));
		offImage = new Image(Assets.atlas.findRegion("auto_off"));
		
		// The group takes the on image's size, so the touch area matches that image.
		this.setSize(onImage.getWidth(), onImage.getHeight());
		this.addActor(onImage);
		this.addActor(offImage);
		
		EventBus.subscribe(this, GameEvent.AUTO_LEVEL_CHANGE);
		// Runs once directly so the images match the flag before any event arrives.
		onEvent(GameEvent.AUTO_LEVEL_CHANGE);
		
		this.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				ClickerGame.instance.logic.setAutoLevelOn(!ClickerGame.instance.logic.isAutoLevelOn());
				
				SoundEffect.CLICK.play();
				// Stopping the event keeps the touch from reaching actors behind the toggle, and
				// returning false means this listener gets no touchUp for it.
				event.stop();
				return false;
			}
		});
	}
	
	public void onEvent(GameEvent e) {
		// The whole toggle stays hidden until the world state value exceeds 1, so a value of 1
		// hides it and 2 shows it.
		this.setVisible(ClickerGame.instance.logic.getWorldState().getValue()>1);
		onImage.setVisible(ClickerGame.instance.logic.isAutoLevelOn());
		offImage.setVisible(!ClickerGame.instance.logic.isAutoLevelOn());
	}
}

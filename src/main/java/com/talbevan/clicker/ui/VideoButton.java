/*
 * Button that plays a reward video through ClickerGame.rewardController and shows the reward
 * amount with a coin icon. A copy of the button image tinted black at 40% alpha acts as the
 * pressed look. Presses only count once the level screen's tap cooldown is over. onEvent,
 * subscribed to SONIC_ENABLE and CURRENT_LEVEL and also called once at construction, refreshes
 * visibility and the amount text.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.text.FontStyle;

public class VideoButton extends Group implements GameEventListener {
	HeroIcon pressedOverlay;
	StyledLabel amountLabel;
	HeroIcon coinIcon;
	
	public VideoButton() {
		HeroIcon icon = new HeroIcon(Assets.mainAtlas.findRegion("btn_video"));
		addActor(icon);
		setSize(icon.getWidth(), icon.getHeight());
		
		pressedOverlay = new HeroIcon(Assets.mainAtlas.findRegion("btn_video"));
		pressedOverlay.setColor(0, 0, 0, 0.4f);
		addActor(pressedOverlay);
		pressedOverlay.setVisible(false);
		
		amountLabel = new StyledLabel(FontStyle.MEDIUM_30);
		addActor(amountLabel);
		coinIcon = new HeroIcon(Assets.mainAtlas.findRegion("coins"));
		addActor(coinIcon);
		
		addListener(new ActorGestureListener() {			
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// During the cooldown the press neither darkens the button nor stops the event, so
				// it passes on to other listeners.
				if (ScreenManager.getLevelScreen().isTapCooldownOver()) {
					pressedOverlay.setVisible(true);
					event.stop();
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The overlay is always cleared on release, even if the cooldown started after the
				// press.
				pressedOverlay.setVisible(false);
				if (ScreenManager.getLevelScreen().isTapCooldownOver()) {
					ClickerGame.rewardController.playVideo();
					event.stop();
				}
			}
		});
		
		EventBus.addListener(GameEvent.SONIC_ENABLE, this);
		EventBus.addListener(GameEvent.CURRENT_LEVEL, this);
		onEvent(GameEvent.SONIC_ENABLE);
	}

	@Override
	public void onEvent(GameEvent event) {
		// The button shows only while a video reward is available.
		setVisible(ClickerGame.rewardController.isAvailable());
		amountLabel.setText(ClickerGame.rewardController.buildReward().getText());
		
		// Centres label, a 3 gap and the coin as one unit. For a 200-wide button, an 80-wide label
		// and a 40-wide coin, the label starts at 100 − 123 / 2 = 38.5 and the coin at 121.5.
		amountLabel.setPosition(getWidth() / 2 - (amountLabel.getWidth() + coinIcon.getWidth() + 3) / 2, 20);
		// The coin is centred vertically on the label, 2 lower.
		coinIcon.setPosition(amountLabel.getX() + amountLabel.getWidth() + 3, amountLabel.getY() + amountLabel.getHeight() / 2 - coinIcon.getHeight() / 2 - 2);
	}

}

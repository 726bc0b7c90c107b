package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.HintType;
import com.talbevan.clicker.text.FontStyle;

/**
 * Facebook like/share button that also shows the reward with a coin icon. It refreshes on level
 * changes and on the facebook-enable event.
 */
public class ShareButton extends Group implements GameEventListener {

	StyledLabel shareLabel;
	StyledLabel countLabel;
	HeroIcon coinIcon;
	
	public ShareButton() {
		super();
		HeroIcon background = new HeroIcon(Assets.atlas.findRegion("btn_fb_share"));
		setSize(background.getWidth(), background.getHeight());
		addActor(background);		
		shareLabel = new StyledLabel(LabelStyle.COST, 32);
		shareLabel.setText("SHARE");
		addActor(shareLabel);
		
		shareLabel.setPosition(32, 33 - shareLabel.getHeight()/2);
		
		countLabel = new StyledLabel(FontStyle.MEDIUM_30);
		addActor(countLabel);
		countLabel.setPosition(
				getWidth()/2 - countLabel.getWidth()/2,
				54 - countLabel.getHeight()/2);
		coinIcon = new HeroIcon(Assets.atlas.findRegion("coins"));
		addActor(coinIcon);
		
		EventBus.addListener(GameEvent.CURRENT_LEVEL, this);
		EventBus.addListener(GameEvent.FB_ENABLE, this);
		// Runs the refresh once so visibility and labels are right before the first event arrives.
		onEvent(GameEvent.FB_ENABLE);

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// Works only once the level screen's tap cooldown is over. Not logged in: log in and request an
				// auto-save. Logged in but not liked: show the like hint. Liked: share. Hiding the
				// button after log-in or share stops a second tap.
				if (ScreenManager.getLevelScreen().isTapCooldownOver()) {
					if (ClickerGame.sharePost.isLoggedIn()) {
						if (!ClickerGame.instance.logic.cooldownTimer.isCooldownOver()) {
							ClickerGame.instance.tutorialController.onHint(HintType.ASK_FB_LIKE);
							
						} else {
							ClickerGame.sharePost.share();
							setVisible(false);
						}
					} else {
						ClickerGame.sharePost.logIn();
						ClickerGame.needsAutoSave = true;
						setVisible(false);
					}
				// event.stop() runs only once the cooldown is over. Otherwise the touch keeps
				// travelling to other listeners.
				event.stop();
				}
			return false;
			}
		});
	}

	/**
	 * Shown only while Facebook is enabled, and then only if the page is already liked or the like
	 * action is inactive.
	 */
	public void updateVisibility() {
		setVisible(ClickerGame.sharePost.isFacebookEnabled()
				&& (ClickerGame.instance.logic.cooldownTimer.isCooldownOver() || !ClickerGame.fbLikeAction.isActive()));
	}

	@Override
	public void onEvent(GameEvent event) {
		updateVisibility();
		
		shareLabel.setText(ClickerGame.instance.logic.cooldownTimer.isCooldownOver() ? "SHARE" : "LIKE");
		countLabel.setText(ClickerGame.instance.logic.cooldownTimer.createStats().getText());
		
		// The reward text and the coin, with a 3 px gap, are centred as one unit at y=54. The coin
		// sits 2 px below the text's centre line.
		countLabel.setPosition(
				getWidth()/2 - (countLabel.getWidth() + coinIcon.getWidth() + 3)/2,
				54 - countLabel.getHeight()/2);
		coinIcon.setPosition(countLabel.getX() + countLabel.getWidth() + 3,
				countLabel.getY() + countLabel.getHeight()/2 - coinIcon.getHeight()/2 - 2);
	}
}

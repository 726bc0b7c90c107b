/*
 * Builds the card for one of two special heroes, picked by heroIndex 0 or any other value. The
 * portrait and name depend on the world's parity. Tapping the hire button calls selectHero on the
 * ancients meta and plays the badge animation. The constructor registers for VK_HERO_CHANGE_LEVEL
 * and dispatches that event, so every subscribed card redraws, not only this one. In onEvent, the
 * badge reads the level from heroManager and the bonus text reads it from getAncientsMeta.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroManager;
import com.talbevan.clicker.text.LocalizedText;

public class VkHeroCard extends Group implements GameEventListener {
	public static float HEIGHT = 180; 
	public static float WIDTH = 480;

	LevelBadge levelBadge;
	float badgeY;
	HireButton hireButton;
	StyledLabel descriptionLabel;
	int heroIndex;
	GameLogic game;
	
	public VkHeroCard(final int heroIndex) {
		this.heroIndex = heroIndex;
		setSize(WIDTH, HEIGHT);
		game = ClickerGame.instance.logic;
        
        HeroIcon infoFrame = new HeroIcon(Assets.heroCardBackground);
        
        addActor(infoFrame);
		
		// Parity 0 picks the normal portrait, any other value the alternate one.
		TextureRegion iconRegion = game.getWorldState().getParity() == 0 ? Assets.vkHeroPortrait : Assets.vkHeroPortraitAlt;
		
		Image heroIcon = new HeroIcon(iconRegion);
		heroIcon.setPosition(95 - heroIcon.getWidth() / 2, getHeight() - heroIcon.getHeight() - 10);
		addActor(heroIcon);
		
		levelBadge = new LevelBadge();
		badgeY = getHeight() - levelBadge.getHeight();
		levelBadge.setPosition(0, badgeY);
		levelBadge.setVisible(false);
		// The origin at the badge's centre makes the pop animation scale from the middle.
		levelBadge.setOrigin(levelBadge.getWidth() / 2, levelBadge.getHeight() / 2);
		addActor(levelBadge);
		
		//level-up button
		hireButton = new HireButton(heroIndex);
		hireButton.setPosition(165, 90);
		addActor(hireButton);
		hireButton.addListener(new ActorGestureListener() {
        	@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
        		// The tap does not stop the event, so it can also reach listeners further up.
        		game.getAncientsMeta().selectHero(heroIndex);
        		playUpgradeAnimation();
			}
        });

		//name label
		final StyledLabel nameLabel = new StyledLabel(LabelStyle.NAME);
		String text = "";
		// Index 0 takes the first hero's name keys and every other index the second's. Parity then
		// chooses between each hero's two names.
		if (heroIndex == 0) {
			if (ClickerGame.instance.logic.getWorldState().getParity() == 0) {
				text = LocalizedText.getText("vkHero1Name1");
			} else {
				text = LocalizedText.getText("vkHero1Name2");
			}
		} else {
			if (ClickerGame.instance.logic.getWorldState().getParity() == 0) {
				text = LocalizedText.getText("vkHero2Name1");
			} else {
				text = LocalizedText.getText("vkHero2Name2");
			}
		}
		nameLabel.setText(text);
		// Centres the name between the button's top and the card's top, 4 lower, as in HeroCard.
		nameLabel.setPosition(170, getHeight() - 4 - (getHeight() - hireButton.getY() - hireButton.getHeight()) / 2 - nameLabel.getHeight() / 2);
		addActor(nameLabel);
		
		//description label
		descriptionLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		addActor(descriptionLabel);
				
		EventBus.addListener(GameEvent.VK_HERO_CHANGE_LEVEL, this);
        // Goes through the bus instead of calling onEvent directly, so the initial draw happens
        // only if this listener was registered first.
        EventBus.dispatch(GameEvent.VK_HERO_CHANGE_LEVEL);
	}
	
	private void playUpgradeAnimation() {
		levelBadge.clearActions();
		// Resets the scale, pops it to 1.3, eases it to 0.95 and settles it at 1. clearActions
		// restarts the sequence on rapid taps.
		levelBadge.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.scaleTo(1.3f, 1.3f, 0.01f), Actions.scaleTo(0.95f, 0.95f, 0.25f), Actions.scaleTo(1, 1, 0.05f)));
		SoundEffect.UPGRADE.play();
	}

	@Override
	public void onEvent(GameEvent event) {
		HeroManager manager = game.heroManager;
		// Unlike HeroCard, the badge is hidden again whenever the level is 0.
		levelBadge.setVisible(manager.getHeroLevel(heroIndex) > 0);
		levelBadge.setLevel(String.valueOf(manager.getHeroLevel(heroIndex)));
		
		// Level 0 shows a +5% DPS text, level 500 or above a fixed maximum-level text, and any
		// level in between +1% DPS.
		descriptionLabel.setText(game.getAncientsMeta().getHeroLevel(heroIndex) == 0 ? "DPS: +5%" : game.getAncientsMeta().getHeroLevel(heroIndex) >= 500 ? "Максимальный уровень" : "DPS: +1%");
		descriptionLabel.setPosition(170, 70);
	}
}

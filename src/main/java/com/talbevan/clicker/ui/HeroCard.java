/*
 * Builds one hero's card in the shop list: portrait, level badge, name, bonus text, a buy button,
 * two hidden bulk-buy rows (x10 and x100) and a grid of upgrade icons. Taps go to GameLogic
 * through buyHeroX2, buyHero and applyUpgrade. The card redraws itself in onEvent, which it
 * registers for GameEvent.HEROES and also calls once at the end of the constructor. The open bulk
 * rows are recorded in ShopPanel's firstPopup and secondPopup, so a buy on this card can hide rows
 * another card left open.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.MenuScreen;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.Multiplier;
import com.talbevan.clicker.logic.ShopItem;
import com.talbevan.clicker.logic.UpgradeProgress;
import com.talbevan.clicker.logic.UpgradeStatus;
import com.talbevan.clicker.text.LocalizedText;

import java.util.HashSet;
import java.util.Set;

public class HeroCard extends Group implements GameEventListener {
	public static float HEIGHT = 180; 
	public static float WIDTH = 480;

	LevelBadge levelBadge;
	float badgeY;
	PriceButton buyButton;
	StyledLabel descriptionLabel;
	BonusRow upgradeX10Button;
	BonusRow upgradeX100Button;
	float rowHeight = 66;
	/**
	 * One cell per upgrade of this hero; refreshItems updates each of them on every event.
	 */
	Set<UpgradeItem> items = new HashSet<UpgradeItem>();
	/**
	 * Time of the last successful buy through buyButton. Starting at 0 means the first tap can
	 * never count as a double tap.
	 */
	long lastTapTime = 0;
	long doubleTapMillis = 400;
	int heroIndex;
	GameLogic game;
	ShopPanel shopPanel;
	ShopItem hero;
	
	public HeroCard(final int heroIndex, final GameLogic game, final ShopPanel shopPanel) {
		setSize(WIDTH, HEIGHT);
		this.heroIndex = heroIndex;
		this.game = game;
		this.shopPanel = shopPanel;
		hero = game.getHeroSlot(heroIndex);
        
        HeroIcon infoFrame = new HeroIcon(Assets.heroCardBackground);
        
        addActor(infoFrame);
		
		TextureRegion iconRegion;
		// Parity picks the portrait set. The normal set is indexed by level − 1 and the alternate
		// set by max level − 1, so either value must be at least 1.
		if (game.getWorldState().getParity() == 0) {
			iconRegion = Assets.heroPortraits[hero.getLevel() - 1];
		} else {
			iconRegion = Assets.heroPortraitsAlt[hero.getMaxLevel() - 1];
		}
		
		Image heroIcon = new HeroIcon(iconRegion);
		// Centres the portrait on x = 95 and puts its top 10 below the card's top edge.
		heroIcon.setPosition(95 - heroIcon.getWidth() / 2, getHeight() - heroIcon.getHeight() - 10);
		addActor(heroIcon);
		
		levelBadge = new LevelBadge();
		badgeY = getHeight() - levelBadge.getHeight();
		levelBadge.setPosition(0, badgeY);
		levelBadge.setVisible(false);
		// The origin at the badge's centre makes the scale animation in playUpgradeAnimation grow
		// from the middle, not from a corner.
		levelBadge.setOrigin(levelBadge.getWidth() / 2, levelBadge.getHeight() / 2);
		addActor(levelBadge);
		
		//buy button
		buyButton = new PriceButton();
		buyButton.setPosition(165, 90);

		//name label
		final StyledLabel nameLabel = new StyledLabel(LabelStyle.NAME);
		nameLabel.setTextFitted(hero.getName(game.getWorldState().getParity()), 300);
		// Centres the name in the band between the button's top and the card's top, 4 lower. With
		// the button at y 90 and 50 tall, the band runs from 140 to 180, so the centre is 180 − 4
		// − 20 = 156.
		nameLabel.setPosition(170, getHeight() - 4 - (getHeight() - buyButton.getY() - buyButton.getHeight()) / 2 - nameLabel.getHeight() / 2);
		addActor(nameLabel);
		
		//description label
		descriptionLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		addActor(descriptionLabel);
		
		//upgrades grid
		Table table = new Table();
		table.setSize(WIDTH, rowHeight);
		// Splits the width, less 20, into seven columns: (480 − 20) / 7 ≈ 65.7 each.
		float colWidth = (getWidth() - 20) / 7;
		for (final UpgradeProgress upgrade : hero.getItems()) {
			final UpgradeItem item = new UpgradeItem(upgrade);
			items.add(item);
			
			table.add(item).width(colWidth).height(rowHeight);		
			// A tap buys the upgrade only in BUY_ENABLED state; in any other state it opens the
			// hint panel. stop() keeps the tap from reaching parent actors. A long press always
			// opens the hint.
			item.addListener(new ActorGestureListener() {
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					if (upgrade.getState() == UpgradeStatus.BUY_ENABLED) {
						game.applyUpgrade(upgrade);
					} else {
						showUpgradeInfo(upgrade);
					}
					event.stop();
				}
				
				@Override
				public boolean longPress(Actor actor, float x, float y) {
					showUpgradeInfo(upgrade);
					return true;
				}
			});	
		}
		// Fills the row with empty cells up to seven, so a hero with fewer upgrades keeps the same
		// column widths. If a hero has seven or more upgrades, no cells are added.
		for (int i = hero.getItems().size; i < 7; i++) {
			table.add().width(colWidth).height(rowHeight);
		}

		addActor(table);
        
        upgradeX10Button = new BonusRow(10, "btn_2");
        upgradeX100Button = new BonusRow(100, "btn_3");
        upgradeX10Button.setVisible(false);
        upgradeX100Button.setVisible(false);
        // The x100 row sits at the bottom and the x10 row is stacked 7 lower than its top, so the
        // two overlap slightly.
        upgradeX100Button.setPosition(buyButton.getX() + 4, 1);
        upgradeX10Button.setPosition(buyButton.getX() + 4, upgradeX100Button.getHeight() - 7);      
        addActor(upgradeX100Button);
        addActor(upgradeX10Button);
        // The buy button is added last, so it is drawn above the bulk rows and gets touches first.
        addActor(buyButton);
        
        buyButton.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// Only a successful buy counts. A failed buy neither plays the animation nor
				// updates lastTapTime.
				if (game.buyHeroX2(heroIndex)) {
					// Hides the rows of whatever card opened them last, unless they already belong
					// to this card.
					if (shopPanel.firstPopup != null && shopPanel.firstPopup != upgradeX10Button) {
						shopPanel.firstPopup.setVisible(false);
						shopPanel.secondPopup.setVisible(false);
					}
					
					// a second tap within doubleTapMillis opens the bulk upgrade buttons
					if (System.currentTimeMillis() - lastTapTime < doubleTapMillis) {
						shopPanel.firstPopup = upgradeX10Button;
						shopPanel.secondPopup = upgradeX100Button;
						
						// The x10 row appears only when the x10 price (getCostX10) is
						// affordable, and the x100 row only when x10 is also affordable.
						if (game.getGold().isGreaterThan(game.getHeroSlot(heroIndex).getCostX10())) {
							upgradeX10Button.setVisible(true);
							if (game.getGold().isGreaterThan(game.getHeroSlot(heroIndex).getCostX100())) {
								upgradeX100Button.setVisible(true);
							}
						}
					} else {
						// A single tap only animates. A quick second tap opens the rows instead of
						// animating again.
						playUpgradeAnimation();
					}
					
					lastTapTime = System.currentTimeMillis();
				}
				
				event.stop();
			}
		});
        
        upgradeX10Button.addListener(new ActorGestureListener() {
        	@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
        		// After a bulk buy, the rows are shown again for what the remaining gold still
        		// covers.
        		if (game.buyHero(heroIndex, Multiplier.X10)) {       			
        			playUpgradeAnimation();
        			updateBulkButtons();
        		}
        		event.stop();
			}
        });
        upgradeX100Button.addListener(new ActorGestureListener() {
        	@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
        		if (game.buyHero(heroIndex, Multiplier.X100)) {
        			playUpgradeAnimation();
        			updateBulkButtons();
        		}
        		event.stop();
			}
        });
        
        EventBus.addListener(GameEvent.HEROES, this);
        onEvent(GameEvent.HEROES);
	}
	
	/**
	 * Shows the x10 row when the hero is affordable and gold exceeds the x10 cost, and the x100
	 * row only on top of that. It never hides a row; onEvent does the hiding.
	 */
	private void updateBulkButtons() {
		if (hero.isAffordable() && game.getGold().isGreaterThan(hero.getCostX10())) {
			upgradeX10Button.setVisible(true);
			if (game.getGold().isGreaterThan(hero.getCostX100())) {
				upgradeX100Button.setVisible(true);
			}
		}
	}

	/**
	 * Uses the single static hint panel shared by all cards: bind fills it first, then it is
	 * shown.
	 */
	private void showUpgradeInfo(final UpgradeProgress upgrade) {
		MenuScreen.hintPanel.bind(upgrade);
		MenuScreen.hintPanel.setVisible(true);
	}
	
	private void playUpgradeAnimation() {
		levelBadge.clearActions();
		// Snaps the scale to 1, pops it to 1.3 almost at once, eases it to 0.95 over 0.25 s and
		// settles it at 1. clearActions lets a fresh tap restart the sequence instead of stacking
		// it.
		levelBadge.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.scaleTo(1.3f, 1.3f, 0.01f), Actions.scaleTo(0.95f, 0.95f, 0.25f), Actions.scaleTo(1, 1, 0.05f)));
		SoundEffect.UPGRADE.play();
	}
	
	private void refreshItems() {
		for (UpgradeItem item : items) {
			item.updateState();
		}
	}

	@Override
	public void onEvent(GameEvent event) {
		ShopItem hero = game.getHeroSlot(heroIndex);
		// The badge is shown once the hero level is above 0 and is never hidden again here.
		if (hero.getHeroLevel() > 0) {
			levelBadge.setVisible(true);
		}
		levelBadge.setLevel(String.valueOf(hero.getHeroLevel()));
		
		// Shows the hero's total bonus as DPS or click damage, depending on isDpsBased.
		descriptionLabel.setText((hero.isDpsBased() ? "DPS: +" : "Click damage +") + hero.getTotalValue().toString());
		// Centres the text between the top of the upgrade grid and the bottom of the buy button.
		// With rowHeight 66 and the button at y 90, the centre is 66 + 45 − 33 = 78, less half the
		// label height.
		descriptionLabel.setPosition(170, rowHeight + (buyButton.getY() / 2 - rowHeight / 2 - descriptionLabel.getHeight() / 2));
		
		// Before the first level the button offers hiring; after that, upgrading. In both cases it
		// shows the next single-level cost.
		buyButton.setPrice((hero.getHeroLevel() == 0 ? LocalizedText.HIRE : LocalizedText.UPGRADE).toString() + " " + hero.getCost().toString());
		buyButton.setSelected(hero.isAffordable());
		// Unaffordable heroes close both bulk rows. Their cost text is still refreshed below so it
		// is current when they reopen.
		if (!hero.isAffordable()) {
			upgradeX10Button.setVisible(false);
			upgradeX100Button.setVisible(false);
		}
		upgradeX10Button.setCost(hero.getCostX10().toString());
		upgradeX100Button.setCost(hero.getCostX100().toString());
		
		refreshItems();
	}
}

/*
 * Builds one row of the orb shop for pack id. The row has a backplate, a green buy button with the
 * price label, and an amount text. The amount is either the pack cost's text with an optional
 * green "5x " prefix or a timed-reward orb count. Bonus flags add coin or orb art, a refresh
 * banner and a best-seller ribbon. A touch-down on the row asks purchaseState to buy the id.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectSet;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.PriceUtils;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class OrbPackButton extends Group {

	/**
	 * Each value switches on one overlay; repeated flags have no extra effect because they are
	 * collected into a set.
	 */
	public static enum Bonus {
		REFRESH, GOLD_1, GOLD_2, GOLD_3, GOLD_4, ORB_10, ORB_50, BEST_SELLER
	};

	public OrbPackButton(final int id, Bonus ... bonusArray) {
		final ObjectSet<Bonus> bonus = new ObjectSet<Bonus>();
		bonus.addAll(bonusArray);
		setSize(387, 54);
		NinePatch backplate = new NinePatch(Assets.atlas.findRegion("backplate"), 15, 15, 15, 15);
		HeroIcon backplateActor = new HeroIcon(backplate);
		backplateActor.setSize(373, 40);
		// The backplate is right-aligned in the 387 px row, which leaves a 14 px strip on the left
		// where the ribbon can overhang.
		backplateActor.setPosition(getWidth() - backplateActor.getWidth(), 0);
		HeroIcon buyBtnActor = new HeroIcon(new NinePatch(
				Assets.GOLD_BUY_BTN_GREEN.getRegion(),
				20, 20, 20, 20));
		buyBtnActor.setSize(100, 51);
		// The button is right-aligned at y -5, so it spans y -5 to 46 and sticks out past the 40
		// px backplate at both edges.
		buyBtnActor.setPosition(getWidth() - buyBtnActor.getWidth(), -5);

		BigNumber packCost = ClickerGame.instance.logic.buildPackCost(id);

		StyledLabel labelOrbs = new StyledLabel(FontStyle.BLACK_55);
		StyledLabel labelMultiplier = new StyledLabel(FontStyle.BLACK_55_B, Color.GREEN);
		CharSequence orbAmountText = null;
		// Cost text is shown when the pack cost is at least one; otherwise the row falls back to
		// the timed reward, and the multiplier label keeps no text.
		if (!packCost.isBelowOne()) {
			labelMultiplier.setText(ClickerGame.instance.logic.getTreasure().isActive() ? "5x " : "");
			orbAmountText = packCost.getText();
		} else {
			orbAmountText = PriceUtils.getTimedReward(id) + " " + LocalizedText.ORBS.toString() + "!";
		}
		labelOrbs.setText(orbAmountText);

		// The prefix and amount are centred as one pair on x 210. Widths 40 and 80 give a prefix
		// at x 150 and an amount at 190 to 270. Both are centred vertically on y 20, the middle of
		// the backplate.
		labelMultiplier.setPosition(
				210 - (labelMultiplier.getWidth() + labelOrbs.getWidth())
						/ 2, 20 - labelOrbs.getHeight() / 2);

		labelOrbs.setPosition(
				labelMultiplier.getX() + labelMultiplier.getWidth(),
				20 - labelOrbs.getHeight() / 2);

		StyledLabel labelCost = new StyledLabel(FontStyle.HEAVY_46);
		labelCost.setText(PriceUtils.getPriceLabel(id));
		// The price is centred on the button, whose x is 387 - 100 = 287, so its centre is at x
		// 337.
		labelCost.setPosition(
				buyBtnActor.getX() + buyBtnActor.getWidth() / 2
						- labelCost.getWidth() / 2, 22 - labelCost.getHeight()
						/ 2);

		// Actors are drawn in the order they are added, so the labels sit above the plates, and
		// the overlays added below are drawn over the labels.
		addActor(backplateActor);
		addActor(buyBtnActor);
		addActor(labelMultiplier);
		addActor(labelOrbs);
		addActor(labelCost);

		// GOLD_1 and GOLD_2 art is centred on x 55 and the other icons on x 75; if several flags
		// are set, their icons overlap at the same spot.
		if (bonus.contains(Bonus.GOLD_1)) {
			HeroIcon imageActor = new HeroIcon(Assets.atlas.findRegion("coins1"));
			imageActor.setPosition(55 - imageActor.getWidth() / 2, 20 - imageActor.getHeight()/2);
			addActor(imageActor);
		}
		
		if(bonus.contains(Bonus.GOLD_2)) {
			HeroIcon imageActor = new HeroIcon(Assets.atlas.findRegion("coins2"));
			imageActor.setPosition(55 - imageActor.getWidth() / 2, 20 - imageActor.getHeight()/2);
			addActor(imageActor);
		}
		if(bonus.contains(Bonus.GOLD_3)) {
			HeroIcon imageActor = new HeroIcon(Assets.atlas.findRegion("coins3"));
			imageActor.setPosition(75 - imageActor.getWidth() / 2, 20 - imageActor.getHeight()/2);
			addActor(imageActor);
		}
		if(bonus.contains(Bonus.GOLD_4)) {
			HeroIcon imageActor = new HeroIcon(Assets.atlas.findRegion("coins4"));
			imageActor.setPosition(75 - imageActor.getWidth() / 2, 20 - imageActor.getHeight()/2);
			addActor(imageActor);
		}
		
		if(bonus.contains(Bonus.ORB_10)) {
			HeroIcon imageActor = new HeroIcon(Assets.atlas.findRegion("orbs_10"));
			imageActor.setPosition(75 - imageActor.getWidth() / 2,  20 - imageActor.getHeight()/2);
			addActor(imageActor);
		}
		
		if(bonus.contains(Bonus.ORB_50)) {
			HeroIcon imageActor = new HeroIcon(Assets.atlas.findRegion("orbs_50"));
			imageActor.setPosition(75 - imageActor.getWidth() / 2, 20 - imageActor.getHeight()/2);
			addActor(imageActor);
		}

		if (bonus.contains(Bonus.REFRESH)) {
			HeroIcon refreshBackplate = new HeroIcon(new NinePatch(Assets.atlas.findRegion("magic_back"), 5, 5, 5, 5));
			refreshBackplate.setSize(155, 16);
			// The 155 by 16 banner is centred on x 210 and starts at y 40, the top edge of the
			// backplate.
			refreshBackplate.setPosition(210 - refreshBackplate.getWidth()/2, 40);
			addActor(refreshBackplate);
			
			StyledLabel labelRefresh = new StyledLabel(FontStyle.MEDIUM_30);
			labelRefresh.setTextFitted(LocalizedText.MAGIC_REFRESH.toString(), 140);
			labelRefresh.setPosition(refreshBackplate.getX() + refreshBackplate.getWidth()/2 - labelRefresh.getWidth()/2,
					refreshBackplate.getY() + refreshBackplate.getHeight()/2 - labelRefresh.getHeight()/2);
			addActor(labelRefresh);
		}

		if (bonus.contains(Bonus.BEST_SELLER)) {
			HeroIcon ribbon = new HeroIcon(Assets.atlas.findRegion("ribbon"));
			// The ribbon starts at x -7, so it hangs past the row's left edge over the top-left
			// corner.
			ribbon.setPosition(-7, 34);
			addActor(ribbon);
			StyledLabel labelBestSeller = new StyledLabel(FontStyle.BOLD_45);
			labelBestSeller.setTextFitted(LocalizedText.BEST_SELLER.toString(), 115);
			labelBestSeller.setPosition(
					ribbon.getX() + ribbon.getWidth()/2 - labelBestSeller.getWidth()/2,
					ribbon.getY() + 7 + (ribbon.getHeight() - 7)/2 - labelBestSeller.getHeight()/2);
			addActor(labelBestSeller);
		}
		
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The buy runs on touch-down, so each touch-down calls buy; returning false means
				// no touch-up is tracked.
				ClickerGame.purchaseState.buy(id);
				return false;
			}
		});		
	}
}

/*
 * Modal panel describing one upgrade: title, description, required level and gold cost. When
 * allowed, it also offers an "open now" button that unlocks the upgrade through
 * ClickerGame.purchaseState.openNow. bind fills the labels, computes the panel height from the
 * parts that will be visible, and lays everything out downward from the top, so the layout is only
 * right after bind has run. Any touch on the dialog hides it.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.BonusKind;
import com.talbevan.clicker.logic.UpgradeProgress;
import com.talbevan.clicker.logic.UpgradeStatus;
import com.talbevan.clicker.text.LocalizedText;

public class UnlockDialog extends Group {
	float padding = 30;
	float panelSize = 340;
	float spacing = 10;
	Group content;
	Image background;
	StyledLabel titleLabel;
	StyledLabel requirementLabel;
	StyledLabel needLabel;
	StyledLabel costLabel;
	StyledLabel levelLabel;
	StyledLabel extraTextLabel;
	StyledLabel orLabel;
	StyledLabel waitingLabel;
	Group openNowButton;
	StyledLabel adsDisabledLabel;
	
	/**
	 * Hero id and tier of the last bound upgrade; the open-now button passes them to openNow.
	 */
	int row;
	int column;
	
	/**
	 * Set by bind. It decides whether the open-now button, the "or" label and their extra height
	 * are used.
	 */
	boolean canOpenNow;
	
	public UnlockDialog(float width, float height) {		
		setSize(width, height);
		
		content = new Group();
		content.setSize(panelSize, panelSize);
		background = new Image(Assets.popupBackground);
		background.setSize(content.getWidth(), content.getHeight());
		// Centres the panel in the dialog. bind later changes only its height, so the bottom edge
		// stays put and the panel grows or shrinks upward.
		content.setPosition(getWidth() / 2 - content.getWidth() / 2, getHeight() / 2 - content.getHeight() / 2);
		content.addActor(background);
		
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Any touch on the dialog, inside or outside the panel, closes it. Returning false
				// means no touchUp follows.
				UnlockDialog.this.setVisible(false);
				event.stop();
				return false;
			}
		});
		
		titleLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		titleLabel.setText("HEADER");
		titleLabel.setColor(Color.YELLOW);
		// This placement is against the dialog's height; bind re-places the title against the
		// panel's height.
		titleLabel.setPosition(padding, getHeight() - padding - titleLabel.getHeight());
		content.addActor(titleLabel);
		
		requirementLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		requirementLabel.setWrap(true);
		requirementLabel.setWidth(panelSize - padding * 2);
		requirementLabel.setColor(Color.WHITE);
		content.addActor(requirementLabel);
		
		needLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		needLabel.setText(LocalizedText.NEED.toString());
		needLabel.setColor(Color.valueOf("e76d24"));
		content.addActor(needLabel);
		
		costLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		costLabel.setColor(Color.WHITE);
		content.addActor(costLabel);
		
		levelLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		levelLabel.setColor(Color.WHITE);
		content.addActor(levelLabel);
		
		extraTextLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		extraTextLabel.setWrap(true);
		extraTextLabel.setWidth(panelSize - padding * 2);
		extraTextLabel.setColor(Color.WHITE);
		content.addActor(extraTextLabel);
		
		orLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		orLabel.setText(LocalizedText.OR.toString());
		orLabel.setColor(Color.WHITE);
		content.addActor(orLabel);
		
		waitingLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		waitingLabel.setText(LocalizedText.WAITING.toString());
		waitingLabel.setColor(Color.WHITE);
		content.addActor(waitingLabel);
		
		
        //open now
		openNowButton = new Group();
		
		HeroIcon openNowBackground = new HeroIcon(Assets.popupAtlas.findRegion("btn_open_up"));
		openNowButton.setSize(openNowBackground.getWidth(), openNowBackground.getHeight());
		openNowButton.addActor(openNowBackground);
		
		final StyledLabel openNowLabel = new StyledLabel(LabelStyle.COST);
		openNowLabel.setText(LocalizedText.OPEN_NOW.toString());
		openNowLabel.setTouchable(Touchable.disabled);
		// Centres the caption on the button, 7 higher. A disabled touchable lets touches on the
		// caption reach the button group.
		openNowLabel.setPosition(openNowButton.getWidth() / 2 - openNowLabel.getWidth() / 2, openNowButton.getHeight() / 2 - openNowLabel.getHeight() / 2 + 7);
		openNowButton.addActor(openNowLabel);
		
		content.addActor(openNowButton);
		
		openNowButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Unlocks the upgrade recorded by the last bind, then hides the dialog: setVisible
				// here resolves to the dialog, since ClickListener has no such method.
				ClickerGame.purchaseState.openNow(row, column);
				setVisible(false);
				event.stop();
				return false;
			}
		});
		
		//ads disabled message
		adsDisabledLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
    	adsDisabledLabel.setColor(Color.YELLOW);
    	adsDisabledLabel.setWrap(true);
		adsDisabledLabel.setWidth(panelSize - padding * 2);
		adsDisabledLabel.setAlignment(Align.center);
    	adsDisabledLabel.setText(LocalizedText.ADS_DISABLE.toString());
		content.addActor(adsDisabledLabel);
		
		addActor(content);
	}
	
	public void bind(UpgradeProgress upgradeProgress) {
		titleLabel.setText(upgradeProgress.getTitle());
		costLabel.setText(LocalizedText.GOLD.format(upgradeProgress.getCost().toString()));
		levelLabel.setText(LocalizedText.LEVEL.format(upgradeProgress.getRequiredLevel()));
		requirementLabel.setText(upgradeProgress.getDescription());
		extraTextLabel.setText(upgradeProgress.getExtraText());
		// Wrapped labels get the fixed inner width 340 − 2 × 30 = 280.
		requirementLabel.setWidth(panelSize - padding * 2);
		extraTextLabel.setWidth(panelSize - padding * 2);
		
		// The base height counts padding at top and bottom, five labels and five gaps.
		// extraTextLabel takes no part in it.
		content.setHeight(padding * 2 + titleLabel.getHeight() + requirementLabel.getHeight() + needLabel.getHeight() + levelLabel.getHeight() + costLabel.getHeight() + spacing * 5);
		// Open-now needs purchasing to be possible, an upgrade not yet purchased, a bonus type
		// other than UNIVERSE and no pending save request.
		canOpenNow = ClickerGame.purchaseState.canPurchase() && upgradeProgress.getState() != UpgradeStatus.PURCHASED && upgradeProgress.getBonusType() != BonusKind.UNIVERSE
				&& !ClickerGame.purchaseState.isSaveRequested();
		
		// The waiting label needs a pending save request, which canOpenNow excludes. So only one
		// of the two extra blocks ever adds height.
		if (upgradeProgress.getState() != UpgradeStatus.PURCHASED && ClickerGame.purchaseState.isSaveRequested()) {
			waitingLabel.setVisible(true);
			content.setHeight(content.getHeight() + waitingLabel.getHeight() + spacing * 2);
		} else {
			waitingLabel.setVisible(false);
		}
		
		if (canOpenNow) {
			// Adds room for the button, the "or" label and four gaps, plus one more gap and the
			// ads notice when showIntro is set.
			content.setHeight(content.getHeight() + openNowButton.getHeight() + orLabel.getHeight() + spacing * 4
					+ (ClickerGame.showIntro ? spacing + adsDisabledLabel.getHeight() : 0));
		}
		background.setHeight(content.getHeight());
		
		// Lays the labels out from the top down, each one spacing below the previous.
		titleLabel.setPosition(padding, content.getHeight() - padding - titleLabel.getHeight());
		requirementLabel.setPosition(padding, titleLabel.getY() - requirementLabel.getHeight() - spacing);
		needLabel.setPosition(padding, requirementLabel.getY() - needLabel.getHeight() - spacing);
		levelLabel.setPosition(padding, needLabel.getY() - levelLabel.getHeight() - spacing);
		costLabel.setPosition(padding, levelLabel.getY() - costLabel.getHeight() - spacing);
		// The double gap here matches the spacing * 2 added to the height for this label.
		waitingLabel.setPosition(padding, costLabel.getY() - waitingLabel.getHeight() - spacing * 2);
		
		if (canOpenNow) {
			// The button sits 20 from the bottom, or just above the ads notice when that is shown
			// (10 + 30 + its height).
			openNowButton.setPosition(content.getWidth() / 2 - openNowButton.getWidth() / 2, ClickerGame.showIntro ? spacing + padding + adsDisabledLabel.getHeight() : 20);
			row = upgradeProgress.getHeroId();
			column = upgradeProgress.getTier();
			
			openNowButton.setVisible(true);
			// Centres "or" vertically between the button's top and the cost label's bottom.
			orLabel.setPosition(content.getWidth() / 2 - orLabel.getWidth() / 2, openNowButton.getY() + openNowButton.getHeight() + (costLabel.getY() - openNowButton.getY() - openNowButton.getHeight()) / 2 - orLabel.getHeight() / 2);
			orLabel.setVisible(true);
			
			adsDisabledLabel.setVisible(ClickerGame.showIntro);
			adsDisabledLabel.setPosition(content.getWidth() / 2 - adsDisabledLabel.getWidth() / 2, padding);
		} else {
			// Hides the whole open-now block, so a dialog bound earlier with it shown does not
			// keep it.
			openNowButton.setVisible(false);
			orLabel.setVisible(false);
			adsDisabledLabel.setVisible(false);
		}
	}
}

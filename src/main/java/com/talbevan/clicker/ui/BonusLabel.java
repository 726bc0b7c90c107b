/*
 * Shows the combo bonus as text such as "+3% Click Damage", centred on an anchor point and hidden
 * when the combo is zero. It listens to the game logic for bonus updates and for kill or level
 * changes, which lower it while a first level is pending or a boss level is active.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.utils.StringBuilder;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;

public class BonusLabel extends StyledLabel implements GameEventListener2 {

	float anchorX, anchorY, offsetY;
	String prefix = "+";
	String suffix = "% Click Damage";
	StringBuilder textBuilder = new StringBuilder();

	public BonusLabel() {
		super(com.talbevan.clicker.ui.LabelStyle.COST);

		ClickerGame.instance.logic.addListener(this);
	}

	/**
	 * Centers the label on the anchor, lowered by offsetY. A 200x30 label anchored at (240, 400)
	 * with offset 37 lands at (140, 348).
	 */
	public void updatePosition() {
		setPosition(anchorX - getWidth() / 2, anchorY
				- getHeight() / 2 - offsetY);
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
		// Reuses the LEVEL branch to compute the offset and place the label immediately.
		onEvent(GameEvent2.LEVEL);
	}

	@Override
	public void onEvent(GameEvent2 e) {
		if (e == GameEvent2.BONUS_LABEL) {
			if (ClickerGame.instance.logic.getComboTracker().getCombo() == 0) {
				setVisible(false);
			} else {
				setVisible(true);
				
				// The builder is cleared and reused for each update.
				textBuilder.setLength(0);
				textBuilder.append(prefix)
						.append(ClickerGame.instance.logic.getComboTracker()
								.getCombo()).append(suffix);
				setText(textBuilder);

				updatePosition();
			}
		}

		if ((e == GameEvent2.KILL) || (e == GameEvent2.LEVEL)) {
			offsetY = (ClickerGame.instance.logic.isFirstLevelPending()
					|| ClickerGame.instance.logic.isBossLevel() ? 37 : 0);
			updatePosition();
		}
	}
}

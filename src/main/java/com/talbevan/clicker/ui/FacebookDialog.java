/*
 * Dialog variant that asks the player to enable a like action, with a yes button and a later
 * button. Its createButtons runs from the ButtonDialog constructor and fills the table itself, so
 * setText later skips the default rows.
 */
package com.talbevan.clicker.ui;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.buttons.MessagePanel;
import com.talbevan.clicker.buttons.TitledPanel;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.text.LocalizedText;

public abstract class FacebookDialog extends ButtonDialog {

	public FacebookDialog(float w, float h) {
		super(w, h);
	}

	@Override
	protected void createButtons() {
		// Saves the settings and activates the like action before it pays its reward.
		yesButton = new MessagePanel(LocalizedText.YES.toString()) {
			@Override
			protected void onTap() {
				ClickerGame.sharePost.save();
				ClickerGame.fbLikeAction.setActive(true);
				ClickerGame.fbLikeAction.applyCurrentValue();
				EventBus.dispatch(GameEvent.FB_ENABLE);
			}
		};

		laterButton = new TitledPanel(LocalizedText.RATE_LATER.toString()) {
			@Override
			protected void onTap() {
			}
		};

		// The text is set on the label directly rather than through setText, so layoutPanel below
		// sizes the frame for it.
		textLabel.setText(LocalizedText.TUTOR_ASK_FB_LIKE.toString());
		buttonTable.add(yesButton).row();
		buttonTable.add().height(15).row();
		buttonTable.add(laterButton).row();
		buttonTable.add().height(15).row();
		
		// Packing first gives the table the size that layoutPanel reads.
		buttonTable.pack();
		layoutPanel();
	}
}

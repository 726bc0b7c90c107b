/*
 * Dialog that asks the player to update, with a yes button that opens the store page through
 * ratePrompter and a later button that does nothing. It fills the button table in createButtons,
 * so setText skips its default rows, and it sets its text directly before layoutPanel.
 */
package com.talbevan.clicker.ui;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.buttons.MessagePanel;
import com.talbevan.clicker.buttons.TitledPanel;
import com.talbevan.clicker.text.LocalizedText;

public abstract class UpdateDialog extends ButtonDialog {

	public UpdateDialog(float w, float h) {
		super(w, h);
	}

	@Override
	protected void createButtons() {
		yesButton = new MessagePanel(LocalizedText.UPDATE.toString()) {
			@Override
			protected void onTap() {
				ClickerGame.ratePrompter.openStorePage();
			}
		};

		laterButton = new TitledPanel(LocalizedText.RATE_LATER.toString()) {
			@Override
			protected void onTap() {
			}
		};

		textLabel.setText(LocalizedText.TUTOR_UPDATE.toString());
		buttonTable.add(yesButton).row();
		buttonTable.add().height(15).row();
		buttonTable.add(laterButton).row();
		buttonTable.add().height(15).row();

		buttonTable.pack();
		layoutPanel();
	}
}

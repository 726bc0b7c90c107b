/*
 * Reports that inviting a named friend failed. An error icon, a message and the friend's full name
 * are stacked down the middle of the plate, each 20 units below the one above. The action button
 * only closes the dialog.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class InviteErrorDialog extends PlateDialog {

	public InviteErrorDialog(final Stage stage, final String firstName, final String lastName) {
		super(stage, 350, LocalizedText.getText("error") + "!", LocalizedText.getText("close").toUpperCase());

		final Image errorIcon = new HeroIcon(Assets.atlas.findRegion("icon_error_big"));
		addContent(errorIcon);
		errorIcon.setPosition((getContentWidth() - errorIcon.getWidth()) / 2, headerImage.getY() - errorIcon.getHeight() - 20);

		// Leaves a 20-unit margin on each side of the content for both text lines.
		final int textWidth = (int) getContentWidth() - 40;

		final StyledLabel messageLabel = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
		messageLabel.setWrap(false);
		messageLabel.setWidth(textWidth);
		// Wrapping is off, so the text is shrunk to textWidth instead of being broken across rows.
		messageLabel.setTextFitted(LocalizedText.getText("inviteFriendError"), textWidth);
		addContent(messageLabel);
		messageLabel.setPosition((getContentWidth() - messageLabel.getWidth()) / 2, errorIcon.getY() - messageLabel.getHeight() - 20);

		final StyledLabel friendLabel = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
		friendLabel.setWrap(false);
		friendLabel.setWidth(textWidth);
		friendLabel.setTextFitted(firstName + " " + lastName, textWidth);
		addContent(friendLabel);
		friendLabel.setPosition((getContentWidth() - friendLabel.getWidth()) / 2, messageLabel.getY() - friendLabel.getHeight() - 20);

		callback = new Callback() {
			@Override
			public void call() {
				self.remove();
			}
		};
	}
}

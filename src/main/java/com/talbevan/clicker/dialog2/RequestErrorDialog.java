/*
 * Reports that a request to a named friend failed: an error icon sits under the header with a
 * wrapped, centered message below it that includes the friend's name in upper case. The plate is
 * 420 tall, taller than the invite error's 350, and the action button only closes the dialog.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class RequestErrorDialog extends PlateDialog {

	public RequestErrorDialog(final Stage stage, final String firstName, final String lastName) {
		super(stage, 420, LocalizedText.getText("error") + "!", LocalizedText.getText("close").toUpperCase());

		final Image errorIcon = new HeroIcon(Assets.atlas.findRegion("icon_error_big"));
		addContent(errorIcon);
		errorIcon.setPosition((getContentWidth() - errorIcon.getWidth()) / 2, headerImage.getY() - errorIcon.getHeight() - 20);

		final int textWidth = (int) getContentWidth() - 40;

		final StyledLabel messageLabel = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
		messageLabel.setWrap(true);
		messageLabel.setWidth(textWidth);
		messageLabel.setAlignment(Align.center);
		// The first and last names are upper-cased, joined with a space and passed as the only
		// argument to the requestError format.
		messageLabel.setText(LocalizedText.formatText("requestError", new Object[]{(firstName.toUpperCase() + " " + lastName.toUpperCase()).toUpperCase()}));
		messageLabel.setPosition((getContentWidth() - messageLabel.getWidth()) / 2, errorIcon.getY() - messageLabel.getHeight() - 20);
		addContent(messageLabel);

		callback = new Callback() {
			@Override
			public void call() {
				self.remove();
			}
		};
	}
}

/*
 * Confirms logging out, with a centered message under the title. By default the action button runs
 * a LogoutCallback for the same stage, and the second constructor accepts any callback.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.StyledLabel;

public class LogoutDialog extends PlateDialog {

	public LogoutDialog(final Stage stage) {
		this(stage, new LogoutCallback(stage));
	}

	public LogoutDialog(final Stage stage, final Callback callback) {
		super(stage, 350, LocalizedText.getText("vkLogoutAccount"), LocalizedText.getText("logout").toUpperCase());

		this.callback = callback;

		final StyledLabel label = new StyledLabel(FontStyle.BLACK_55_B);
		label.setText(LocalizedText.getText("vkLogoutMessage"));
		label.setAlignment(Align.center);
		label.setColor(Color.BLACK);
		// Top-left alignment makes this point the label's top-left corner, 150 units below the
		// content's top and centered horizontally.
		label.setPosition(content.getWidth() / 2 - label.getWidth() / 2, content.getHeight() - 150, Align.top | Align.left);
		content.addActor(label);
	}

}

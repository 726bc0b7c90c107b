/*
 * Shows a plate-style prompt saying that authorization is needed, with one localized string as the
 * title and, upper-cased, as the action-button text. Two labels are stacked down from the top of
 * content. A press on the action button or anywhere on the dialog removes it. The callback passed
 * in is stored for the base class's button tap handler.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class AuthorizationDialog extends PlateDialog {

	public AuthorizationDialog(final Stage stage, final Callback callback) {
		super(stage, 350, LocalizedText.getText("authorization"), LocalizedText.getText("authorization").toUpperCase());

		final StyledLabel label = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
		label.setTouchable(Touchable.disabled);
		label.setText(LocalizedText.getText("vkPrize"));
		// Centers the heading horizontally with its middle 120 units below the content's top edge.
		label.setPosition((content.getWidth() - label.getWidth()) * .5f, content.getHeight() - 120 - label.getHeight() / 2);
		content.addActor(label);

		final StyledLabel messageLabel = new StyledLabel(LabelStyle.LEVEL);
		messageLabel.setColor(Color.BLACK);
		messageLabel.setTouchable(Touchable.disabled);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		messageLabel.setText(LocalizedText.getText("vkNeedAuthorizationMessage"));
		// With top-left alignment this point is the label's top-left corner, so the wrapped
		// message starts 30 units below the heading's bottom edge.
		messageLabel.setPosition((content.getWidth() - messageLabel.getWidth()) * .5f, label.getY() - 30, Align.top | Align.left);
		content.addActor(messageLabel);

		this.callback = callback;
		actionButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Removal happens on press, not release, and returning false leaves the touch
				// unclaimed by this listener.
				self.remove();
				return false;
			}
		});

		addListener(new ActorGestureListener() {
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				self.remove();
			}
		});
	}

}

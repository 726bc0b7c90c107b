/*
 * Base layout for these popups: it sizes the content area, places a fitted title at the top and a
 * centered action button near the bottom, and adds a close button only when asked. The constructor
 * calls the overridable addButton, so an override runs before any subclass constructor body and
 * may use only state that exists by then. The button's tap reads callback at tap time, so a
 * subclass can assign it after super() returns.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.StyledLabel;
import com.talbevan.clicker.buttons.CloseButton;
import com.talbevan.clicker.buttons.LabeledButton;
import com.talbevan.clicker.buttons.VkButton;
import com.talbevan.clicker.dialog.BackgroundPopup;

public class DialogBase extends BackgroundPopup {
	protected final StyledLabel titleLabel;
	protected CloseButton closeButton;
	protected LabeledButton actionButton;

	protected Callback callback;

	public DialogBase(final Stage stage, final int height, final CharSequence title, final CharSequence buttonText) {
		super(stage);

		// Every position set below is derived from content's size, so the size is set before any
		// layout.
		content.setSize((int)(getWidth() - 16), height);

		titleLabel = new StyledLabel(FontStyle.HEAVY_80_B, Color.WHITE);
		addContent(titleLabel);
		titleLabel.setZIndex(1);
		setTitle(title);

		addButton(buttonText);
		centerContent();
	}

	protected void addButton(final CharSequence text) {
		actionButton = new VkButton(text.toString()) {
			@Override
			protected void onTap() {
				if (callback != null) {
					callback.call();
				}
			}
		};

		layoutButton();
	}

	protected void layoutButton() {
		addContent(actionButton);
		actionButton.setZIndex(1);
		// Centers the button horizontally and lifts its bottom edge to 0.7 of its own height; a
		// 50-high button sits at y = 35.
		actionButton.setPosition(content.getWidth() / 2 - actionButton.getWidth() / 2, actionButton.getHeight() * 0.7f);
		actionButton.setLabelPosition(actionButton.getLabelX() + 17, actionButton.getLabelY());
	}

	protected void setTitle(final CharSequence text) {
		titleLabel.setTextFitted(text, content.getWidth() - 97);
		titleLabel.setPosition(25, (int) (content.getHeight() - titleLabel.getHeight() - 27));
	}

	protected void addCloseButton() {
		closeButton = new CloseButton() {
			@Override
			protected void onTap() {
				self.remove();
			}

		};
		addContent(closeButton);
		closeButton.setPosition(content.getWidth() - closeButton.getWidth() * 1.5f, content.getHeight() - 70);
	}

}

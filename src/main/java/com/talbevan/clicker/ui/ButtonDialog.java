/*
 * Base for modal dialogs that show a message with a vertical stack of buttons under the tutorial
 * character. It reuses TutorPanel's character, frame and text label, drops the badge and the side
 * pointer, and adds a full-size background, a rotated pointer, a close icon and a button table.
 * The constructor creates the buttons through the overridable createButtons before calling
 * layoutContent, and setText fills the table and lays the panel out from the text height.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.buttons.MessagePanel;
import com.talbevan.clicker.buttons.TitledPanel;
import com.talbevan.clicker.text.LocalizedText;

public abstract class ButtonDialog extends TutorPanel {

	MessagePanel yesButton;
	TitledPanel laterButton;
	TitledPanel removeButton;

	Image panelBackground;
	Image pointer;
	Table buttonTable;

	Image closeIcon;

	public ButtonDialog(float w, float h) {
		super(w, h);

		// These TutorPanel children are not used by this dialog, so they are detached.
		removeActor(badge);
		removeActor(pointerImage);

		frameImage.setSize(300, 400);

		panelBackground = new Image(Assets.backgroundTexture);
		panelBackground.setSize(getWidth(), getHeight());
		addActor(panelBackground);
		// Z-index 0 puts the background behind every child TutorPanel added earlier.
		panelBackground.setZIndex(0);

		pointer = new Image(Assets.pointerTexture);
		// Flipping around the bottom-left corner and then rotating by 90 degrees turns the pointer
		// so that its width becomes its vertical extent, which layoutPanel relies on.
		pointer.setOrigin(0, 0);
		pointer.setScale(-1, 1);
		pointer.setRotation(90);
		addActor(pointer);

		buttonTable = new Table();
		addActor(buttonTable);

		closeIcon = new Image(Assets.closeTexture);
		addActor(closeIcon);

		// createButtons runs after buttonTable and the text label exist, since the overrides fill
		// the table and set text in it.
		createButtons();
		layoutContent();
	}

	@Override
	public void setCharacterPosition(float x, float y) {
		characterImage.setPosition(x, y);
		// pointer is still null while TutorPanel's constructor runs, because that constructor
		// calls layoutContent before this class's fields are assigned.
		if (pointer != null) {
			pointer.setPosition((x - 15), y + 35);
		}
	}

	@Override
	public void setText(String s) {
		textLabel.setText(s);

		// The rows are added once; dialogs that add their own rows in createButtons keep them.
		if (!buttonTable.hasChildren()) {
			// This branch adds removeButton, which only the default createButtons creates. The
			// subclasses shown fill the table themselves and so skip it.
			buttonTable.add(yesButton).row();
			buttonTable.add().height(15).row();
			buttonTable.add(laterButton).row();
			buttonTable.add().height(15).row();
			buttonTable.add(removeButton).row();
			buttonTable.add().height(15).row();
		}
		buttonTable.pack();

		layoutPanel();
	}

	protected void createButtons() {
		yesButton = new MessagePanel(LocalizedText.RATE_OK.toString()) {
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

		removeButton = new TitledPanel(LocalizedText.RATE_REMOVE.toString()) {
			@Override
			protected void onTap() {
				ClickerGame.ratePrompter.setActive(true);
			}
		};
	}

	protected void layoutPanel() {
		// Frame height stacks the text, a 25 gap, the table and 1.2 close-icon heights. For
		// example, text 100, table 200 and icon 40 give 373.
		frameImage.setSize(frameImage.getWidth(), textLabel.getHeight() + 25f
				+ buttonTable.getPrefHeight() + closeIcon.getHeight() * 1.2f);

		// The frame is centered horizontally with its top just under the rotated pointer,
		// overlapping it by 3.
		frameImage.setPosition(getWidth() / 2 - frameImage.getWidth() / 2,
				pointer.getY() - pointer.getWidth() - frameImage.getHeight() +3);

		// The close icon sits in the frame's top-right corner, leaving a gap of 0.2 of its own
		// size to the right and top edges.
		closeIcon.setPosition(frameImage.getX() + frameImage.getWidth()
				- closeIcon.getWidth() * 1.2f, frameImage.getY()
				+ frameImage.getHeight() - closeIcon.getHeight() * 1.2f);
		textLabel.setPosition(
				frameImage.getX() + frameImage.getWidth() / 2 - textLabel
						.getWidth() / 2,
				closeIcon.getY() - textLabel.getHeight());

		// The text goes directly under the close icon and the table directly under the text, both
		// centered in the frame.
		buttonTable.setPosition(frameImage.getX() + frameImage.getWidth() / 2
				- buttonTable.getWidth() / 2, textLabel.getY() - buttonTable.getHeight());
	}
}

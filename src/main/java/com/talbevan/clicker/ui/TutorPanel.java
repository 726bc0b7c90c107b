/*
 * Base tutorial overlay: a bobbing character, a pointer beside it and a text frame next to the
 * pointer, plus a pulsing badge that marks a spot on screen. setCharacterPosition moves the
 * pointer relative to the character, and layoutFrame sizes the frame to the wrapped text and hangs
 * it off the pointer. Subclasses supply layoutContent, which the constructor calls last, before
 * any subclass field is assigned.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;

public abstract class TutorPanel extends Group {
	float width;
	float height;

	Image frameImage;
	StyledLabel textLabel;
	Image pointerImage;

	Image characterImage;

	Image badge;

	public TutorPanel(float w, float h) {
		width = w;
		height = h;

		setSize(w, h);

		badge = new Image(Assets.pulseTexture);
		// A centered origin makes the pulse between scale 1 and 1.1, half a second each way, grow
		// around the middle.
		badge.setOrigin(badge.getWidth() / 2, badge.getHeight() / 2);
		addActor(badge);

		badge.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.1f, 1.1f, 0.5f),
				Actions.scaleTo(1, 1, 0.5f))));

		characterImage = new Image(Assets.characterTexture);
		characterImage.setPosition(40, 580);
		addActor(characterImage);

		characterImage.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f))));

		frameImage = new Image(Assets.frameTexture);
		frameImage.setSize(250, 157);
		addActor(frameImage);

		pointerImage = new Image(Assets.pointerTexture);
		addActor(pointerImage);

		textLabel = new StyledLabel(LabelStyle.TUTOR);
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.center);
		// Wrapping to 10 less than the 250 frame width (240) lets the text height grow with its
		// line count.
		textLabel.setWidth(frameImage.getWidth() - 10);
		addActor(textLabel);

		layoutContent();
	}

	private void layoutFrame() {
		// Frame height is the text height plus 30, so a 30-high line gives 60.
		frameImage.setSize(frameImage.getWidth(), textLabel.getHeight() + 30f);

		// The frame starts 3 pixels inside the pointer's right edge and is centered vertically on
		// the pointer's bottom.
		frameImage.setPosition(
				pointerImage.getX() + pointerImage.getWidth() - 3,
				pointerImage.getY() - frameImage.getHeight() / 2);
		textLabel.setPosition(
				frameImage.getX() + frameImage.getWidth() / 2 - textLabel
						.getWidth() / 2,
				frameImage.getY() + frameImage.getHeight() / 2 - textLabel
						.getHeight() / 2);
	}

	public abstract void layoutContent();

	public void setCharacterPosition(float x, float y) {
		characterImage.setPosition(x, y);
		// With the character at (40, 580) and 200 wide, the pointer goes to (210, 715).
		pointerImage.setPosition(characterImage.getX()
				+ characterImage.getWidth() - 30,
				characterImage.getY() + 135);

		layoutFrame();
	}

	public void setText(String s) {
		textLabel.setText(s);

		layoutFrame();
	}

	public void setBadgePosition(float x, float y) {
		// Centers the badge on the given point.
		badge.setPosition(x - badge.getWidth() / 2,
				y - badge.getHeight() / 2);
	}
}

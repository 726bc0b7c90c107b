/*
 * Yes/no confirmation panel built on TutorPanel: the tutorial character with a rotated pointer,
 * above a frame holding the message, a button-shaped yes group and a plain no label. setText sizes
 * and places the frame and everything in it. setYesAction and setNoAction relabel the choices and
 * attach listeners, but their no-label placement reads the yes group's position, which only
 * setText sets.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.LocalizedText;

public class ConfirmDialog extends TutorPanel {

	Image panelBackground;
	Image pointer;
	Group yesGroup;

	StyledLabel yesLabel;
	StyledLabel noLabel;

	Image closeIcon;

	public ConfirmDialog(float w, float h) {
		super(w, h);
		
		// The badge and side pointer from TutorPanel are detached, since this dialog uses its own
		// pointer.
		removeActor(badge);
		removeActor(pointerImage);

		frameImage.setSize(300, 400);

		panelBackground = new Image(Assets.backgroundTexture);
		panelBackground.setSize(getWidth(), getHeight());
		addActor(panelBackground);
		// Moves the background behind the children TutorPanel added first.
		panelBackground.setZIndex(0);

		pointer = new Image(Assets.pointerTexture);
		pointer.setOrigin(0, 0);
		pointer.setScale(-1, 1);
		pointer.setRotation(90);
		addActor(pointer);

		yesGroup = new Group();
		Image buttonImage = new Image(Assets.buttonTexture);
		yesGroup.addActor(buttonImage);
		// The group takes the button image's size so the label can be centered on it.
		yesGroup.setSize(buttonImage.getWidth(), buttonImage.getHeight());

		yesLabel = new StyledLabel(LabelStyle.TUTOR);
		yesLabel.setColor(Color.WHITE);
		yesLabel.setText(LocalizedText.YES.toString());
		yesLabel.setPosition(yesGroup.getWidth() / 2 - yesLabel.getWidth() / 2,
				yesGroup.getHeight() / 2 - yesLabel.getHeight() / 2);

		yesGroup.addActor(buttonImage);
		yesGroup.addActor(yesLabel);

		addActor(yesGroup);

		noLabel = new StyledLabel(LabelStyle.TUTOR);
		noLabel.setText(LocalizedText.NO.toString());
		addActor(noLabel);

		closeIcon = new Image(Assets.closeTexture);
		addActor(closeIcon);

		// TutorPanel's constructor already called layoutContent while pointer was still null, so
		// this second call is what places the pointer.
		layoutContent();
	}

	@Override
	public void layoutContent() {
		// Puts the character at a fixed spot, 270 from the left and 300 below the top.
		setCharacterPosition(270, getHeight() - 300);
	}

	@Override
	public void setCharacterPosition(float x, float y) {
		characterImage.setPosition(x, y);
		// pointer is null while TutorPanel's constructor runs, since that constructor calls
		// layoutContent before pointer exists.
		if (pointer != null) {
			pointer.setPosition(x - 15, y + 35);
		}
	}

	@Override
	public void setText(String s) {
		textLabel.setText(s);

		// Height stacks the text, a 25 gap, the yes button, two no-label heights and 1.2
		// close-icon heights.
		frameImage.setSize(frameImage.getWidth(), textLabel.getHeight() + 25f
				+ yesGroup.getHeight() + noLabel.getHeight() * 2
				+ closeIcon.getHeight() * 1.2f);

		// Subtracting the pointer's width reaches below it, because the rotation makes that width
		// vertical. The +3 makes the frame overlap the pointer.
		frameImage.setPosition(getWidth() / 2 - frameImage.getWidth()
				/ 2, pointer.getY() - pointer.getWidth()
				- frameImage.getHeight() + 3);

		closeIcon.setPosition(frameImage.getX() + frameImage.getWidth()
				- closeIcon.getWidth() * 1.2f, frameImage.getY()
				+ frameImage.getHeight() - closeIcon.getHeight() * 1.2f);
		textLabel.setPosition(
				frameImage.getX() + frameImage.getWidth() / 2 - textLabel
						.getWidth() / 2,
				closeIcon.getY() - textLabel.getHeight());

		yesGroup.setPosition(frameImage.getX() + frameImage.getWidth() / 2
				- yesGroup.getWidth() / 2, textLabel.getY() - yesGroup.getHeight());

		// The no label sits two of its own heights below the yes group, leaving one height of
		// space between them.
		noLabel.setPosition(frameImage.getX() + frameImage.getWidth() / 2
				- noLabel.getWidth() / 2, yesGroup.getY() - noLabel.getHeight() * 2);
	}

	public void setYesAction(String s, EventListener l) {
		yesLabel.setText(s);
		yesLabel.setPosition(yesGroup.getWidth() / 2 - yesLabel.getWidth() / 2,
				yesGroup.getHeight() / 2 - yesLabel.getHeight() / 2);

		noLabel.setPosition(frameImage.getX() + frameImage.getWidth() / 2
				- noLabel.getWidth() / 2, yesGroup.getY() - noLabel.getHeight() * 2);
		// Listeners accumulate, so each call adds another one to the yes group.
		yesGroup.addListener(l);
	}

	public void setNoAction(String s, EventListener l) {
		noLabel.setText(s);
		
		yesLabel.setPosition(yesGroup.getWidth() / 2 - yesLabel.getWidth() / 2,
				yesGroup.getHeight() / 2 - yesLabel.getHeight() / 2);

		noLabel.setPosition(frameImage.getX() + frameImage.getWidth() / 2
				- noLabel.getWidth() / 2, yesGroup.getY() - noLabel.getHeight() * 2);
		// The listener goes on the whole dialog, not on the no label, so it receives events that
		// bubble up from any child, including the yes group.
		addListener(l);
	}

}

/*
 * Rate request variant of the assistant: a full-size background image, the man above a taller
 * centered bubble, and inside the bubble a close image, the message, a rate button and a cancel
 * label stacked top to bottom. Touching the rate button calls Clicker.askRate.goToMarket.
 * setManPosition must run before setText, because setText hangs the bubble from the up arrow that
 * setManPosition places.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.Clicker;

public class AssistantAskRate extends Assistant {

	Image fon;
	
	//Pointer from man to bubble
	Image arrowUp;
	
	Group buttonGroup;
	LabelScaled labelCancel;
	
	Image close;
	
	public AssistantAskRate(float width, float height) {
		super(width, height);
		
		// The pulsing circle and the side arrow are not used here; the up arrow below takes the
		// side arrow's place.
		removeActor(image);
		removeActor(arrow);

		//Change bubble image size
		bubble.setSize(300, 400);
		
		//Background
		fon = new Image(Assets.assistantFon);
		fon.setSize(getWidth(), getHeight());
		addActor(fon);
		// Index 0 puts the background behind every actor added earlier.
		fon.setZIndex(0);

		//Up pointer
		arrowUp = new Image(Assets.tutorBubbleArrow);
		arrowUp.setOrigin(0, 0);
		arrowUp.setScale(-1, 1);
		// After the mirror and a 90 degree turn about its corner, the arrow's width runs downward
		// from its y, which setText uses to hang the bubble below it.
		arrowUp.setRotation(90);
		addActor(arrowUp);
		
		//Group with rate button
		buttonGroup = new Group();
		Image button = new Image(Assets.shopUp);
		buttonGroup.addActor(button);
		buttonGroup.setSize(button.getWidth(), button.getHeight());
		LabelScaled labelButton = new LabelScaled(LabelType.TUTOR);
		labelButton.setColor(Color.WHITE);
		// Caption is written as Unicode escapes, as is the cancel label's text below.
		labelButton.setText("\u041e\u0446\u0435\u043d\u0438\u0442\u044c");
		labelButton.setPosition(buttonGroup.getWidth() / 2 - labelButton.getWidth() / 2,
				buttonGroup.getHeight() / 2 - labelButton.getHeight() / 2);
		buttonGroup.addActor(button);
		buttonGroup.addActor(labelButton);
		addActor(buttonGroup);
		
		//Cancel label and close button
		labelCancel = new LabelScaled(LabelType.TUTOR);
		labelCancel.setText("\u041f\u043e\u0437\u0436\u0435");
		addActor(labelCancel);
		
		close = new Image(Assets.shopClose);
		addActor(close);
		//listeners
		
		buttonGroup.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// Returning true keeps this pointer's focus on the button, so its release is also
				// delivered here.
				Clicker.askRate.goToMarket();
				return true;
			}
			
		});
		
	}

	/**
	 * Replaces the base placement without calling it: there is no side arrow, and the up arrow
	 * goes 15 units left and 35 above the given point.
	 */
	public void setManPosition(float x, float y) {
		man.setPosition(x, y);
		arrowUp.setPosition(x - 15, 35 + y);
	}
	
	@Override
	public void setText(String text) {
		label.setText(text);
		// Height stacks the message plus 25 padding, the button, two cancel-label heights and 1.2
		// close heights, matching the layout below.
		bubble.setSize(bubble.getWidth(), label.getHeight() + 25 + buttonGroup.getHeight() + labelCancel.getHeight() * 2 + close.getHeight() * 1.2f);
		// Centered horizontally, with its top edge at the arrow's lower end plus 3 units so the
		// two overlap.
		bubble.setPosition(getWidth() / 2 - bubble.getWidth() / 2, arrowUp.getY() - arrowUp.getWidth() - bubble.getHeight() + 3);

		// Close sits in the top-right corner, inset by 0.2 of its own size on each side.
		close.setPosition(bubble.getX() + bubble.getWidth() - close.getWidth() * 1.2f, bubble.getY() + bubble.getHeight() - close.getHeight() * 1.2f);
		// Each item then hangs below the previous one: message under the close image, button under
		// the message, and the cancel label a further two of its heights below the button.
		label.setPosition(bubble.getX() + bubble.getWidth() / 2 - label.getWidth() / 2, close.getY() - label.getHeight());
		buttonGroup.setPosition(bubble.getX() + bubble.getWidth() / 2 - buttonGroup.getWidth() / 2,
				label.getY() - buttonGroup.getHeight());
		labelCancel.setPosition(bubble.getX() + bubble.getWidth() / 2 - labelCancel.getWidth() / 2,
				 buttonGroup.getY() - labelCancel.getHeight() * 2);
	}
	
}

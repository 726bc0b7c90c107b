/*
 * Tutorial guide group: a pulsing circle that marks a spot, a bobbing man, and a speech bubble
 * with an arrow and wrapped text. Callers place the man with setManPosition, which also places the
 * arrow, then call setText, which sizes the bubble to the text and hangs it off the arrow.
 */
package com.talbevan.clicker.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;

/**
 * Assistant
 * Circle with man and bubble with text
 */
public class Assistant extends Group {

	float width;
	float height;
	
	Image image;
	Image man;
	Image bubble;
	Image arrow;
	
	LabelScaled label;
	
	public Assistant(float width, float height) {
		this.width = width;
		this.height = height;
		setSize(width, height);
		
		//Image with circle behind man
		image = new Image(Assets.assistantCircle);
		// Origin at the center so the pulse scales around the middle rather than the corner.
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		addActor(image);
		// Grows to 110% over 0.5 s and back, repeating forever.
		image.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 0.5f), scaleTo(1, 1, 0.5f))));
		
		//Man
		man = new Image(Assets.tutorMan);
		man.setPosition(40, 580);
		addActor(man);
		// Bobs 10 units up and down, one second per full cycle.
		man.addAction(forever(sequence(Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f))));
		
		//Bubble
		bubble = new Image(Assets.tutorBubble);
		bubble.setSize(250, 157);
		addActor(bubble);
		
		//Bubble arrow
		arrow = new Image(Assets.tutorBubbleArrow);
		addActor(arrow);
		
		//Text
		label = new LabelScaled(LabelType.TUTOR);
		label.setWrap(true);
		label.setAlignment(Align.center);
		// Wrapping 10 units narrower than the bubble keeps the text inside it.
		label.setWidth(bubble.getWidth() - 10);
		addActor(label);
	}
	
	public void setManPosition(float x, float y) {
		man.setPosition(x, y);
		// Arrow sits 30 units in from the man's right edge and 135 above his bottom.
		arrow.setPosition(man.getX() + man.getWidth() - 30, man.getY() + 135);
	}
	
	public void setCirclePosition(float x, float y) {
		image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
	}
	
	public void setText(String text) {
		label.setText(text);
		// Bubble height follows the wrapped text plus 30 units of padding; the width stays 250.
		bubble.setSize(bubble.getWidth(), label.getHeight() + 30);
		// Relies on the arrow already being placed: the bubble starts 3 units before the arrow's
		// right end so they overlap, and is centered vertically on the arrow's y.
		bubble.setPosition(arrow.getX() + arrow.getWidth() - 3, arrow.getY() - bubble.getHeight() / 2);
		label.setPosition(bubble.getX() + bubble.getWidth() / 2 - label.getWidth() / 2,
				bubble.getY() + bubble.getHeight() / 2 - label.getHeight() / 2);
	}
	
}

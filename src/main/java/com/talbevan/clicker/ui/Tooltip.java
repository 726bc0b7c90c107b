/*
 * Popup text box whose background is sized to a wrapped label plus 30 padding on each side, placed
 * 70 from the parent's left edge and 25 below its top. The tooltip takes its parent's size, and
 * both setMessage and setParent re-run the placement, whichever happens last.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;

public class Tooltip extends Group {
	
	float width = 400;
	float padding = 30;
	Group content;
	Image background;
	StyledLabel textLabel;
	
	public Tooltip() {
		content = new Group();
		background = new Image(Assets.popupBackground);
		content.addActor(background);
		
		textLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
		textLabel.setColor(Color.WHITE);
		textLabel.setWrap(true);
		// Wrap width is 400 − 2 × 30 = 340, so a message gives content 400 wide.
		textLabel.setWidth(width - padding * 2);
		content.addActor(textLabel);
		
		addActor(content);
	}
	
	private void updatePosition() {
		// Depends on the tooltip's own height, which setParent copies from the parent. Before
		// that, the height is 0.
		content.setPosition(70, getHeight() - 25 - content.getHeight());
	}
	
	public void setMessage(CharSequence message) {
		textLabel.setText(message);
		content.setSize(textLabel.getWidth() + padding * 2, textLabel.getHeight() + padding * 2);
		background.setSize(content.getWidth(), content.getHeight());
		textLabel.setPosition(padding, padding);
		updatePosition();
	}
	
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent != null) {
			// Removal from a parent (null) leaves size and position as they were.
			setSize(parent.getWidth(), parent.getHeight());
			updatePosition();
		}
	}
}

/*
 * Builds a fixed 480 by 72 button from a stretched backplate with a localized cancel label centred
 * on it; it has no click listener, so callers attach any behaviour.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.LocalizedText;

public class CancelButton extends Group {
	
	@SuppressWarnings("deprecation")
	public CancelButton() {
		setSize(480, 72);
		// Keeping the 10 px corners fixed means only the middle of the region stretches to 480 by
		// 72.
		NinePatch backplate = new NinePatch(Assets.atlas.findRegion("btn_cancel_back"), 10, 10, 10, 10);
		Image btnImage = new Image(backplate);
		btnImage.setSize(getWidth(), getHeight());
		addActor(btnImage);
		StyledLabel label = new StyledLabel(LabelStyle.POPUP);
		label.setColor(Color.WHITE);
		label.setText(LocalizedText.CANCEL.toString());
		// With the label untouchable, touches on the text reach the group and its image.
		label.setTouchable(Touchable.disabled);
		label.setPosition(getWidth()/2 - label.getWidth() /2, getHeight()/2 - label.getHeight()/2);
		addActor(label);
	}

}

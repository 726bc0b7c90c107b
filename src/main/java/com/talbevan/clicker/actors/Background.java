/*
 * Holds one background image chosen by Location for the current monster level; change swaps it,
 * fitting either the image's width or its height to the screen according to aspect ratio and
 * centering the group on the screen.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.talbevan.clicker.Location;
import com.talbevan.clicker.LocationManager;
import com.talbevan.clicker.logic.Logic;

/**
 * Game background
 * 
 * Change image if changes currentLocation. Set background in center of stage
 * Resize background according stage resolution
 */
public class Background extends Group {

	Image image;
	float width;
	float height;
	Logic logic;
	
	public Background(float width, float height, Logic logic) {
		this.width = width;
		this.height = height;
		this.logic = logic;

		setFirstLocation();
	}

	public void change(Location location) {
		// Only one image is held at a time; the first call has none to remove.
		if (image != null)
			removeActor(image);
		image = new Image(location.getBackground());

		float imageRatio = image.getHeight() / image.getWidth();
		float screenRatio = height / width;
		// An image proportionally taller than the screen gets its width fitted and its height left
		// to overflow; otherwise the height is fitted. For a 480x800 screen (ratio 1.67) and a
		// 600x1200 image (ratio 2.0), fillX applies.
		if (imageRatio > screenRatio) {
			image.setScaling(Scaling.fillX);
			image.setWidth(width);
		} else {
			image.setScaling(Scaling.fillY);
			image.setHeight(height);
		}
		setSize(image.getWidth(), image.getHeight());
		// Centers using the resulting size; in that example the group is 480x1200 at y = -200, so
		// the overflow is split above and below the screen.
		setPosition(width / 2 - getWidth() / 2, height / 2 - getHeight() / 2);
		addActor(image);
	}
	
	public void setFirstLocation() {
		change(LocationManager.getLocation(logic.getCurrentMonsterLevel()));
	}
	
}

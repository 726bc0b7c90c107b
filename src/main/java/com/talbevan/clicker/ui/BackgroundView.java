/*
 * Draws the current level's location picture as a background that covers the screen width or
 * height and keeps its top edge at the top of the screen. Changing the region or the screen size
 * rebuilds the single Image child.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.talbevan.clicker.Location;
import com.talbevan.clicker.LocationManager;
import com.talbevan.clicker.logic.GameLogic;

//Поле боя
/**
 * Manages the drawing of BattleField background.
 * 
 */
public class BackgroundView extends Group {

	TextureRegion region;
	Image image;

	float width, height;
	GameLogic model;

	public BackgroundView(float width, float height, GameLogic model) {
		this.width = width;
		this.height = height;
		this.model = model;

		updateRegion();
	}

	public void updateRegion() {
		applyRegion(LocationManager.getLocation(model.getCurrentLevel()));
	}

	public void resize(float width, float height) {
		this.width = width;
		this.height = height;

		// A new Image is built each time, so the old one is removed first to keep one child.
		if (image != null)
			removeActor(image);

		image = new Image(region);

		// magic with scaling, fillX and width, fillY or height
		// to fit image to screen
		if (image.getHeight() / image.getWidth() > height / width) {
			image.setScaling(Scaling.fillX);
			image.setWidth(width);
		} else {
			image.setScaling(Scaling.fillY);
			image.setHeight(height);
		}

		this.setSize(image.getWidth(), image.getHeight());
		// Centers the group horizontally and aligns its top with the top of the area given to
		// resize.
		setPosition(width / 2 - getWidth() / 2, height - getHeight());

		addActor(image);
	}

	public void applyRegion(Location location) {
		// The region is kept so a later resize can rebuild the image from it.
		region = location.getImage();
		resize(width, height);
	}

}

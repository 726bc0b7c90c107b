/*
 * Shows a centred splash image while the asset manager loads, then builds the atlases, creates the
 * game screens, starts the tutorial, switches to the monster screen with its start popup and frees
 * the splash texture. Escape exits the app and Back calls back().
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

public class LoadScreen extends AbstractScreen {
	
	Texture background = new Texture("CW_load_screen.jpg");
	
	public LoadScreen(Stage stage) {
		super(stage);
		Image loadScreen = new Image(background);

		// Height-to-width ratios pick the axis to fill: a 1000x2000 image (ratio 2) on a 480x800
		// stage (about 1.67) is relatively taller, so it is stretched to the stage width of 480.
		float backgroundRatio = loadScreen.getHeight() / loadScreen.getWidth();
		float screenRatio = stage.getHeight() / stage.getWidth();
		if (backgroundRatio > screenRatio) {
			loadScreen.setScaling(Scaling.fillX);
			loadScreen.setWidth(stage.getWidth());
		} else {
			loadScreen.setScaling(Scaling.fillY);
			loadScreen.setHeight(stage.getHeight());
		}
		loadScreen.setPosition(stage.getWidth() / 2 - loadScreen.getWidth() / 2, stage.getHeight() / 2 - loadScreen.getHeight() / 2);				

		stage.addActor(loadScreen);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {				
				if (keycode == Keys.ESCAPE) {
					Gdx.app.exit();
				}
				if (keycode == Keys.BACK) {
					back();
				}
				return true;
			}
		});
	}

	@Override
	public void render(float delta) {
		// update() is polled each frame and returns true once every queued asset has finished;
		// monsterScreen exists only after createScreens, so addStartPopup has to follow it.
		if (Assets.manager.update()) {			
			
			Assets.loadSkin();
			
			Assets.loadMainAtlas();

			Assets.loadShopAtlas();

			Assets.loaded = true;
			
			Clicker.game.createScreens();
			Clicker.game.tutor.start();

			Clicker.game.setMonster();
			Clicker.game.monsterScreen.addStartPopup();			
			
			dispose();
		}
		super.render(delta);
	}

	@Override
	public void dispose() {
		background.dispose();
	}
}

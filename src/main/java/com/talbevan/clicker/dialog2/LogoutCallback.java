/*
 * Ends the VK session if a manager exists. On a later frame it asks the first stage actor that is
 * a MessageExecutorListener to run logoutAndReload. If no such actor is on the stage, nothing
 * further happens.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ui.Callback;

class LogoutCallback implements Callback {
	final Stage stage;

	LogoutCallback(final Stage stage) {
		this.stage = stage;
	}

	@Override
	public void call() {
		if (ClickerGame.vkManager != null) {
			ClickerGame.vkManager.resetSession();
		}

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				for (final Actor actor : stage.getActors()) {
					if (actor instanceof MessageExecutorListener) {
						((MessageExecutorListener) actor).messageExecutor.executeMessage("logoutAndReload");
						return;
					}
				}
			}
		});
	}

}

/*
 * Builds a full-stage shop overlay with a centred 400 by 500 box that lists up to four remaining
 * ancients in a two-by-two grid above a HeroesButton. Tapping an ancient opens its WorldInfoDialog
 * and removes the shop. A touch outside the box closes the shop unless the button or an item is
 * being pressed. The static current field holds the open shop, which show replaces and reset
 * removes.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.HeroesButton;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class ShopPopup extends Group {

	/**
	 * The shop on the stage, or null; the tap and outside-touch handlers remove the shop through
	 * this field.
	 */
	public static Actor current;

	HeroesButton changeButton;

	/**
	 * Shared by all items: an item's touchDown sets it, its touchUp clears it, and the outer close
	 * listener reads it.
	 */
	boolean pressed = false;

	public ShopPopup() {
		Stage stage = ScreenManager.getStage();

		setSize(stage.getWidth(), stage.getHeight());

		Group box = new Group();
		Image background = new Image(new NinePatch(Assets.popupAtlas.findRegion("pop-up_back_shop"), 30, 30, 30, 30));
		background.setSize(400, 500);
		box.addActor(background);
		box.setSize(background.getWidth(), background.getHeight());

		box.setPosition(getWidth()/2 - box.getWidth()/2, getHeight()/2 - box.getHeight()/2);

		changeButton = new HeroesButton();

		Table worldPanel = new Table();
		// With a 60-high button the panel is 360 by 395 and spans y 85 to 480, which leaves 5
		// units above the button at 20 to 80 and 20 units below the box top.
		worldPanel.setSize(box.getWidth() - 40, box.getHeight() - 45 - changeButton.getHeight());
		worldPanel.setPosition(box.getWidth()/2 - worldPanel.getWidth()/2,
				box.getHeight() - 20 - worldPanel.getHeight());

		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 2; col++) {
				final int index = row * 2 + col;
				// Cells are filled row by row as index 0 to 3; an index at or above the remaining
				// count gets no cell.
				if (index < AncientManager.getRemainingCount()) {
					Group item = new Group();
					item.setSize(180, 180);

					final int heroIndex = index;
					HeroType hero = AncientManager.getRemainingAncient(heroIndex);

					StyledLabel name = new StyledLabel(LabelStyle.POPUP_SMALL);
					name.setWrap(true);
					name.setWidth(item.getWidth() - 10);
					name.setAlignment(Align.center);
					name.setText(hero.getName());
					name.setPosition(item.getWidth()/2 - name.getWidth()/2, item.getHeight() - name.getHeight());
					item.addActor(name);

					Image mask = new Image(Assets.mainAtlas.findRegion("mask_" + hero.getSortOrder()));
					mask.setOrigin(Align.center);
					// The mask is centred in the height left below the name label.
					mask.setPosition(item.getWidth()/2 - mask.getWidth()/2,
							(item.getHeight() - name.getHeight()) /2 - mask.getHeight()/2);
					item.addActor(mask);

					mask.setTouchable(Touchable.disabled);

					item.addListener(new ActorGestureListener() {
						@Override
						public void tap(InputEvent event, float x, float y, int count, int button) {
							// Passes the grid index, which WorldInfoDialog resolves with
							// getRemainingAncient.
							WorldInfoDialog.show(heroIndex);
							current.remove();
							current = null;
						}

						@Override
						public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
							pressed = true;
						}

						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							pressed = false;
						}
					});


					worldPanel.add(item).expand();
				}
			}
			worldPanel.row();
		}

		box.addActor(worldPanel);

		changeButton.setPosition(box.getWidth() / 2 - changeButton.getWidth()/2, 20);

		box.addActor(changeButton);

		changeButton.refresh();

		addActor(box);

		background.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Stops the touch so it does not reach the popup's own close listener on the
				// ancestor group.
				event.stop();
				return false;
			}
		});

		// An item's touchDown runs before this listener on the ancestor group, so pressed is
		// already set when the touch is on an item.
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Closes only on a touch outside both the button and any item.
				if (!changeButton.isPressed() && !pressed) {
					current.remove();
					current = null;
					event.stop();
				}
				return false;
			}
		});

	}

	public static void show() {
		ShopPopup popup = new ShopPopup();
		// The new popup is added before the old one is removed, and current then points at the new
		// one.
		ScreenManager.getStage().addActor(popup);

		if(current != null) {
			current.remove();
		}

		current = popup;
	}

	public static boolean isOpen() {
		return current != null;
	}

	/**
	 * Closes the open shop.
	 */
	public static void reset() {
		if (current != null) {
			current.remove();
			current = null;
		}
	}

	/**
	 * Opens the shop again with the ancients that remain now.
	 */
	public static void update() {
		show();
	}
}

/*
 * A "Heroes" tab button that shows a bouncing marker when a new hero is bought while the level
 * screen is up. On tap it opens the menu, tells the shop through EventBus to switch to its hero
 * tab, and hides the marker. The constructor calls setActive only after titleLabel and icon exist,
 * because setActive positions the icon from the label.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class HeroTabButton extends ToggleActor implements GameEventListener2 {
    StyledLabel titleLabel;
    private Image icon;

    public HeroTabButton() {
        Image button = Assets.createImage("btn_shop_up");
        addActor(button);
        setSize(button.getWidth(), button.getHeight());
        titleLabel = new StyledLabel(FontStyle.BLACK_45_SH);
        titleLabel.setText(LocalizedText.HEROES.toString());
        // Centred in the button; setActive uses this x to place the icon.
        titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, getHeight() / 2 - titleLabel.getHeight() / 2);
        addActor(titleLabel);
        icon = Assets.createImage("icon_place_ES");
        addActor(icon);
        setActive(false);
        ClickerGame.getLogic().addListener(this);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ScreenManager.showMenu();
                // The menu is shown first, so the shop panel receives SHOP_SET_HERO_TAB as a
                // subscriber and selects its hero tab.
                EventBus.dispatch(GameEvent.SHOP_SET_HERO_TAB);
                setActive(false);
                event.stop();
                return false;
            }
        });
    }

    @Override
    public void onEvent(GameEvent2 event) {
        // Purchases on other screens leave the marker as it is.
        if (event == GameEvent2.BUY_NEW_HERO && ScreenManager.isLevelScreen()) {
            setActive(true);
        }
    }

    @Override
    public void setActive(boolean active) {
        icon.setVisible(active);
        // Clearing the loop and resetting the position together keeps the icon from staying
        // shifted or squashed if it is stopped mid-cycle.
        icon.clearActions();
        // Centred at half the title's left x, 3 px above the vertical centre.
        icon.setPosition(titleLabel.getX() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2 + 3);
        if (active) {
            // A 1 s loop: drop 5 px, squash to 80 % height, restore, rise 5 px. The net move per
            // cycle is zero, so the icon does not drift.
            icon.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -5, 0.25f), Actions.scaleTo(1, 0.8f, 0.25f), Actions.scaleTo(1, 1, 0.25f), Actions.moveBy(0, 5, 0.25f))));
        }
    }
}

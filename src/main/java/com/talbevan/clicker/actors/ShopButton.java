/*
 * A "heroes" button that switches the game to the shop screen on touch. An ES marker on it appears
 * and bobs when a new hero is bought while the monster screen is active, and pressing the button
 * hides it again.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.Clicker;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

public class ShopButton extends Group implements  LogicChangeListener {

    LabelScaled label;
    private ImageScaled ES;


    public ShopButton() {
        ImageScaled image = new ImageScaled(Assets.shopUp);
        addActor(image);

        setSize(image.getWidth(), image.getHeight());

        label = new LabelScaled(LabelType.COST);
        label.setText("ГЕРОИ");
        label.setPosition(getWidth() / 2 - label.getWidth() / 2, getHeight() / 2 - label.getHeight() / 2);
        addActor(label);

        ES = new ImageScaled(Assets.levelES);
        // The marker is centred at half the label's X, which is the middle of the gap left of the
        // label, and sits 3 px above centre; e.g. width 200 and a label 80 px wide give label x 60
        // and a marker centred on 30.
        ES.setPosition(label.getX() / 2 - ES.getWidth() / 2, getHeight() / 2 - ES.getHeight() / 2 + 3);
        addActor(ES);

        // The marker starts hidden and in its resting place.
        setES(false);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Clicker.game.setShop();
                // The marker is cleared when the shop opens, so a purchase already seen does not
                // keep it bobbing.
                setES(false);
                // stop() keeps the touch from reaching actors behind; returning false means no
                // touchUp is tracked.
                event.stop();
                return false;
            }
        });

    }

    /**
     * Showing the marker starts an endless bob-and-squash loop: down 5, squash, restore, up 5,
     * each step 0.25 s. Hiding it removes all its actions and puts it back in place and shape.
     */
    public void setES(boolean value){
        ES.setVisible(value);
        if (value){
            // A marker already bobbing keeps its one loop.
            if (!ES.hasActions()) {
                ES.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -5, 0.25f),
                    Actions.scaleTo(1, 0.8f, 0.25f),
                    Actions.scaleTo(1, 1, 0.25f),
                    Actions.moveBy(0, 5, 0.25f))));
            }
        }else {
            ES.clearActions();
            ES.setScale(1);
            // Clearing can stop the loop mid-move up to 5 px low, so Y is reset to the resting
            // position.
            ES.setY(getHeight() / 2 - ES.getHeight() / 2 + 3);
        }
    }

    @Override
    public void onChange(LogicChangeType type) {
        // Purchases made while the shop is showing leave the marker as it is.
        if (type == LogicChangeType.BUY_NEW_HERO && Clicker.game.isMonsterScreen()){
            setES(true);
        }
    }
}

/*
 * Pentagram border with an inner pentagram that pulses from opaque to clear, half a second each
 * way. It stays hidden until a SELECT_LEVEL event, which shows it only while the game logic can
 * auto-advance; other events are ignored.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;

public class PentagramGroup extends Group implements GameEventListener2 {
    public PentagramGroup() {
        HeroIcon back = new HeroIcon(Assets.gameAtlas.findRegion("pentagram_border"));
        HeroIcon pentagram = new HeroIcon(Assets.gameAtlas.findRegion("pentagram_inner"));
        addActor(back);
        addActor(pentagram);

        setSize(back.getWidth(), back.getHeight());

        // The border stays opaque; only the inner image fades.
        pentagram.addAction(Actions.forever(Actions.sequence(Actions.alpha(1f, 0.5f), Actions.alpha(0f, 0.5f))));

        setVisible(false);
    }

    @Override
    public void onEvent(GameEvent2 event) {
        if (event == GameEvent2.SELECT_LEVEL) {
            setVisible(ClickerGame.instance.logic.canAutoAdvance());
        }
    }
}

/*
 * Fills a table with the ancients screen and rebuilds it each time ANCIENTS_RELOAD is dispatched.
 * When the world state value is above 1, it lists a GetButton, then one AncientCard per purchased
 * ancient, and a ResetButton if any are purchased. Otherwise it shows only a wrapped, centred
 * caption.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.buttons.GetButton;
import com.talbevan.clicker.buttons.ResetButton;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.text.LocalizedText;

public class AncientsList implements GameEventListener {
    Table table;
    ScrollPane scroll;

    public AncientsList(Table table, ScrollPane scroll) {
        this.table = table;
        this.scroll = scroll;
        EventBus.addListener(GameEvent.ANCIENTS_RELOAD, this);
        // Dispatching right after registering makes the first build go through the same onEvent
        // path as later reloads.
        EventBus.dispatch(GameEvent.ANCIENTS_RELOAD);
    }

    @Override
    public void onEvent(GameEvent e) {
        if (ClickerGame.instance.logic.getWorldState().getValue() > 1) {
            // Both branches clear the old rows first, so a reload never stacks new cards on top of
            // old ones.
            table.clearChildren();
            table.add().height(10).row();
            table.add(new GetButton()).row();
            table.add().height(7).row();
            for (HeroType heroType : AncientManager.purchased) {
                table.add(new AncientCard(heroType)).center().row();
            }
            if (!AncientManager.hasNoPurchased()) {
                table.add().height(10).row();
                table.add(new ResetButton()).row();
            }
        } else {
            table.clearChildren();
            StyledLabel caption = new StyledLabel(LabelStyle.DPS);
            caption.setWrap(true);
            caption.setWidth(400);
            caption.setAlignment(Align.center);
            caption.setText(LocalizedText.ANCIENTS_CAPTION_1ST.toString());

            table.add(caption).width(400).expand();
        }
    }
}

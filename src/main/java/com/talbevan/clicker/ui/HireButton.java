/*
 * A hire button for the hero at the given index. It starts with the hire caption and recomputes
 * the caption from that hero's level whenever VK_HERO_CHANGE_LEVEL arrives.
 */
package com.talbevan.clicker.ui;

import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.buttons.LabeledButton;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.text.LocalizedText;

public class HireButton extends LabeledButton implements GameEventListener {
    int heroIndex;

    public HireButton(int index) {
        super(Assets.atlas.findRegion("vk_btn2"), LabelStyle.COST, 45);
        heroIndex = index;

        setLabelText(LocalizedText.HIRE.toString());
        setLabelPosition(150 - label.getWidth() / 2, getHeight() / 2 - label.getHeight() / 2);

        EventBus.addListener(GameEvent.VK_HERO_CHANGE_LEVEL, this);
    }

    @Override
    protected void onTap() {

    }

    @Override
    public void onEvent(GameEvent e) {
        int level = ClickerGame.instance.logic.getAncientsMeta().getHeroLevel(heroIndex);
        // Level 0 gives HIRE, 500 or more gives VK_INVITE, and anything between gives UPGRADE; for
        // example, level 12 gives UPGRADE.
        LocalizedText text = level == 0 ? LocalizedText.HIRE : level >= 500 ? LocalizedText.VK_INVITE : LocalizedText.UPGRADE;
        label.setText(text.toString());
    }
}

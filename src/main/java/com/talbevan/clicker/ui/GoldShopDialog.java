/*
 * Lays out a top-aligned purchase panel: a nine-patch background, a header, then six OrbPackButton
 * rows in a fixed order separated by spacer cells. When ClickerGame.showIntro is set, a closing
 * line about removing ads is added at the bottom. The table takes the background's size, so all
 * cells must fit inside 456 by 564 pixels, or 456 by 605 with the extra line.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class GoldShopDialog extends Table {

    public GoldShopDialog() {
        ClickerGame.instance.logic.getTreasure().refreshBoost();

        align(Align.top);
        NinePatch bg = new NinePatch(Assets.popupAtlas.findRegion("pop-up_yellow"), 99, 137, 142, 117);
        // The background is added as a plain actor, not a cell, so layout ignores it. Because it
        // is added before any cell, it is drawn under them.
        HeroIcon background = new HeroIcon(bg);
        // The 41 extra pixels hold the closing ads line when it is shown.
        background.setSize(456, ClickerGame.showIntro ? 605 : 564);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

        // Empty cells with a fixed height act as vertical spacers between rows.
        add().height(22).row();

        StyledLabel header = new StyledLabel(FontStyle.HEAVY_80_B, Color.YELLOW);
        header.setText(LocalizedText.ADD_GOLD.toString());
        add(header).row();

        add().height(45).row();
        add(new OrbPackButton(1, OrbPackButton.Bonus.GOLD_1)).row();
        add().height(16).row();
        add(new OrbPackButton(2, OrbPackButton.Bonus.GOLD_2, OrbPackButton.Bonus.REFRESH)).row();
        add().height(16).row();
        add(new OrbPackButton(3, OrbPackButton.Bonus.GOLD_3, OrbPackButton.Bonus.REFRESH, OrbPackButton.Bonus.BEST_SELLER)).row();
        add().height(16).row();
        add(new OrbPackButton(4, OrbPackButton.Bonus.GOLD_4, OrbPackButton.Bonus.REFRESH)).row();
        add().height(16).row();
        add(new OrbPackButton(5, OrbPackButton.Bonus.ORB_10, OrbPackButton.Bonus.REFRESH)).row();
        add().height(16).row();
        add(new OrbPackButton(6, OrbPackButton.Bonus.ORB_50, OrbPackButton.Bonus.REFRESH)).row();
        add().height(16).row();

        if (ClickerGame.showIntro) {
            header = new StyledLabel(FontStyle.BOLD_45, 45, "5A2A00");
            header.setAlignment(Align.center);
            header.setText(LocalizedText.ADS_REMOVE.toString());
            add(header).row();
        }
    }
}

/*
 * Achievement card: a panel with the unit's atlas icon, one star slot per tier, and name, progress
 * and bonus labels. The constructor lays out the fixed parts. refresh re-reads every text and the
 * filled-star count from the Achievement, so it must be called again whenever that data changes.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.achievement.Achievement;
import com.talbevan.clicker.text.FontStyle;

public class UpgradeCard extends Group {
    Image[] stars;
    Image panel;
    Achievement data;
    protected StyledLabel progressLabel;
    StyledLabel bonusLabel;
    StyledLabel nameLabel;

    public UpgradeCard(Achievement data) {
        this.data = data;
        this.panel = new Image(Assets.achievementPanel);
        setSize(panel.getWidth(), panel.getHeight());
        addActor(panel);
        Image unitIcon = new Image(Assets.iconAtlas.findRegion(data.getUnitName()));
        unitIcon.setPosition(5, getHeight() / 2 - unitIcon.getHeight() / 2 + 1);
        addActor(unitIcon);

        nameLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
        nameLabel.setWrap(true);
        // Wraps at 200 px. StyledLabel keeps this width for wrapped text, so the height grows with
        // the number of lines, and the vertical centering in refresh follows it.
        nameLabel.setWidth(200);
        addActor(nameLabel);

        progressLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
        addActor(progressLabel);

        bonusLabel = new StyledLabel(FontStyle.BLACK_55, Color.YELLOW);
        addActor(bonusLabel);

        stars = new Image[data.getTierCount()];
        for (int i = 0; i < data.getTierCount(); i++) {
            Image star = new Image(Assets.starSlot);
            // Slots start half a slot width past the unit icon and step 1.5 slot widths apart;
            // with 20-wide slots the third starts 10 + 60 = 70 past the icon.
            star.setPosition(unitIcon.getX() + unitIcon.getWidth() + star.getWidth() * 0.5f + star.getWidth() * i * 1.5f, unitIcon.getY());
            addActor(star);

            Image core = new Image(Assets.starFill);
            // Each fill core is centered on its slot and shown only for tiers already reached:
            // tier index 2 of 3 fills the first two.
            core.setPosition(star.getX() + star.getWidth() / 2 - core.getWidth() / 2, star.getY() + star.getHeight() / 2 - core.getHeight() / 2);
            addActor(core);
            core.setVisible(i < data.getTierIndex());
            stars[i] = core;
        }
        refresh();
    }

    public void refresh() {
        bonusLabel.setText(data.getBonusText());
        // The bonus is centered on (380, 68). The name starts at x = 88 and is centered on the
        // same line. The progress text is right-aligned 15 px inside the panel's right edge, at y
        // = 19.
        bonusLabel.setPosition(380- bonusLabel.getWidth()/2, 68- bonusLabel.getHeight()/2);
        nameLabel.setText(data.getNextTitle());
        nameLabel.setPosition(88, 68 - nameLabel.getHeight()/2);
        progressLabel.setText(data.getProgressText());
        progressLabel.setPosition(panel.getWidth() - progressLabel.getWidth() - 15, 19);
        for (int i = 0; i < stars.length; i++) stars[i].setVisible(i < data.getTierIndex());
    }
}

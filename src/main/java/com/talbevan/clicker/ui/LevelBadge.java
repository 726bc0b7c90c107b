/*
 * Shows a level string over a badge image.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;

public class LevelBadge extends Group {
    HeroIcon background;

    StyledLabel levelLabel;

    public LevelBadge() {
        background = new HeroIcon(Assets.levelBadge);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());

        levelLabel = new StyledLabel(LabelStyle.LEVEL);
        addActor(levelLabel);

    }

    public void setLevel(String level) {
        levelLabel.setText(level);
        // Re-centers the label on point (27, 18) of the badge after every text change, because its
        // width follows the text.
        levelLabel.setPosition(27 - levelLabel.getWidth() / 2, 18 - levelLabel.getHeight() / 2);
    }

}

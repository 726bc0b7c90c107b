package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.ClickerGame;

public class HeroIcon extends Image {
    /**
     * Only the texture constructor applies uiScale; the region and nine-patch constructors
     * keep their natural size.
     */
    public HeroIcon(Texture texture) {
        super(texture);
        // Scales after super, once the size is the texture's pixel size; at uiScale 1.5 a 100 by
        // 80 texture becomes 150 by 120.
        setSize(getWidth() * ClickerGame.uiScale, getHeight() * ClickerGame.uiScale);
    }

    public HeroIcon(TextureRegion region) {
        super(region);
    }

    public HeroIcon(NinePatch patch) {
        super(patch);
    }
}

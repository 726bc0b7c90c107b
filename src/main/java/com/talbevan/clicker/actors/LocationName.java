/*
 * A Label drawn in the skin's big style, starting with fixed Russian text.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talbevan.clicker.Assets;

public class LocationName extends Label {
    public LocationName() {
        super("Ледяной склон, 5 ур.", Assets.skin, "big");
    }
}

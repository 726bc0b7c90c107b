/*
 * Maps wave numbers to locations. load builds twelve locations from atlas regions. getLocation
 * picks one through a sequence that starts with nine fixed indices and then grows with random
 * draws. reset reseeds the generator with 17, so after each reset the same waves give the same
 * locations.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocationManager {

    public static int locationCount = 12;
    private static Location[] locations;
    private static Random random = new Random(1);
    private static List<Integer> sequence = new ArrayList<Integer>();

    public static void load(TextureAtlas atlas) {
        reset();
        locations = new Location[locationCount];
        TextureRegion[] overlays = new TextureRegion[4];
        for (int i = 0; i < 4; i++) {
            overlays[i] = atlas.findRegion("border_" + (i + 1));
        }
        for (int i = 0; i < locationCount; i++) {
            locations[i] = new Location(i + 1, null, atlas.findRegion("place_" + (i + 1)));
            // The four borders cycle, so locations 1, 5 and 9 get border_1.
            locations[i].setOverlay(overlays[i % 4]);
        }
    }

    /**
     * Waves are 1-based; wave 12, for example, appends three random indices after the nine fixed
     * ones. load must run first.
     */
    public static Location getLocation(int wave) {
        for (int i = sequence.size(); i < wave; i++) {
            sequence.add(random.nextInt(locationCount));
        }
        return locations[sequence.get(wave - 1)];
    }

    public static void reset() {
        random.setSeed(17);
        sequence.clear();
        sequence.add(11);
        sequence.add(2);
        sequence.add(3);
        sequence.add(5);
        sequence.add(0);
        sequence.add(4);
        sequence.add(0);
        sequence.add(0);
        sequence.add(4);
    }

    /**
     * Full images are freed; the fixed entries return only on the next reset.
     */
    public static void dispose() {
        sequence.clear();
        if (locations != null)
            for (Location location : locations) {
                location.disposeImage();
            }
    }

}

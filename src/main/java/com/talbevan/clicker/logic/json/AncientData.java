package com.talbevan.clicker.logic.json;

/**
 * A purchased ancient in the save: its id and level.
 */
public class AncientData {

    public int id;
    /**
     * A long, unlike the int level in HeroData.
     */
    public long level;

    /**
     * Json builds instances through this no-argument constructor when reading a save.
     */
    public AncientData() {
    }

    public AncientData(int id, long level) {
        this.id = id;
        this.level = level;
    }
}

package com.talbevan.clicker.logic.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A hired hero in the save: id, level and the ids of its purchased upgrades.
 */
public class HeroData {

    private int id;
    private int level;
    /**
     * Starts empty, so an instance made by the no-argument constructor never holds null here.
     */
    private List<Integer> up = new ArrayList<Integer>();

    public HeroData() {
    }

    public HeroData(int id, int level, List<Integer> up) {
        this.id = id;
        this.level = level;
        // The given list is stored, not copied, so later changes to it show here.
        this.up = up;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public List<Integer> getUp() {
        return up;
    }
}

package com.talbevan.clicker.logic.json;

/**
 * An unlocked boost in the save; time is its start while it is not ready, else null.
 */
public class MagicData {

    private int id;
    /**
     * Boxed so a ready boost can hold null, which a long cannot.
     */
    private Long time;

    public MagicData() {
    }

    public MagicData(int id, Long time) {
        this.id = id;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public Long getTime() {
        return time;
    }
}

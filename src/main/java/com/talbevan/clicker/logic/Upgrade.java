/*
 * Pairs a catalogue upgrade's fixed data, copied field by field through the superclass
 * constructor, with its mutable purchase state and visibility.
 */
package com.talbevan.clicker.logic;

public class Upgrade extends UpgradeBase {
    UpgradeState state;
    /**
     * Starts false until setVisible is called.
     */
    boolean visible;

    public Upgrade(UpgradeBase base, UpgradeState state) {
        super(base.getId(), base.getHeroId(), base.getIcoId(), base.getType(),
                base.getValue(), base.getLevel(), base.getCost(),
                base.getName(), base.getEffect());
        this.state = state;
    }

    public void setState(UpgradeState state) {
        this.state = state;
    }

    public UpgradeState getState() {
        return state;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}

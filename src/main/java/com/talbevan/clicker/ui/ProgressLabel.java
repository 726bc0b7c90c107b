/*
 * A yellow label driven by GameLogic events. On KILL or LEVEL it shows the boss time on boss
 * levels, or kills out of kills required while the first level is pending, or nothing. Each frame
 * it refreshes the boss time during a boss level. Every text change is followed by reposition.
 */
package com.talbevan.clicker.ui;

import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.text.FontStyle;

public class ProgressLabel extends StyledLabel implements GameEventListener2 {
    GameLogic source;
    float anchorX, anchorY;

    public ProgressLabel(GameLogic source, float anchorX, float anchorY) {
        super(FontStyle.HEAVY_80_B, "FFDE01");
        this.source = source;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        source.addListener(this);
        // Runs the LEVEL branch once so the label has text and a position before the first event.
        onEvent(GameEvent2.LEVEL);
    }

    public void updateBossTime() {
        if (source.isBossLevel()) {
            setText(source.getBossTimeLeft() / 10f + " с");
            reposition();
        }
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        reposition();
    }

    @Override
    public void onEvent(GameEvent2 event) {
        if (event == GameEvent2.KILL || event == GameEvent2.LEVEL) {
            String text = "";

            if (source.isBossLevel()) {
                text = source.getBossTimeLeft() + " с";
            } else if (source.isFirstLevelPending()) {
                text = source.getKillCount() + "/" + source.getKillsRequired();
            }
            setText(text);
            reposition();
        }
    }

    @Override
    public void act(float delta) {
        updateBossTime();
    }

    public void reposition() {
        // Centres on the anchor. For example, anchor (240, 600) with a 100×40 label gives position
        // (190, 580).
        setPosition(anchorX - getWidth() / 2, anchorY - getHeight() / 2);
    }
}

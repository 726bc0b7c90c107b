/*
 * Shows the monster's HP text with an " HP" suffix. The text is rebuilt each frame into one reused
 * builder and re-centered on x = 240, because its width changes with the number.
 */
package com.talbevan.clicker.ui;

import com.talbevan.clicker.logic.GameLogic;

public class HpLabel extends StyledLabel {
    String suffix = " HP";
    GameLogic state;
    com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();

    public HpLabel(GameLogic state ) {
        super(com.talbevan.clicker.ui.LabelStyle.MC);
        this.state = state;
        // Calling act here sets the text and size before the first frame.
        act(0);
    }

    @Override
    public void act(float delta) {
        builder.setLength(0);
        builder.append(state.getMonsterHp().getText()).append(suffix);
        setText(builder);
        setPosition(240 - getWidth() / 2, getY());
        super.act(delta);
    }
}

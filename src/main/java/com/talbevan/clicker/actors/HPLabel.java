/*
 * Label that rebuilds the current monster's HP text every frame and keeps itself centered on x
 * 240.
 */
package com.talbevan.clicker.actors;

import com.talbevan.clicker.logic.Logic;

public class HPLabel extends LabelScaled{

	String HP = " HP";
	StringBuilder sb = new StringBuilder();
	Logic logic;
	
	public HPLabel(Logic logic) {
		super(LabelType.MC);
		this.logic = logic;
		// Fills in the text and position before the first frame.
		act(0);
	}
	
	@Override
	public void act(float delta) {
		sb.setLength(0);
		sb.append(logic.getCurrentMonsterHP().toStringWithComma()).append(HP);
		setText(sb);
		setPosition(240 - getWidth() / 2, getY());
		super.act(delta);
	}
	
}

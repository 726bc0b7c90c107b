/*
 * Shop header panel showing damage per second and click damage from Logic as two centered text
 * rows over a background image. It registers as a Logic listener and rewrites and recenters both
 * labels when heroes or DPS change; other change types are ignored.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

/**
 * DPSInfo
 * Top of header on shop screen
 * Contain two labels:
 * 		DPS with style CHANGE_DPS
 * 		Click damage with style CHANGE_DPS
 */
public class DPSInfo extends Group implements LogicChangeListener {

	Logic logic;
	
	//Constants for label positioning
	float center = 400;
	/**
	 * Offset of the text band above the group's bottom; both rows sit inside the 50-unit height
	 * above it.
	 */
	float down = 72;
	float height = 50;	//in header
	
	LabelScaled DPSLabel;
	LabelScaled damageLabel;
	
	float s1, s2;
	
	public DPSInfo(Logic logic) {
		this.logic = logic;
		
		Image image = new ImageScaled(Assets.shopBack);
		addActor(image);
	
		DPSLabel = new LabelScaled(LabelType.CHANGE_DPS);
		DPSLabel.setText("DPS: " + logic.getDPS().toStringWithComma());
		damageLabel = new LabelScaled(LabelType.CHANGE_DPS);
		damageLabel.setText(logic.getClickDamage().toStringWithComma());
		
		addActor(DPSLabel);
		addActor(damageLabel);
		
		// Row heights are fixed once, from the group's y at construction: the DPS label's bottom
		// sits half its height above the band's middle (97), and the click label is centered on
		// the band's lower quarter line (84.5).
		s1 = getY() + down + height / 2 + DPSLabel.getHeight() / 2;
		s2 = getY() + down + height / 4 - damageLabel.getHeight() / 2;
		
		logic.addListener(this);
		// Runs the update once so both labels get their prefixes and positions before any Logic
		// change arrives.
		onChange(LogicChangeType.HEROES);
	}
	
	@Override
	public void onChange(LogicChangeType type) {
		if (type == LogicChangeType.HEROES || type == LogicChangeType.DPS) {
			damageLabel.setText("Click: " + logic.getClickDamage().toStringWithComma());
			DPSLabel.setText("DPS: " + logic.getDPS().toStringWithComma());
			// x is recomputed on each update from the group's x and the 400 center line, so a
			// label stays centered as its text length changes.
			DPSLabel.setPosition(getX() + center - DPSLabel.getWidth() / 2,
					s1);
			damageLabel.setPosition(getX() + center - damageLabel.getWidth() / 2,
					s2);
		}
	}

}

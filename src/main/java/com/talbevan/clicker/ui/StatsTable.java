/*
 * Lays out a 215 by 45 table of two columns, with the headers ClickDamage and DPS above their
 * current values. Each call to onEvent reads the numbers again from ClickerGame.instance.logic.
 * The constructor does one refresh; the code here does not register this object with any source of
 * events.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.text.FontStyle;

/* Layout:
------------------------------
| ClickDamage	| DPS		|
------------------------------
*/
public class StatsTable extends Group implements GameEventListener2 {
	Table table;

	StyledLabel dpsValue;
	StyledLabel clickValue;

	public StatsTable() {
		super();
		setSize(215, 45);
		table = new Table();
		// The table fills the group, so the cell sizes below add up to the group's size.
		table.setSize(getWidth(), getHeight());
		FontStyle smallStyle = FontStyle.BOLD_36;
		FontStyle textStyle = FontStyle.HEAVY_46;

		// All four labels share the same colour, given as a hex string.
		StyledLabel dpsLabel = new StyledLabel(smallStyle, "5A2A00");
		StyledLabel clickDamageLabel = new StyledLabel(smallStyle, "5A2A00");
		dpsValue = new StyledLabel(textStyle, "5A2A00");
		clickValue = new StyledLabel(textStyle, "5A2A00");

		dpsLabel.setText("DPS");
		clickDamageLabel.setText("ClickDamage");
		dpsLabel.setAlignment(Align.center);
		clickDamageLabel.setAlignment(Align.center);
		dpsValue.setAlignment(Align.center);
		clickValue.setAlignment(Align.center);

		// Each column is 215 / 2 = 107.5 px wide; the header row is 20 px and the value row 25 px,
		// 45 px in total.
		table.add(clickDamageLabel).width(getWidth() / 2).height(20);
		table.add(dpsLabel).width(getWidth() / 2).height(20);
		table.row();
		table.add(clickValue).width(getWidth() / 2).height(25);
		table.add(dpsValue).width(getWidth() / 2).height(25);
		table.row();

		addActor(table);
		onEvent(GameEvent2.HEROES);
	}

	@Override
	public void onEvent(GameEvent2 event) {
		dpsValue.setText(ClickerGame.instance.logic.getDpsValue().getText());
		clickValue.setText(ClickerGame.instance.logic.getClickValue().getText());
		// Invalidating the table makes it lay out again with the new text widths.
		table.invalidate();
	}
}

/*
 * Shows the model's click and DPS values over a background. It listens to the GameLogic and, on
 * HEROES or DPS events, rewrites both labels and centres them again. The constructor registers the
 * listener, refreshes once, then dispatches GameEvent.HEROES on the EventBus.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;

public class StatsPanel extends Group implements GameEventListener2 {
	GameLogic model;
	StyledLabel dpsLabel;
	StyledLabel clickLabel;
	
	public StatsPanel(GameLogic model) {
		super();
		this.model = model;
		LabelStyle style = LabelStyle.CHANGE_DPS;
		HeroIcon background = new HeroIcon(Assets.statsPanelBack);
		addActor(background);
		dpsLabel = new StyledLabel(style);
		// These first texts are replaced at once by the onEvent call below, which also adds the
		// "Click: " prefix.
		dpsLabel.setText("DPS: " + model.getDpsValue().getText());
		clickLabel = new StyledLabel(style);
		clickLabel.setText(model.getClickValue().getText());

		addActor(dpsLabel);
		addActor(clickLabel);
		
		model.addListener(this);
		onEvent(GameEvent2.HEROES);
		EventBus.dispatch(GameEvent.HEROES);
	}
	
	@Override
	public void onEvent(GameEvent2 event) {
		// Other event types leave the labels unchanged.
		if (event == GameEvent2.HEROES || event == GameEvent2.DPS) {
			clickLabel.setText("Click: " + model.getClickValue().getText());
			dpsLabel.setText("DPS: " + model.getDpsValue().getText());
					
			// The labels are re-centred after every text change because their widths change. They
			// centre on x getX() + 400, at y 109 for DPS and y 83 for click.
			dpsLabel.setPosition(getX() + 400 - dpsLabel.getWidth()/2, 79 - dpsLabel.getHeight()/2 + 30);
			clickLabel.setPosition(getX() + 400 - clickLabel.getWidth()/2, 53 - clickLabel.getHeight()/2 + 30);
		}		
	}
}

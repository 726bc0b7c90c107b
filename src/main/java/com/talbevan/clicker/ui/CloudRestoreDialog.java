/*
 * Shows a popup on the shared stage with a wrapped, centred congratulation text and one OK button;
 * tapping OK or touching anywhere in the popup closes it.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.PriceButton;
import com.talbevan.clicker.dialog.TablePopup;
import com.talbevan.clicker.text.LocalizedText;

public class CloudRestoreDialog extends TablePopup {

	@SuppressWarnings("deprecation")
	public CloudRestoreDialog() {
		super(ScreenManager.getStage(), 350, 250);
		StyledLabel styledLabel = new StyledLabel(LabelStyle.POPUP_SMALL);
		styledLabel.setWrap(true);
		// Wrapping needs a known width, so the label takes the content table's width.
		styledLabel.setWidth(contentTable.getWidth());
		styledLabel.setAlignment(Align.center);

		styledLabel.setText(LocalizedText.CLOUD_RESTORE_CONGRATULATIONS.toString());
				
		// The label's cell uses expandY, so it takes the spare height and leaves the button in the
		// row below.
		contentTable.add(styledLabel).width(contentTable.getWidth()).expandY().align(Align.center).row();
		PriceButton okBtn = new PriceButton(100, 50, LocalizedText.OK.toString(), false) {

			@Override
			protected void onTap() {
				CloudRestoreDialog.this.close();
			}
			
		};
		contentTable.add(okBtn).align(Align.center).pad(10).expandX();
		
		// Events bubble from child actors to this group, so a touch-down anywhere inside the
		// popup, the OK button included, closes it.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {				
				CloudRestoreDialog.this.close();
				// Returning false means this listener does not claim the touch, so it gets no
				// touch-up for it.
				return false;
			}
			
		});
	}
	
}

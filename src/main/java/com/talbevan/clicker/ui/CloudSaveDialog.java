/*
 * Asks whether to replace local progress with the cloud save and shows the cloud state's max and
 * world values in the prompt. Yes applies the cloud state, resets progress when the game is
 * running, then closes this popup and opens a CloudRestoreDialog. No, or any touch in the popup,
 * only closes it. Building the dialog also sets the restore-prompt flag in GamePrefs.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.buttons.PriceButton;
import com.talbevan.clicker.dialog.TablePopup;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.LocalizedText;

public class CloudSaveDialog extends TablePopup {
	@SuppressWarnings("deprecation")
	public CloudSaveDialog() {
		super(ScreenManager.getStage(), 350, 250);
		StyledLabel styledLabel = new StyledLabel(LabelStyle.POPUP_SMALL);
		styledLabel.setWrap(true);
		styledLabel.setWidth(contentTable.getWidth());
		styledLabel.setAlignment(Align.center);
		
		// The result is used without a null check, so a cloud state must exist before this dialog
		// is built.
		GameState gameState = ClickerGame.instance.getCloudSaveManager()
				.getCloudState();
		styledLabel.setText(LocalizedText.CLOUD_SAVE_INFO.format(gameState.getMax(), gameState.getWorld()));
		// With colspan(2), the text spans both button columns of the row below.
		contentTable.add(styledLabel).width(contentTable.getWidth()).expandY().align(Align.center).colspan(2).row();
		PriceButton restoreBtn = new PriceButton(100, 50, LocalizedText.YES.toString()) {

			@Override
			protected void onTap() {
				ClickerGame.instance.getCloudSaveManager().applyCloudState();
				// Progress is reset after the cloud state is applied, and only while isRunning()
				// reports true.
				if (ClickerGame.isRunning())
					ClickerGame.getStateManager().resetProgress();

				CloudSaveDialog.this.close();
				new CloudRestoreDialog().open();				
			}
		};
		PriceButton cancelBtn = new PriceButton(100, 50, LocalizedText.NO.toString()) {
			
			@Override
			protected void onTap() {
				CloudSaveDialog.this.close();
			}
		};
		contentTable.add(restoreBtn).align(Align.center).pad(10).expandX();
		contentTable.add(cancelBtn).align(Align.center).expandX();
		
		// A touch-down anywhere inside the popup closes it; returning false leaves the touch
		// unclaimed.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {				
				CloudSaveDialog.this.close();
				return false;
			}
			
		});
		// The flag is written and flushed only the first time; later dialogs find it already set
		// and skip the write.
		if (!GamePrefs.isCloudRestorePrompt()) {
			GamePrefs.setCloudRestorePrompt(true);
			GamePrefs.flush();
		}
	}
	
}

/*
 * Restyles DialogBase with a nine-patch plate that fills the content, a dark header strip along
 * the top, a close button and a wide nine-patch action button. The addButton override runs inside
 * DialogBase's constructor, so it can rely only on state set up by then, not on headerImage.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.buttons.LabeledButton;

public class PlateDialog extends DialogBase {
	protected Image headerImage;

	public PlateDialog(final Stage stage, final int height, final CharSequence title, final CharSequence buttonText) {
		super(stage, height, title, buttonText);

		Image background = new HeroIcon(new NinePatch(Assets.plateAtlas.findRegion("back_plate_4px"), 1, 1, 1, 1));
		background.setSize(getContentWidth(), getContentHeight());
		addContent(background);

		headerImage = new HeroIcon(Assets.atlas.findRegion("darkness_up_plate"));
		headerImage.setWidth(getContentWidth());
		addContent(headerImage);
		headerImage.setPosition(0, getContentHeight() - headerImage.getHeight());

		// Moves the title two places later in content's child order, so it draws after more of its
		// siblings now that two images have been appended.
		titleLabel.setZIndex(titleLabel.getZIndex() + 2);
		
		addCloseButton();

		// Title and close button are raised 10 units together, so their vertical offset from each
		// other stays the same.
		titleLabel.setY((int) (titleLabel.getY() + 10));
		closeButton.setY(closeButton.getY() + 10);
	}
	
	@Override
	protected void addButton(final CharSequence text) {
		actionButton = new LabeledButton(new NinePatch(Assets.atlas.findRegion("btn_vk_invite"), 60, 10, 0, 0), getContentWidth() - 20, 50,
		                                 FontStyle.BLACK_55, true) {
			@Override
			protected void onTap() {
				if (callback != null) {
					callback.call();
				}
			}
		};

		actionButton.setLabelText(String.valueOf(text));

		layoutButton();
	}

}

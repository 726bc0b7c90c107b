/*
 * Shows an image challenge with a title, a framed image slot and a text field. Pressing Enter in
 * the field calls submit, which stores the typed text on vkManager, clears and hides the panel,
 * and continues the friend-sending flow to the invite screen. Layout is computed once in the
 * constructor from the title's wrapped height.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.text.FontStyle;

public class CaptchaPanel extends Group {

	Image frame;
	StyledLabel titleLabel;
	public Image captchaImage;

	TextField input; // field for input message

	public CaptchaPanel() {
		this.setSize(480, 180);

		// The numbers are the nine-patch border sizes in pixels that stay unstretched when the
		// patch is resized.
		NinePatch framePatch = new NinePatch(Assets.atlas.findRegion("captcha"),
				37, 37, 37, 37);
		NinePatch textBackPatch = new NinePatch(
				Assets.atlas.findRegion("text_back"), 16, 16, 16, 16);
		NinePatch cursorPatch = new NinePatch(
				Assets.cursorAtlas.findRegion("cursor"), 1, 1, 1, 1);

		frame = new Image(framePatch);
		frame.setSize(260, 100);

		titleLabel = new StyledLabel(LabelStyle.NAME);
		titleLabel.setColor(Color.BLACK);
		// Wrapping at a width of 480 makes the title's height depend on how many lines the text
		// needs, and layout uses that height.
		titleLabel.setWrap(true);
		titleLabel.setAlignment(Align.center);
		titleLabel.setWidth(480);

		// TODO Localize
		titleLabel
				.setText("ВКонтакт просит ввести текст картинки, чтобы продолжить приглашение друзей:");

		captchaImage = new Image();
		// The image slot is inset 17 pixels on every side of the frame, hence 34 less in each
		// dimension.
		captchaImage.setSize(frame.getWidth() - 34,
				frame.getHeight() - 34);

		addActor(titleLabel);
		addActor(frame);
		addActor(captchaImage);

		TextFieldStyle style = new TextFieldStyle();
		style.font = Assets.getFont(FontStyle.MEDIUM_45);
		style.fontColor = Color.BLACK;
		style.background = new NinePatchDrawable(textBackPatch);
		style.cursor = new NinePatchDrawable(cursorPatch);

		input = new TextField("", style);
		input.setSize(260, 60);
		// The message text shows only while the field is empty.
		input.setMessageText("Click here!");
		input.setAlignment(Align.center);
		addActor(input);

		input.addListener(new InputListener() {

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.ENTER) {
					submit();
				}
				// Returning false leaves the key event unhandled, so other listeners still see it.
				return false;
			}
		});

		layout();
	}

	private void layout() {
		// Height is the title plus 180 for the frame and field, plus a 20 gap. With a 90-high
		// title the panel is 290 high: the field spans 0 to 60, the frame 80 to 180 and the title
		// 200 to 290.
		this.setSize(480, titleLabel.getHeight() + 180 + 20);

		titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2,
				this.getHeight() - titleLabel.getHeight());
		input.setPosition(getWidth() / 2 - input.getWidth() / 2, 0);

		frame.setPosition(getWidth() / 2 - frame.getWidth() / 2, input.getHeight()
				+ 20);

		captchaImage.setPosition(frame.getX() + 17, frame.getY() + 17);
	}

	public void submit() {
		// The typed text is handed over before the field is cleared below.
		ClickerGame.vkManager.wallPostTitle = input.getText();

		input.setMessageText("Click here!");
		input.setText("");
		this.setVisible(false);
		hideKeyboard();
		// The panel is hidden and the keyboard closed before the flow moves on to the invite
		// screen and the VK_NEED_CAPTURE event.
		ClickerGame.instance.logic.getAncientsMeta().friends.sendNext();
		ScreenManager.showInviteScreen();
		EventBus.dispatch(GameEvent.VK_NEED_CAPTURE);
	}

	public void hideKeyboard() {
		input.getOnscreenKeyboard().show(false);
	}
}

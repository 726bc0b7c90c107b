/*
 * Asks the player to confirm an invitation or a request to one friend. The avatar is on the left,
 * and to its right are the name, the money reward with the logo pair, and an optional upgrade
 * reward. The action button sends through vkManager, choosing the call from the action string. It
 * then closes the dialog, or, when an error listener was given, re-enables the buttons.
 */
package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;
import com.talbevan.clicker.buttons.CloseButton;

public class InviteDialog extends PlateDialog {
	private Group friendFrame;

	public InviteDialog(final Stage stage, final String firstName, final String lastName, final long userId, final Image avatarImage, final BigNumber moneyReward,
	                    final int upgradeReward, final String action, final ErrorListener listener) {
		super(stage, 350, LocalizedText.getText("invite") + "?", LocalizedText.getText("invite").toUpperCase());

		// The avatar is wrapped in a new Image that shares the given one's drawable, so the
		// caller's Image stays where it is. It must be added before the widths below, which read
		// friendFrame.
		addAvatar(new Image(avatarImage.getDrawable()));

		// The text gets the width to the right of the frame, less 20 units of gap on each side; a
		// frame at x = 20 that is 120 wide gives offset 160.
		final int textWidth = (int) (getContentWidth() - friendFrame.getWidth() - 40);
		final int offset = (int) (friendFrame.getX() + friendFrame.getWidth() + 20);

		final StyledLabel friendLabel = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
		friendLabel.setWrap(false);
		friendLabel.setAlignment(Align.center);
		final String friendName = firstName + " " + lastName;
		friendLabel.setTextFitted(friendName, textWidth);
		addContent(friendLabel);
		friendLabel.setPosition(offset, headerImage.getY() - 20  - friendLabel.getHeight());

		final StyledLabel receivedLabel = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
		receivedLabel.setText("+ " + moneyReward.getText());
		addContent(receivedLabel);
		receivedLabel.setPosition(offset, friendFrame.getY());

		final Group group = GroupJoinDialog.createLogoGroup();
		group.setScale(.8f, .8f);
		addContent(group);
		group.setPosition((int)(receivedLabel.getX() + receivedLabel.getWidth() + 20), (int)(receivedLabel.getY() - 10));

		if (upgradeReward > 0) {
			final StyledLabel upgradeReceivedLabel = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
			upgradeReceivedLabel.setText("+ " + upgradeReward + " " + LocalizedText.getText("upgradeLevel1"));
			addContent(upgradeReceivedLabel);
			// Y grows upward, so this line sits 25 units above the money line.
			upgradeReceivedLabel.setPosition(offset, receivedLabel.getY() + receivedLabel.getHeight() + 20 + 5);
		}

		callback = new Callback() {
			@Override
			public void call() {
				// Only the exact string invite sends an app invite; any other value, null
				// included, sends a request.
				if ("invite".equals(action)) {
					ClickerGame.vkManager.sendInviteApps(userId, false, listener);
				} else {
					ClickerGame.vkManager.sendRequestApps(userId, false, listener);
				}

				if (listener == null) {
					self.remove();
				} else {
					actionButton.setEnabled(true);

					for (final Actor child : content.getChildren()) {
						if (child instanceof CloseButton) {
							((CloseButton) child).setEnabled(true);
							break;
						}
					}
				}
			}
		};
	}

	static Group createAvatar(final Image avatar) {
		final Group group = new Group();
		group.setSize(120, 120);

		final Image avatarBorder = new HeroIcon(Assets.atlas.findRegion("friend_border"));
		avatarBorder.setSize(group.getWidth(), group.getHeight());
		group.addActor(avatarBorder);
		avatarBorder.setZIndex(1);
		avatarBorder.setPosition(0, 0);

		// The picture is inset 5 units on each side, 110 by 110 inside the 120 square, and z-index
		// 0 draws the border over its edges.
		avatar.setSize(avatarBorder.getWidth() - 10, avatarBorder.getHeight() - 10);
		group.addActor(avatar);
		avatar.setZIndex(0);
		avatar.setPosition((int)(avatarBorder.getX() + 5), (int)(avatarBorder.getY() + 5));

		return group;
	}

	private void addAvatar(final Image avatar) {
		friendFrame = createAvatar(avatar);
		addContent(friendFrame);
		friendFrame.setPosition(20, (int)(headerImage.getY() - friendFrame.getHeight() - 20));
	}

}

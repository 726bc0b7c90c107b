/*
 * Shows an offer to subscribe to a group, with a message, a reward amount and a pair of
 * overlapping logos in one centered row. The short constructor takes the reward from VkSessionBase
 * and a callback that closes these dialogs and then sends a default post. The long constructor
 * lets the caller supply both. InviteDialog also calls createLogoGroup to draw the same logo pair.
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
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class GroupJoinDialog extends PlateDialog {

	public GroupJoinDialog(final Stage stage) {
		this(stage, VkSessionBase.createGroupJoinReward(), new Callback() {
			@Override
			public void call() {
				// Removes every GroupJoinDialog on the stage, not only this one, before posting.
				// A copy of the list is walked, as each removal shifts the stage's own list.
				for (final Actor actor : stage.getActors().toArray()) {
					if (actor instanceof GroupJoinDialog) {
						actor.remove();
					}
				}

				ClickerGame.vkManager.sendDefaultPost();
			}
		});
	}

	public GroupJoinDialog(final Stage stage, final BigNumber moneyReward, final Callback callback) {
		super(stage, 400, LocalizedText.getText("vkGroupJoinCaption"), LocalizedText.getText("subscribe"));

		this.callback = callback;

		final StyledLabel label = new StyledLabel(FontStyle.BLACK_55);
		label.setText(LocalizedText.getText("vkGroupJoinMessage"));
		label.setAlignment(Align.top, Align.center);
		label.setColor(Color.BLACK);
		label.setPosition((content.getWidth() - label.getWidth()) * .5f, content.getHeight() - 120);
		content.addActor(label);

		final StyledLabel reward = new StyledLabel(FontStyle.HEAVY_80_B, "FFDE01");
		reward.setText(moneyReward.getText());
		reward.setAlignment(Align.left);
		content.addActor(reward);
		reward.setY(130);

		final Group logoGroup = createLogoGroup();
		content.addActor(logoGroup);

		// Reward and logos are centered as one row with a 17-unit gap: a 200-wide reward and
		// 90-wide logos give 307, so with 600 units of content the reward starts at x = 146 and
		// the logos at 363.
		final float groupWidth = reward.getWidth() + 17 + logoGroup.getWidth();
		reward.setX((int)((content.getWidth() - groupWidth) / 2));
		logoGroup.setPosition((int)(reward.getX() + reward.getWidth() + 17), (int)(reward.getY() - 10));
	}


	static Group createLogoGroup() {
		final Group group = new Group();

		final Image vkLogo = new HeroIcon(Assets.logoRegion);
		final Image vkLogo2 = new HeroIcon(Assets.logoRegion);
		group.addActor(vkLogo);
		group.addActor(vkLogo2);
		vkLogo2.setPosition(0, 0);
		// The first-added icon is shifted right by half an icon width over the other, so two
		// 60-wide icons span 90 and the group is sized to match.
		vkLogo.setPosition(vkLogo2.getX() + vkLogo.getWidth() / 2, vkLogo2.getY());

		group.setSize((int)(vkLogo2.getWidth() + vkLogo.getWidth() / 2), vkLogo.getHeight());

		return group;
	}

}

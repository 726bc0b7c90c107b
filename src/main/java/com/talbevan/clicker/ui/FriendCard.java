/*
 * A selectable friend tile with an avatar loaded through the given ImageLoader, a border, first
 * and last name under it, and a checkbox. Tapping toggles the check mark and passes the new state
 * for this user id to the friends selection in the game logic. setChecked changes only the mark.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ImageLoader;
import com.talbevan.clicker.logic.json.UserVK;

public class FriendCard extends Group {
    public long userId;
    public Image avatar;
    public HeroIcon vkCheck;

    public FriendCard(UserVK userVK, ImageLoader loader) {
        userId = userVK.getId();

        avatar = new Image();
        addActor(avatar);
        // A temporary size; it is replaced once the border's size is known.
        avatar.setSize(100, 100);
        loader.loadImage(userVK.getImage(), avatar);

        HeroIcon back = new HeroIcon(Assets.atlas.findRegion("friend_border"));
        addActor(back);
        setSize(back.getWidth(), back.getHeight());
        // Leaves 5 px of border visible on each side of the avatar.
        avatar.setSize(getWidth() - 10, getHeight() -10);

        final StyledLabel lastName = new StyledLabel(LabelStyle.LEVEL);
        lastName.setColor(Color.BLACK);
        lastName.setText(userVK.getLastName());
        lastName.setPosition(getWidth() / 2 - lastName.getWidth() / 2, 10);
        addActor(lastName);

        final StyledLabel firstName = new StyledLabel(LabelStyle.LEVEL);
        firstName.setColor(Color.BLACK);
        firstName.setText(userVK.getFirstName());
        // The first name sits 1.5 label heights above the last name, which is at y = 10.
        firstName.setPosition(getWidth() / 2 - firstName.getWidth() / 2, 10 + firstName.getHeight() * 1.5f);
        addActor(firstName);

        // Adds 2.5 label heights plus 15 px for the name lines. The border is then moved to the
        // top, leaving the names below it.
        setSize(back.getWidth(), back.getHeight() + firstName.getHeight() * 2.5f + 15);
        back.setPosition(0, getHeight() - back.getHeight());

        avatar.setPosition(getWidth() / 2 - avatar.getWidth() / 2, getHeight() - back.getHeight() + back.getHeight() / 2 - avatar.getHeight() / 2);

        StyledLabel number = new StyledLabel(LabelStyle.DPS_WHITE);
        number.setText("");
        number.setPosition(0, getHeight() - 30);
        addActor(number);


        addListener(new ActorGestureListener() {
            @Override
            public void tap (InputEvent e, float x, float y, int count, int button) {
                // vkCheck is assigned after this listener is added, but it is read only on tap,
                // after the constructor has finished.
                vkCheck.setVisible(!vkCheck.isVisible());
                ClickerGame.instance.logic.getAncientsMeta().friends.select(userId, vkCheck.isVisible());
            }
        });

        HeroIcon check = new HeroIcon(Assets.atlas.findRegion("checkbox"));
        addActor(check);
        check.setPosition(82, back.getY() + 11);

        vkCheck = new HeroIcon(Assets.atlas.findRegion("check_vk"));
        addActor(vkCheck);
        // The mark is centred on the checkbox and starts hidden, meaning not selected.
        vkCheck.setPosition(check.getX() + check.getWidth() / 2 - vkCheck.getWidth() / 2, check.getY() + check.getHeight()/ 2 - vkCheck.getHeight() / 2);
        vkCheck.setVisible(false);
    }

    public void setChecked(boolean checked) {
        vkCheck.setVisible(checked);
    }
}

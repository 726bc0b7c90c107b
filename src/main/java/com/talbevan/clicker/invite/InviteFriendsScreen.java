/*
 * Lists friends as selectable cards, three per row, and sends invitations for the selected ones.
 * Friend data lives in the friends object of the shared game logic. The screen builds its cards
 * from it once, then reacts to EventBus events: it redraws the table, refreshes the invite
 * button's count, or, when a post ends, drops cards whose users no longer pass checkUser. The
 * invite button at the bottom posts only when at least one friend is selected, and the scroll area
 * sits between that button and the top plate.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.VkUserState;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.json.Friends;
import com.talbevan.clicker.logic.json.UserVK;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.FriendCard;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class InviteFriendsScreen extends FriendsListScreen implements GameEventListener {
    /**
     * Set by loadFriends; later layouts reuse friendRows instead of building the cards again.
     */
    private boolean friendsLoaded = false;
    /**
     * Cards in display order, one per user that passed checkUser; rebuildFriendRows swaps in a new
     * array.
     */
    Array<FriendCard> friendRows = new Array<FriendCard>();
    private StyledLabel inviteLabel;
    private StyledLabel allInvitedLabel;
    private HeroIcon inviteButton;

    public InviteFriendsScreen(Viewport viewport, Batch batch) {
        super(viewport, batch);

        titleLabel.setText(LocalizedText.getText("vkSelectFriends"));
        inviteLabel = new StyledLabel(FontStyle.HEAVY_80_B, Color.WHITE);
        inviteLabel.setColor(Color.WHITE);
        inviteLabel.setText(LocalizedText.getText("invite"));
        inviteLabel.setTouchable(Touchable.disabled);

        // Shown by layoutFriends only when no cards remain, wrapped and centred within 480 px.
        allInvitedLabel = new StyledLabel(LabelStyle.LEVEL);
        allInvitedLabel.setColor(Color.BLACK);
        allInvitedLabel.setWrap(true);
        allInvitedLabel.setAlignment(Align.center);
        allInvitedLabel.setWidth(480);
        allInvitedLabel.setText("Вы пригласили всех возможных друзей.\nВы можете приглашать друга 1 раз в день.");

        inviteButton = new HeroIcon(Assets.atlas.findRegion("down_btn"));

        // Escape and the Android back key both leave the screen
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Keys.ESCAPE)
                    exitApp();
                if (keycode == Keys.BACK)
                    exitApp();
                // Returns true for every key code, so the stage treats each key-down as handled,
                // not just the two exit keys.
                return true;
            }
        });

        inviteButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
            @Override
            public void tap(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int count, int button) {
                // Without a selected friend a tap does nothing. Otherwise it opens the invite
                // screen, posts, unchecks every card here and announces VK_POST_CHANGE, in that
                // order.
                if (ClickerGame.instance.logic.getAncientsMeta().friends.getSelectedCount() > 0) {
                    ScreenManager.showInviteScreen();
                    ClickerGame.instance.logic.getAncientsMeta().friends.wallPost();
                    deselectAll();
                    EventBus.dispatch(GameEvent.VK_POST_CHANGE);
                }
            }
        });

        stage.addActor(inviteButton);
        stage.addActor(inviteLabel);

        // These listeners are registered before the dispatch below, so this screen is already
        // listening if WAIT_FRIENDS_STOP is raised there.
        EventBus.addListener(GameEvent.WAIT_FRIENDS_START, this);
        EventBus.addListener(GameEvent.WAIT_FRIENDS_STOP, this);
        EventBus.addListener(GameEvent.VK_ON_END_POST, this);
        EventBus.addListener(GameEvent.VK_SELECT_FRIEND, this);

        // A non-empty list means friends were fetched before this screen was built, so the stop
        // event is raised here to lay them out. With an empty list the screen stays loading until
        // WAIT_FRIENDS_STOP arrives.
        if (ClickerGame.instance.logic.getAncientsMeta().friends.list.size > 0) {
            EventBus.dispatch(GameEvent.WAIT_FRIENDS_STOP);
        }
        setLoading(true);
    }

    /**
     * Appends a card for each user that checkUser accepts and pre-checks users in SELECT state; a
     * second call would duplicate the cards, which friendsLoaded prevents.
     */
    private void loadFriends(Friends f) {
        friendsLoaded = true;
        for (UserVK ui : f.list) {
            if (f.checkUser(ui)) {
                FriendCard fr = new FriendCard(ui, ClickerGame.imageLoader);
                if (ui.getState() == VkUserState.SELECT) {
                    fr.setChecked(true);
                }
                friendRows.add(fr);
            }
        }
    }

    private void deselectAll() {
        for (FriendCard fr : friendRows) {
            fr.setChecked(false);
        }
    }

    /**
     * Detaches every card from the table and keeps only those whose user is still in the friends
     * map and still passes checkUser. Cards are reused, not rebuilt; a kept card is checked when
     * its user is in SELECT state, but it is never unchecked here.
     */
    private void rebuildFriendRows() {
        Friends f = ClickerGame.instance.logic.getAncientsMeta().friends;
        Array<FriendCard> newRows = new Array<FriendCard>();
        for (FriendCard fr : friendRows) {
            fr.remove();
            UserVK ui = f.map.get(fr.userId);
            if (ui != null && f.checkUser(ui)) {
                newRows.add(fr);
                if (ui.getState() == VkUserState.SELECT) {
                    fr.setChecked(true);
                }
            }
        }
        friendRows = newRows;
    }

    /**
     * Rebuilds the whole table: message and hint first, each spanning three columns, then either a
     * 25 px spacer with the all-invited note, or the cards.
     */
    public void layoutFriends(Friends f) {
        if (!friendsLoaded) {
            loadFriends(f);
        }
        friendsTable.clear();
        friendsTable.add(messageLabel).colspan(3).width(480).center().row();
        friendsTable.add(hintLabel).colspan(3).width(480).left().row();

        if (friendRows.size == 0) {
            friendsTable.add().colspan(3).width(480).height(25).left().row();
            friendsTable.add(allInvitedLabel).colspan(3).width(450).left().row();
        }

        // three friend cards per row
        int count = 0;
        // A row break follows every third card; with 7 cards, count reaches 3 and 6, giving rows
        // of 3, 3 and 1.
        for (FriendCard fr : friendRows) {
            count++;
            friendsTable.add(fr).width(fr.getWidth()).height(fr.getHeight()).center();
            if (count % 3 == 0) {
                friendsTable.row();
            }
        }
        setLoading(false);
    }

    @Override
    public void pause() {
        hideAvatars();
    }

    @Override
    public void onEvent(GameEvent event) {
        switch (event) {
            case WAIT_FRIENDS_START:
                setLoading(true);
                return;
            // No return here: the case falls through to VK_SELECT_FRIEND, so the invite label
            // counts the freshly laid-out selection.
            case WAIT_FRIENDS_STOP:
                setLoading(false);
                layoutFriends(ClickerGame.instance.logic.getAncientsMeta().friends);
            case VK_SELECT_FRIEND:
                updateInviteLabel();
                return;
            case VK_ON_END_POST:
                // Cards are pruned before re-layout. validate makes the pane take the new content
                // size before it scrolls back to the top, and updateVisualScroll jumps there
                // without animation.
                rebuildFriendRows();
                layoutFriends(ClickerGame.instance.logic.getAncientsMeta().friends);
                updateInviteLabel();
                friendsScroll.validate();
                friendsScroll.setScrollPercentY(0);
                friendsScroll.updateVisualScroll();
                // showInviteButton runs only when the game holds an invite screen instance.
                if(ClickerGame.instance.inviteScreen != null)
                    ClickerGame.instance.inviteScreen.showInviteButton();
            default:
        }
    }

    public void updateInviteLabel() {
        // The text is a fixed prefix plus the selected count, so with 2 friends selected it ends
        // in 2.
        inviteLabel.setText("Пригласить " + ClickerGame.instance.logic.getAncientsMeta().friends.getSelectedCount());
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The scroll area runs from the top of the invite button to the bottom of the dark plate;
        // with stage height 800, plate 100 and button 120, it is 580 tall and starts at y 120.
        friendsScroll.setSize(stage.getWidth(), stage.getHeight() - darknessPlate.getHeight() - inviteButton.getHeight());
        friendsScroll.setPosition(0, inviteButton.getHeight());
        // Centres the label on x 269 and on half the button height, so it sits over the button.
        inviteLabel.setPosition(269 - inviteLabel.getWidth() / 2, inviteButton.getHeight() / 2 - inviteLabel.getHeight() / 2);
    }

    @Override
    public void show() {
        super.show();
        setLoading(!waitingLabel.isVisible());
    }

    /**
     * Only hides the avatars; nothing in this class shows them again.
     */
    public void hideAvatars() {
        for (FriendCard fr : friendRows) {
            fr.avatar.setVisible(false);
        }
    }
}

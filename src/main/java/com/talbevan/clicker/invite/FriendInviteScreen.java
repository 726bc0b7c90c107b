/*
 * Lists the player's friends who can still be invited and sends an invite or request for a tapped
 * friend, crediting gold when it succeeds. show starts the photo loader and calls loadFriends,
 * whose second callback fills the FriendsManager and calls rebuildList; rebuildList empties the
 * table and adds one FriendRow per user whose canInvite is true. Tapping a row opens an
 * InviteDialog whose ErrorListener, built by makeCallback, records the outcome and rebuilds the
 * list. All rows share one photoLoader: pause cancels it and frees their avatar textures, resume
 * reloads them, and dispose tears everything down.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.ErrorType2;
import com.talbevan.clicker.FriendsManager;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.buttons.LabeledButton;
import com.talbevan.clicker.callback.PhotoListener;
import com.talbevan.clicker.callback.UserListCallback;
import com.talbevan.clicker.dialog.BasePopup;
import com.talbevan.clicker.dialog2.InviteDialog;
import com.talbevan.clicker.dialog2.InviteErrorDialog;
import com.talbevan.clicker.dialog2.RequestErrorDialog;
import com.talbevan.clicker.photo.PhotoLoader;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.json.UserVK;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class FriendInviteScreen extends FriendsListScreen {

    /**
     * Holds the loaded users that rebuildList reads and the invites recorded by the dialog
     * callbacks.
     */
    FriendsManager friends = new FriendsManager();
    protected final NinePatch backPlate;
    protected final NinePatch buttonPatch;
    protected final TextureAtlas.AtlasRegion coinsRegion;
    protected final TextureAtlas.AtlasRegion borderRegion;

    public FriendInviteScreen(Viewport viewport, Batch batch) {
        super(viewport, batch);
        titleLabel.setTextFitted(LocalizedText.getText("vkInviteFriends"), 330f);

        // Each border of the plate is 22 px and stays fixed while the middle stretches. The button
        // patch keeps 58 px on the left and 12 px on the right and has no fixed top or bottom
        // border.
        backPlate = new NinePatch(Assets.mainAtlas.findRegion("back_vk_plate"), 22, 22, 22, 22);
        buttonPatch = new NinePatch(Assets.mainAtlas.findRegion("btn_vk_invite"), 58, 12, 0, 0);

        coinsRegion = Assets.mainAtlas.findRegion("coins");
        borderRegion = Assets.mainAtlas.findRegion("friend_border");

        friendsTable.pad(5).defaults().expandX().center().space(5);
        friendsTable.align(Align.top);

        photoLoader = new PhotoLoader("vfp");

        // Escape and Back both go to exitApp, which FriendsListScreen sends back to the menu.
        // Returning true marks every key as handled.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE) {
                    exitApp();
                }
                if (keycode == Input.Keys.BACK) {
                    exitApp();
                }
                return true;
            }
        });

    }

    /**
     * This is the value shown on every row. The gold actually credited in onComplete, and the
     * amount given to InviteDialog, come from fresh createInviteReward calls rather than from this
     * field.
     */
    private BigNumber inviteReward;

    /**
     * Builds the listener for one row's invite dialog. Every outcome first closes the dialog, so
     * the row passed in is what each branch updates.
     */
    private ErrorListener makeCallback(final FriendRow row) {
        return new ErrorListener() {

            // Removes only the first InviteDialog found among the stage's top-level actors.
            private void removeInviteDialog() {
                for (Actor actor : stage.getActors())
                    if (actor instanceof InviteDialog) {
                        actor.remove();
                        break;
                    }
            }

            @Override
            public void onCaptcha(String captcha_sid, String captcha_path) {
                removeInviteDialog();
            }

            @Override
            public void onComplete() {
                removeInviteDialog();

                // Gold and the new-friend counter are credited only when the game logic exists,
                // but the invite itself is recorded in either case.
                if (ClickerGame.instance != null && ClickerGame.instance.logic != null) {
                    ClickerGame.instance.logic.addGold(VkSessionBase.createInviteReward());
                    if(row.user.isNew())
                        ClickerGame.getLogic().getAncientsMeta().friends.invitesNewFriends++;
                }
                row.user.setLastInvite(TimeUtils.millis());
                friends.recordInvite(row.user.getId());

                // After a first successful invite, later taps on this friend send a request,
                // because onTap passes "invite" only while the apps type is still "invite".
                if ("invite".equals(row.user.getAppsType())) {
                    row.user.setAppsType("request");
                }

                // Rebuilding runs canInvite again on every user, so this friend's row appears or
                // disappears according to the new last-invite time.
                rebuildList();
            }

            @Override
            public void onError(ErrorType2 error, String response) {
                removeInviteDialog();
                // When the error is too many requests per second, the thread that delivered the
                // callback sleeps for one second. No event is sent and no dialog is opened.
                if(error == ErrorType2.MANY_REQUESTS_PER_SECONDS){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                else if(error == ErrorType2.MANY_MESSAGES)
                    EventBus.dispatch(GameEvent.VK_ERROR);

                else if (error == ErrorType2.WALL_CLOSED) {
                    // The user leaves the manager but the list is not rebuilt, so the row stays on
                    // screen until the next rebuildList.
                    friends.removeUser(row.user);

                } else if (error == ErrorType2.REQUESTS_CLOSED) {
                    EventBus.dispatch(GameEvent.VK_ERROR);

                    // The friend is marked as invited now, just as on success, so rebuildList
                    // treats the friend the same way even though nothing was sent.
                    row.user.setLastInvite(TimeUtils.millis());
                    friends.recordInvite(row.user.getId());
                    rebuildList();

                    new RequestErrorDialog(stage, row.user.getFirstName(), row.user.getLastName()).open();
                } else {
                    // Any other error sends the generic VK error event and shows the invite-error
                    // dialog with the friend's name.
                    EventBus.dispatch(GameEvent.VK_ERROR);
                    new InviteErrorDialog(stage, row.user.getFirstName(), row.user.getLastName()).open();
                }
            }

        };
    }

    private void loadFriends() {
        // The reward is cached once per load, and every row's reward label reads it. It must be
        // set before rebuildList, or layoutReward hits a null reward.
        inviteReward = VkSessionBase.createInviteReward();
        // If vkManager is null nothing is requested, and the waiting label that show turned on
        // stays visible.
        if (ClickerGame.vkManager != null)
            ClickerGame.vkManager.sendInviteAndRequest(new UserListCallback() {
                @Override
                public void onUsersLoaded(Array<UserVK> users) {
                    friends.addUsers(users);

                }
            }
            , new UserListCallback() {
                @Override
                public void onUsersLoaded(Array<UserVK> users) {
                    // Only this second callback rebuilds the list. Users from the first callback
                    // appear once this one has also delivered.
                    friends.addUsers(users);
                    rebuildList();
                }
            });
    }

    private void clearList() {
        // clear runs on every cell's actor before the table drops them. For a FriendRow this also
        // disposes its avatar texture.
        for (Cell cell : friendsTable.getCells()) {
            if (cell.getActor() != null)
                cell.getActor().clear();
        }
        friendsTable.clear();
    }

    private void rebuildList() {
        setLoading(true);
        clearList();

        // The message label always takes the first row and spans three columns at 470 px wide,
        // ahead of any friend rows.
        friendsTable.add(messageLabel).colspan(3).width(470).center().row();

        if (friends.getUsers().size > 0) {
            for (UserVK user : friends.getUsers()) {
                //Работа с отправкой приглашения
                if (user.canInvite()) {
                    final FriendRow row = new FriendRow(user);
                    friendsTable.row();
                    friendsTable.add(row);
                }
            }
        } else {
            // When the list is empty the table holds only the message, which then says so; the
            // waiting label is hidden by setLoading(false) below.
            messageLabel.setText(LocalizedText.getText("vkNoFriendsList"));
        }
        setLoading(false);
    }

    /**
     * Created in the constructor, started in show, cancelled in pause and dispose, and used by
     * each FriendRow to fetch its photo.
     */
    private final PhotoLoader photoLoader;

    @Override
    public void dispose() {
        // Pending loads are cancelled before the loader is disposed, and clearList then frees each
        // row's avatar texture before super.dispose runs.
        photoLoader.cancel();
        photoLoader.dispose();
        friends.clear();
        clearList();
        super.dispose();
    }

    @Override
    public void pause() {
        photoLoader.cancel();
        // Only FriendRow cells have their photo released. The message label's cell fails the
        // instanceof test and is skipped.
        for (Cell cell : friendsTable.getCells()) {
            if (cell.getActor() != null && cell.getActor() instanceof FriendRow)
                ((FriendRow) cell.getActor()).disposePhoto();
        }
        super.pause();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // super.resize must run first, because FriendsListScreen.resize sets contentHeight from
        // the stage height minus the top plate. The scroll pane then fills the stage width from
        // the bottom-left corner up to that height.
        friendsScroll.setSize(stage.getWidth(), contentHeight);
        friendsScroll.setPosition(0, 0);
    }

    @Override
    public void resume() {
        // Closes at most one popup: the first BasePopup among the top-level actors.
        for (Actor act : getStage().getActors()) {
            if (act instanceof BasePopup) {
                act.remove();
                break;
            }
        }

        @SuppressWarnings("unchecked")
        Array<Cell> sTableCells = friendsTable.getCells();
        // Asks for the photo of every row that pause released, through the shared photoLoader.
        if (sTableCells != null && sTableCells.size > 0) {
            for (Cell cell : sTableCells) {
                if (cell.getActor() != null && cell.getActor() instanceof FriendRow)
                    ((FriendRow) cell.getActor()).loadPhoto();
            }
        }

        super.resume();
    }

    @Override
    public void show() {
        super.show();

        // The loader is started before loadFriends, so rows built later can queue photo loads
        // right away.
        photoLoader.start();
        loadFriends();
    }

    /**
     * One friend entry: the photo inside a border, the name, the reward with a coin, an optional
     * level bonus line, and an invite bar. Tapping the entry opens the invite dialog.
     */
    public class FriendRow extends LabeledButton implements PhotoListener {

        private Texture avatar;
        private final UserVK user;

        private final Image borderImage;
        private final Image photoImage;
        private final Label rewardLabel;
        private final Label levelLabel;
        private final Image coinIcon;

        public FriendRow(UserVK user) {
            // The row is 20 px narrower than the stage and 114 px tall. Both numbers set the
            // positions below.
            super(backPlate, stage.getWidth() - 20, 114, FontStyle.MEDIUM_45, false);
            this.user = user;

            borderImage = new HeroIcon(borderRegion);
            borderImage.setSize(100, 100);
            // Centred vertically: 114 / 2 - 100 / 2 = 7, so the border sits at (7, 7).
            borderImage.setPosition(7, (int) (getHeight() / 2f - borderImage.getHeight() / 2f));

            photoImage = new Image();
            // The photo is 90 x 90, inset 5 px on each side: x = 7 + (100 - 90) / 2 = 12, and y is
            // 12 too. It is added before the border so the border draws over its edges.
            photoImage.setSize(borderImage.getWidth() - 10, borderImage.getHeight() - 10);
            addActor(photoImage);
            photoImage.setPosition((int) (borderImage.getX() + (borderImage.getWidth() - photoImage.getWidth()) / 2f),
                    (int) (borderImage.getY() + (borderImage.getHeight() - photoImage.getHeight()) / 2f));

            addActor(borderImage);

            rewardLabel = new StyledLabel(FontStyle.MEDIUM_30, Color.BLACK);
            addActor(rewardLabel);

            levelLabel = new StyledLabel(FontStyle.MEDIUM_30, Color.BLACK);
            addActor(levelLabel);

            coinIcon = new HeroIcon(coinsRegion);
            addActor(coinIcon);

            // The order matters. The reward is placed from the name label's position, and the
            // level line from the reward's position.
            layoutName();
            layoutReward();
            layoutLevel();
            layoutInviteButton();

            loadPhoto();
        }

        private void layoutName() {
            setLabelColor(Color.BLACK);
            setLabelText(user.getFirstName() + " " + user.getLastName());
            // The name starts 7 px right of the border, at 7 + 100 + 7 = 114, and 10 px below the
            // row's top.
            setLabelPosition(borderImage.getX() + borderImage.getWidth() + 7, getHeight() - label.getHeight() - 10);
        }

        private void layoutReward() {
            // The trailing space in the text leaves a gap before the coin icon, which is placed at
            // the label's right edge.
            rewardLabel.setText("+ " + inviteReward.getText() + " ");
            rewardLabel.setPosition(getLabelX() + 17, getLabelY() - rewardLabel.getHeight() - 10);
            coinIcon.setPosition(rewardLabel.getX() + rewardLabel.getWidth(), rewardLabel.getY());
        }

        private void layoutLevel() {
            // A friend who has already been invited gets a blank line. Otherwise the line shows a
            // one-level bonus.
            levelLabel.setText(user.getLastInvite() > 0 ? " " : "+ 1 " + LocalizedText.getText("upgradeLevel1"));
            levelLabel.setPosition(rewardLabel.getX(), rewardLabel.getY() - levelLabel.getHeight() - 5);

        }

        private void layoutInviteButton() {
            Image button = new HeroIcon(buttonPatch);
            // The bar runs from the name's x to 7 px short of the row's right edge, 42 px tall and
            // 7 px above the bottom. The text is centred on it.
            button.setSize(getWidth() - getLabelX() - 7, 42);
            addActor(button);
            button.setPosition((int) getLabelX(), 7);

            Label buttonText = new StyledLabel(FontStyle.BLACK_45_SH, Color.WHITE);
            buttonText.setText(LocalizedText.getText("invite").toUpperCase());
            addActor(buttonText);
            buttonText.setPosition(button.getX() + button.getWidth() / 2f - buttonText.getWidth() / 2f,
                    button.getY() + button.getHeight() / 2f - buttonText.getHeight() / 2f);
        }

        @Override
        protected void onTap() {
            if (user != null) {
                if (user.canInvite()) {
                    // Any apps type other than "invite" is sent as "request". A new user adds a
                    // bonus flag of 1 to the dialog, otherwise 0.
                    String appsType = "invite".equals(user.getAppsType()) ? "invite" : "request";
                    new InviteDialog(stage, user.getFirstName(), user.getLastName(), user.getId(), photoImage,
                            VkSessionBase.createInviteReward(), user.isNew() ? 1 : 0, appsType, makeCallback(this)).open();
                } else
                    Gdx.app.error("Clicker invite friends", "Не чаще 1 раза в сутки. " + user.getFirstName() + " " + user.getLastName());
            }
        }

        @Override
        public void onPhotoLoaded(byte[] bytes) {
            // A null or empty result is ignored, so the photo slot keeps whatever it showed
            // before.
            if (bytes != null && bytes.length > 0) {
                try {
                    photoImage.setVisible(false);
                    // The bytes are decoded into a Pixmap and uploaded into a Texture, after which
                    // the Pixmap is no longer needed and is disposed. If decoding throws, the
                    // exception is swallowed and the image stays hidden.
                    Pixmap p = new Pixmap(bytes, 0, bytes.length);
                    avatar = new Texture(p);
                    p.dispose();
                    photoImage.setDrawable(new TextureRegionDrawable(new TextureRegion(avatar)));
                    photoImage.setVisible(true);
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Frees the GPU texture but keeps the reference. The Texture is owned by this row and is
         * released on pause, clear and screen disposal.
         */
        public void disposePhoto() {
            if (avatar != null)
                avatar.dispose();
        }

        /**
         * Called by clearList, so every rebuild frees the textures of the rows it discards.
         */
        @Override
        public void clear() {
            disposePhoto();
            super.clear();
        }

        public void loadPhoto() {
            // The loader calls back onPhotoLoaded with this row as the listener.
            photoLoader.load(user.getImage(), this);
        }

    }

}

/*
 * Base for the social friend screens. It builds a scrollable table for list content, a wrapped
 * message label, a hint label carrying the gold-per-invite amount, and a centred waiting label.
 * setLoading switches between the scroll pane and the waiting label; show starts in the loading
 * state, and a subclass ends it once the list is filled. Closing goes back to the menu.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class FriendsListScreen extends ModalScreen {

    protected Image coinIcon = new HeroIcon(Assets.mainAtlas.findRegion("coin_small"));
    protected Label messageLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.BLACK);
    protected Label hintLabel;

    protected Table friendsTable;
    protected ScrollPane friendsScroll;
    protected StyledLabel waitingLabel;

    public FriendsListScreen(Viewport viewport, Batch batch) {
        super(viewport, batch);

        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        // The label wraps within the stage width minus 14 px. rebuildList in FriendInviteScreen
        // may later replace this text.
        messageLabel.setWidth(stage.getWidth()-14);
        messageLabel.setText(LocalizedText.getText("vkMessage1"));

        hintLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.BLACK);
        hintLabel.setWrap(true);
        hintLabel.setWidth(stage.getWidth() - 14);
        hintLabel.setAlignment(Align.center, Align.left);
        // Needs ClickerGame.instance and its logic to exist when the screen is built, because the
        // invite gold amount is read here.
        hintLabel.setText(LocalizedText.formatText("vkMessage2", ClickerGame.instance.logic.getAncientsMeta().friends.goldForInvite().getText()));

        // The table gets a new empty Skin, so each child must bring its own style.
        friendsTable = new Table(new Skin());
        friendsTable.setWidth(stage.getWidth());

        friendsScroll = new ScrollPane(friendsTable);
        // Overscroll is turned off on both axes, so the list stops hard at its ends.
        friendsScroll.setOverscroll(false, false);
        stage.addActor(friendsScroll);

        waitingLabel = new StyledLabel(FontStyle.HEAVY_46, Color.BLACK);
        waitingLabel.setText(LocalizedText.getText("vkWaiting"));
        stage.addActor(waitingLabel);

    }

    @Override
    public void exitApp() {
        // The close button, and the Back and Escape keys in FriendInviteScreen, all lead here.
        ScreenManager.showMenu();
    }

    /**
     * Exactly one of the scroll pane and the waiting label is visible. Turning loading on also
     * resets the waiting text.
     */
    public void setLoading(boolean value) {
        friendsScroll.setVisible(!value);
        if (value)
            waitingLabel.setText(LocalizedText.getText("vkWaiting"));
        waitingLabel.setVisible(value);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The content area is the stage height left under the top plate. For example, a stage 800
        // high with a 100 px plate gives 700. FriendInviteScreen sizes the scroll pane from this.
        contentHeight = (int) (stage.getHeight() - darknessPlate.getHeight());
        waitingLabel.setPosition(stage.getWidth() / 2f - waitingLabel.getWidth() / 2f,
                stage.getHeight() / 2f - waitingLabel.getHeight() / 2f);
    }

    @Override
    public void show() {
        // The waiting label shows from the first frame and stays until setLoading(false) is
        // called.
        setLoading(true);
        super.show();
    }
}

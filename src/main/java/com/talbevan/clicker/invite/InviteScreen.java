/*
 * Drives a modal screen that tracks invite sending. It shows progress and reward lines, and swaps
 * them for a captcha panel with continue and cancel buttons when a captcha is needed. The
 * constructor subscribes the screen to three event bus events, and onEvent handles them: a post
 * change rewrites the reward text, an error shows a message and a finish button, and a captcha
 * event picks the captcha view or the reward view from the wall-post pending flag. show resets the
 * error view and hides the invite-more button, which only showInviteButton reveals. Close, the
 * back keys, finish and cancel return to the menu; invite-more opens the friend invite screen
 * instead.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.UserListListener;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.json.Friends;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.CancelButton;
import com.talbevan.clicker.ui.CaptchaPanel;
import com.talbevan.clicker.ui.CoinPair;
import com.talbevan.clicker.ui.DownButton;
import com.talbevan.clicker.ui.InviteProgress;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class InviteScreen extends ModalScreen implements GameEventListener {

    InviteProgress progressBanner;
    CaptchaPanel captchaPanel;
    DownButton continueButton;
    DownButton inviteMoreButton;
    DownButton finishButton;
    CancelButton cancelButton;
    StyledLabel rewardTitle;
    StyledLabel sendBonusLabel;
    StyledLabel inviteBonusLabel;
    /**
     * Visible from construction until show hides it. After that, only a VK_ERROR event shows it
     * again.
     */
    StyledLabel errorLabel;
    CoinPair bonusCoins;

    public InviteScreen(Viewport viewport, Batch batch) {
        super(viewport, batch);
        titleLabel.setText(LocalizedText.getText("progress"));
        progressBanner = new InviteProgress();
        stage.addActor(progressBanner);
        captchaPanel = new CaptchaPanel();
        continueButton = new DownButton("Продолжить");
        inviteMoreButton = new DownButton("Пригласить еще");
        finishButton = new DownButton("Завершить");
        cancelButton = new CancelButton();

        rewardTitle = new StyledLabel(FontStyle.BLACK_55, Color.BLACK);
        rewardTitle.setWrap(true);
        rewardTitle.setAlignment(Align.left);
        // The wrap width is taken from the stage at construction and is not updated in resize.
        rewardTitle.setWidth(stage.getWidth() - 20);
        rewardTitle.setText(LocalizedText.getText("vkYourReward"));

        sendBonusLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.BLACK);
        // The label shows zeros until the first VK_POST_CHANGE event rewrites it.
        sendBonusLabel.setText(LocalizedText.VK_BONUS_1.format(0, 0));
        inviteBonusLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.BLACK);
        inviteBonusLabel.setWrap(true);
        inviteBonusLabel.setAlignment(Align.left);
        inviteBonusLabel.setWidth(stage.getWidth() - 20);
        inviteBonusLabel.setText(LocalizedText.VK_BONUS_2.format(0));
        bonusCoins = new CoinPair();

        errorLabel = new StyledLabel(LabelStyle.NAME, 70);
        errorLabel.setColor(Color.RED);
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        // A fixed width of 480; resize centers the label horizontally using that width.
        errorLabel.setWidth(480);
        errorLabel.setText("ВКонтакте не дает сейчас отправлять приглашения. Попробуйте позже!");

        stage.addActor(captchaPanel);
        stage.addActor(continueButton);
        stage.addActor(inviteMoreButton);
        stage.addActor(finishButton);
        stage.addActor(cancelButton);
        stage.addActor(rewardTitle);
        stage.addActor(sendBonusLabel);
        stage.addActor(inviteBonusLabel);
        stage.addActor(bonusCoins);
        stage.addActor(errorLabel);
        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The captcha panel's keyboard is hidden before leaving. Returning true keeps this
                // listener tracking the touch.
                captchaPanel.hideKeyboard();
                ScreenManager.showMenu();
                return true;
            }
        });
        continueButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Hands the captcha entry to the panel; this screen stays up until an event
                // changes its view.
                captchaPanel.submit();
                return false;
            }
        });
        inviteMoreButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ScreenManager.showInviteFriendsScreen();
                return false;
            }
        });
        finishButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The end-of-post event is sent before the screen switch, so listeners see it
                // while this screen is still current.
                EventBus.dispatch(GameEvent.VK_ON_END_POST);
                ScreenManager.showMenu();
                return false;
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                captchaPanel.hideKeyboard();
                // Sending stops and the friend selection resets before the pending flag is
                // cleared.
                ClickerGame.instance.logic.getAncientsMeta().friends.stopSend();
                ClickerGame.instance.logic.getAncientsMeta().friends.selectFirstFriends();
                ClickerGame.vkManager.setWallPostPending(false);
                // The flag is already false here, so this screen's own VK_NEED_CAPTURE handling
                // takes the branch that restores the reward view and hides the captcha controls.
                EventBus.dispatch(GameEvent.VK_NEED_CAPTURE);
                EventBus.dispatch(GameEvent.VK_ON_END_POST);
                ScreenManager.showMenu();
                return false;
            }
        });
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // ESCAPE and BACK both go straight to the menu without hiding the keyboard. Every
                // key returns true.
                if (keycode == Input.Keys.ESCAPE) {
                    ScreenManager.showMenu();
                }
                if (keycode == Input.Keys.BACK) {
                    ScreenManager.showMenu();
                }
                return true;
            }
        });
        // Subscribed once in the constructor, so onEvent can run whether or not this screen is
        // showing.
        EventBus.addListener(GameEvent.VK_NEED_CAPTURE, this);
        EventBus.addListener(GameEvent.VK_POST_CHANGE, this);
        EventBus.addListener(GameEvent.VK_ERROR, this);
        // The captcha controls and invite-more start hidden. show hides the finish button and the
        // error label each time the screen appears.
        captchaPanel.setVisible(false);
        continueButton.setVisible(false);
        inviteMoreButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    @Override
    public void onEvent(GameEvent gameEvent) {
        if (gameEvent == GameEvent.VK_POST_CHANGE) {
            Friends friends = ClickerGame.instance.logic.getAncientsMeta().friends;
            sendBonusLabel.setText(LocalizedText.VK_BONUS_1.format(friends.getSend(), friends.goldForInvite().getText()));
            inviteBonusLabel.setText(LocalizedText.VK_BONUS_2.format(friends.getInvitesNewFriends()));
            // After the first post change, the wrap width becomes a fixed 480 instead of the
            // construction-time stage width minus 20.
            inviteBonusLabel.setWidth(480);
            // The coins are moved again because the send label's width changes with the new text.
            bonusCoins.setPosition(sendBonusLabel.getX() + sendBonusLabel.getWidth() + 10, sendBonusLabel.getY() + sendBonusLabel.getHeight() / 2 - bonusCoins.getHeight() / 2);
            // The invite bonus line shows only when at least one new friend was invited.
            inviteBonusLabel.setVisible(friends.getInvitesNewFriends() > 0);
        } else if (gameEvent == GameEvent.VK_ERROR) {
            // The error view shows only the message and the finish button among these controls.
            // The progress and reward labels keep whatever visibility they had.
            errorLabel.setVisible(true);
            finishButton.setVisible(true);
            captchaPanel.setVisible(false);
            continueButton.setVisible(false);
            cancelButton.setVisible(false);
            inviteMoreButton.setVisible(false);
        } else if (gameEvent == GameEvent.VK_NEED_CAPTURE) {
            // The wall-post pending flag decides between the captcha view and the reward view.
            if (ClickerGame.vkManager.isWallPostPending()) {
                captchaPanel.setVisible(true);
                continueButton.setVisible(true);
                cancelButton.setVisible(true);
                progressBanner.setVisible(false);
                rewardTitle.setVisible(false);
                sendBonusLabel.setVisible(false);
                inviteBonusLabel.setVisible(false);
                bonusCoins.setVisible(false);
                inviteMoreButton.setVisible(false);
                // The image is hidden, and the link and image actor are handed to the loader with
                // a listener whose onComplete does nothing.
                captchaPanel.captchaImage.setVisible(false);
                ClickerGame.imageLoader.loadImage(ClickerGame.vkManager.wallPostLink, captchaPanel.captchaImage, new UserListListener() {
                    @Override
                    public void onComplete() {

                    }
                });
                // If a captcha is needed after the player left the newest invite screen (leaving
                // disposes it, which empties its stage), the game brings up a new one, which gets
                // this same event and shows the panel. Older screens bring none, nor does a new
                // one whose switch is still pending.
                if (ClickerGame.instance.inviteScreen == this && !captchaPanel.hasParent()) {
                    ScreenManager.showInviteScreen();
                }
            } else {
                // The reward view comes back with inviteBonusLabel visible, even when the invite
                // count is 0.
                captchaPanel.setVisible(false);
                continueButton.setVisible(false);
                cancelButton.setVisible(false);
                progressBanner.setVisible(true);
                rewardTitle.setVisible(true);
                sendBonusLabel.setVisible(true);
                inviteBonusLabel.setVisible(true);
                bonusCoins.setVisible(true);
            }
        }
    }

    public void showInviteButton() {
        // Apart from this method, nothing in this class ever makes the invite-more button visible.
        inviteMoreButton.setVisible(true);
    }

    @Override
    public void resize(int width, int height) {
        // Positions are chained top-down: the captcha panel sits under darknessPlate, continue
        // under the captcha panel, and cancel under continue. Each actor therefore needs its
        // predecessor's final position.
        super.resize(width, height);
        progressBanner.setPosition(stage.getWidth() / 2 - progressBanner.getWidth() / 2, stage.getHeight() - 215);
        captchaPanel.setPosition(stage.getWidth() / 2 - captchaPanel.getWidth() / 2, darknessPlate.getY() - captchaPanel.getHeight() - 20);
        continueButton.setPosition(0, captchaPanel.getY() - continueButton.getHeight() - 20);
        cancelButton.setPosition(0, continueButton.getY() - cancelButton.getHeight());
        inviteMoreButton.setPosition(0, 0);
        rewardTitle.setPosition(20, stage.getHeight() - 295);
        // The send line sits three of its own heights below the title. The invite line then sits
        // one send-line height below the send line.
        sendBonusLabel.setPosition(rewardTitle.getX(), rewardTitle.getY() - sendBonusLabel.getHeight() * 3);
        inviteBonusLabel.setPosition(rewardTitle.getX(), sendBonusLabel.getY() - sendBonusLabel.getHeight() - inviteBonusLabel.getHeight());
        // The coins go 10 right of the send label's end and are vertically centered on it, cast to
        // whole units. onEvent repeats this when the text changes.
        bonusCoins.setPosition((int)(sendBonusLabel.getX() + sendBonusLabel.getWidth() + 10), (int)(sendBonusLabel.getY() + sendBonusLabel.getHeight() / 2 - bonusCoins.getHeight() / 2));
        // Centered horizontally, with its top two send-line heights below the bottom of the invite
        // line.
        errorLabel.setPosition(stage.getWidth() / 2 - errorLabel.getWidth() / 2, inviteBonusLabel.getY() - errorLabel.getHeight() - sendBonusLabel.getHeight() * 2);
    }

    @Override
    public void show() {
        // Runs on every showing, so an error view or invite-more button left from a previous visit
        // is cleared.
        inviteMoreButton.setVisible(false);
        errorLabel.setVisible(false);
        finishButton.setVisible(false);
    }
}

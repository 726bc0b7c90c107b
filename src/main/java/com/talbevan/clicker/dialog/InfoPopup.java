/*
 * Hidden hero information panel, anchored at a point on a stage-sized popup. setInfo fills in the
 * name, kind and description, sizes content and background to them, stacks the labels from the top
 * and shows an open button, with an ads note, when the purchase state allows it. A tap on the
 * button calls openNow with the stored hero index and hides the popup; a tap elsewhere on the
 * popup just hides it. No code here makes it visible again.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.HeroClass;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class InfoPopup extends BasePopup {

    /**
     * Index of the hero last passed to setInfo; the open button's listener reads it.
     */
    int rewardIndex = 0;

    /**
     * Point from which content hangs: its left edge at anchorX and its top at anchorY.
     */
    float anchorX, anchorY;
    Image closeIcon;
    StyledLabel titleLabel;
    StyledLabel messageLabel;
    StyledLabel bodyLabel;

    float padding = 30;
    float popupWidth = 400;
    float popupHeight = 200;

    Group openButton;

    boolean hasButton = false;
    StyledLabel adsLabel;

    public InfoPopup(Stage stage) {
        super(stage);

        setVisible(false);

        Image bg = new HeroIcon(Assets.infoBackground);
        bg.setSize(popupWidth, popupHeight);
        setBackground(bg);

        closeIcon = new HeroIcon(Assets.infoCloseIcon);
        // Relative to the 200-high content that setBackground just set; setInfo repeats this after
        // resizing.
        closeIcon.setPosition(5, content.getHeight() - closeIcon.getHeight() - 21);

        addContent(closeIcon);

        titleLabel = new StyledLabel(FontStyle.MEDIUM_45);
        titleLabel.setText("HEAD");
        titleLabel.setColor(Color.YELLOW);

        messageLabel = new StyledLabel(FontStyle.MEDIUM_45);
        messageLabel.setColor(Color.RED);
        messageLabel.setWrap(true);
        messageLabel.setWidth(popupWidth - padding * 2);

        bodyLabel = new StyledLabel(FontStyle.MEDIUM_45);
        bodyLabel.setText("Text");
        bodyLabel.setWrap(true);
        bodyLabel.setWidth(popupWidth - padding * 2);
        bodyLabel.setColor(Color.WHITE);

        content.addActor(titleLabel);
        content.addActor(messageLabel);
        content.addActor(bodyLabel);

        openButton = new Group();
        HeroIcon icon = new HeroIcon(Assets.uiAtlas.findRegion("btn_open_up"));
        openButton.setSize(icon.getWidth(), icon.getHeight());
        openButton.addActor(icon);

        StyledLabel openLabel = new StyledLabel(LabelStyle.COST);
        openLabel.setText(LocalizedText.OPEN_NOW.toString());
        openLabel.setTouchable(Touchable.disabled);

        // Centres the label on the button image, raised by 7.
        openLabel.setPosition(openButton.getWidth() / 2 - openLabel.getWidth() / 2, openButton.getHeight() / 2 - openLabel.getHeight() / 2 + 7);

        openButton.addActor(openLabel);

        content.addActor(openButton);

        openButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ClickerGame.purchaseState.openNow(rewardIndex);

                InfoPopup.this.setVisible(false);
                // Stopping the event keeps the popup's own hide listener from also handling it;
                // returning false takes no touch focus, so no later touchUp reaches this listener.
                event.stop();
                return false;
            }
        });

        adsLabel = new StyledLabel(LabelStyle.CHANGE_DPS);
        adsLabel.setColor(Color.YELLOW);
        adsLabel.setWrap(true);
        adsLabel.setWidth(popupWidth - padding * 2);
        adsLabel.setAlignment(Align.center);
        adsLabel.setText(LocalizedText.ADS_DISABLE.toString());
        content.addActor(adsLabel);

        // content is already a child; scene2d's addActor detaches and re-adds it, moving it to the
        // end of the child list.
        addActor(content);


        // Covers the whole stage because BasePopup sized the popup to it.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                InfoPopup.this.setVisible(false);

                event.stop();
                return false;
            }
        });

        centerContent();
    }

    public void setCloseIconY(float y) {
        // y is in popup coordinates, so content's y is subtracted: with y 900, content at 500 and
        // a 40-high icon, the icon sits at 335.
        closeIcon.setPosition(5, y - content.getY() - closeIcon.getHeight() - 25);
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;

        // For anchor y 800 and content 200 high, content's bottom goes to 600.
        content.setPosition(anchorX, anchorY - content.getHeight());
    }

    public void setInfo(HeroClass hero, boolean hasDescription) {
        rewardIndex = hero.getIndex();

        titleLabel.setText(hero.getName());
        bodyLabel.setText(hero.getDescription());
        messageLabel.setText(hasDescription ? hero.getKind() : "");

        // Set again after the new text so each wraps within 400 - 2 * 30 = 340.
        messageLabel.setWidth(popupWidth - padding * 2);
        bodyLabel.setWidth(popupWidth - padding * 2);

        // Three title heights plus message, body and two paddings: with title 50, message 50 and
        // body 100 that is 150 + 50 + 100 + 60 = 360.
        content.setSize(popupWidth, titleLabel.getHeight() * 3 + messageLabel.getHeight() + bodyLabel.getHeight() + padding * 2);

        // The button needs purchases available, a description shown and no block in place.
        hasButton = ClickerGame.purchaseState.isAvailable() && hasDescription && !ClickerGame.purchaseState.isBlocked();

        if (hasButton) {
            // An 80-high button adds 80 + 30; with showIntro and a 40-high ads label another 30 +
            // 40 + 10, so 360 grows to 470 or 550.
            content.setSize(popupWidth, content.getHeight() + openButton.getHeight() + padding + (ClickerGame.showIntro ? padding + adsLabel.getHeight() + 10 : 0));
        }

        background.setSize(content.getWidth(), content.getHeight());

        titleLabel.setPosition(padding, content.getHeight() - padding - titleLabel.getHeight());
        // Each label's top sits one title height below the bottom of the label above it.
        messageLabel.setPosition(titleLabel.getX(), titleLabel.getY() - titleLabel.getHeight() -  messageLabel.getHeight());
        bodyLabel.setPosition(titleLabel.getX(), messageLabel.getY() - titleLabel.getHeight() - bodyLabel.getHeight());

        if (hasButton) {
            // With the ads note shown the button sits above it, otherwise 20 above the bottom.
            openButton.setPosition(content.getWidth() / 2 - openButton.getWidth() / 2, ClickerGame.showIntro ? padding + adsLabel.getHeight() + 10 : 20);
            openButton.setVisible(true);

            adsLabel.setVisible(ClickerGame.showIntro);
            adsLabel.setPosition(content.getWidth() / 2 - adsLabel.getWidth() / 2, padding);

        } else {
            openButton.setVisible(false);

            adsLabel.setVisible(false);
        }

        // Re-placed because content's height has just changed.
        closeIcon.setPosition(5, content.getHeight() - closeIcon.getHeight() - 21);

        // Clamped so content never goes below the popup's bottom: anchor y 300 with height 470
        // gives 0, not -170.
        content.setPosition(anchorX, Math.max(0, anchorY - content.getHeight()));
    }
}

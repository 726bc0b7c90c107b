/*
 * Centred popup with a title, a wrapped message, a second text line and a collect button, built
 * over the popup background. show opens a new popup on the ScreenManager stage through BasePopup's
 * open. A touch anywhere on the popup runs the callback and then removes the popup from its
 * parent.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.dialog.BasePopup;

/**
 * Popup with title, message and collect button; a click anywhere calls the callback and closes it
 */
public class PopupDialog extends BasePopup {
    /**
     * Vertical centres, in pixels from the popup's bottom, for the title, message and body labels.
     */
    float titleY = 424;
    float messageY = 308;
    float bodyY = 131;

    public PopupDialog(Stage stage, CharSequence title, CharSequence message, CharSequence collect, Callback callback) {
        super(stage);
        // The field initialisers above have already run here, because Java runs them after
        // super(stage) returns and before the rest of the constructor body.
        build(title, message, collect, callback);
    }

    public static void show(CharSequence title, CharSequence message, CharSequence collect, Callback callback) {
        new PopupDialog(ScreenManager.getStage(), title, message, collect, callback).open();
    }

    private void build(CharSequence title, CharSequence message, CharSequence collect, final Callback callback) {
        Image background = new Image(Assets.popupBackground);
        addActor(background);

        setSize(background.getWidth(), background.getHeight());

        StyledLabel titleLabel = new StyledLabel(LabelStyle.CNG);
        titleLabel.setText(title);
        titleLabel.setPosition(getWidth()/2 - titleLabel.getWidth()/2, titleY - titleLabel.getHeight()/2);
        addActor(titleLabel);

        StyledLabel messageLabel = new StyledLabel(LabelStyle.POPUP);
        messageLabel.setColor(Color.WHITE);
        messageLabel.setText(message);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        // Wrapped to the popup width less 50 pixels, which leaves 25 on each side.
        messageLabel.setWidth(getWidth() - 50);
        messageLabel.setPosition(getWidth()/2 - messageLabel.getWidth()/2, messageY - messageLabel.getHeight()/2);
        addActor(messageLabel);

        StyledLabel bodyLabel = new StyledLabel(LabelStyle.POPUP);
        bodyLabel.setColor(Color.WHITE);
        // The collect argument fills this unwrapped line, while the button label below always
        // shows the localised COLLECT text.
        bodyLabel.setText(collect);

        bodyLabel.setPosition(getWidth()/2 - bodyLabel.getWidth()/2, bodyY - bodyLabel.getHeight()/2);
        addActor(bodyLabel);

        Image collectButton = new Image(Assets.popupButtonRegion);
        collectButton.setPosition(getWidth()/2 - collectButton.getWidth()/2, 30);
        addActor(collectButton);

        StyledLabel collectLabel = new StyledLabel(LabelStyle.POPUP);
        collectLabel.setTextFitted(LocalizedText.COLLECT.toString(), collectButton.getWidth() - 30);
        collectLabel.setColor(Color.WHITE);
        collectLabel.setPosition(getWidth()/2 - collectLabel.getWidth()/2, collectButton.getY() + collectButton.getHeight()/2 - collectLabel.getHeight()/2);

        addActor(collectLabel);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The callback runs before the popup is removed. Stopping the event keeps the
                // touch from propagating to the popup's ancestors.
                callback.call();
                getParent().removeActor(PopupDialog.this);
                event.stop();
                return false;
            }
        });

        // Here stage is the field inherited from BasePopup, and the popup is centred on it.
        setPosition(stage.getWidth()/2 - getWidth()/2, stage.getHeight()/2 - getHeight()/2);
    }
}

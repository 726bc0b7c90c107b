/*
 * Shows a dialog for choosing or changing the Top-100 nickname, with a text field, a save button,
 * a close button and a hidden error label. While it is open, the stage root's own listeners are
 * set aside and replaced by one that closes the dialog on Escape or Back. Close puts the saved
 * listeners back in a posted runnable, then calls onDone and frees the field's font. Saving trims
 * and checks the name, stores it with TopList, flushes GamePrefs and reloads the top list. The
 * dialog registers with DialogRegistry and moves itself through onKeyboardChanged.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.buttons.CloseButton;
import com.talbevan.clicker.buttons.LabeledButton;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.callback.PositionAware;
import com.talbevan.clicker.registry.DialogRegistry;
import com.talbevan.clicker.invite.RatingGroup;
import com.talbevan.clicker.invite.TabScreen;
import com.talbevan.clicker.profile.TopList;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class NicknameDialog extends BackgroundPopup implements PositionAware {
    /**
     * Stays hidden until a failed validate shows it; nothing hides it again while the dialog is
     * open.
     */
    private final StyledLabel errorLabel;
    private final Callback onDone;
    /**
     * Copy of the stage root's listeners, taken before they are cleared and put back on close.
     */
    private final Array<EventListener> savedListeners;

    private TextField nameField;

    public NicknameDialog(Stage stage, Callback onDone) {
        super(stage);

        Image backImage = createBackground();
        backImage.setSize(this.stage.getWidth() - 20, 400);
        setBackground(backImage);

        StyledLabel caption = new StyledLabel(FontStyle.HEAVY_80_B, Color.WHITE);
        // An empty stored nickname means this is a first choice, so the caption asks for a choice
        // rather than a change.
        caption.setText(LocalizedText.getText(TopList.getNickname().isEmpty() ? "top100ChooseNickname" : "top100ChangeNicknameCaption"));
        caption.setPosition(35, content.getHeight() - 30, Align.topLeft);
        addContent(caption);

        // The copy has to be taken before clearListeners, which empties the root's own listener
        // array.
        savedListeners = new Array<EventListener>(this.stage.getRoot().getListeners());
        this.stage.getRoot().clearListeners();

        // Stage.addListener adds to the root, so this key listener is the root's only listener
        // while the dialog is open; returning true marks every key as handled.
        this.stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    close();
                }

                return true;
            }
        });

        CloseButton close = new CloseButton() {
            @Override
            protected void onTap() {
                close();
            }
        };

        close.setPosition(getContentWidth() - 27, getContentHeight() - 27, Align.topRight);
        addContent(close);

        setupField();

        addSaveButton();

        errorLabel = new StyledLabel(FontStyle.BLACK_55, Color.WHITE);
        errorLabel.setText(LocalizedText.getText("top100NicknameErrorLength"));
        errorLabel.setWidth(getContentWidth() - 20);
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        errorLabel.setVisible(false);
        addContent(errorLabel);
        errorLabel.setPosition(getContentWidth() / 2, getContentHeight() - 125, Align.top);

        // Top-centred, 17 units below the stage top, which is the same place onKeyboardChanged
        // uses when no keyboard is shown.
        setContentPositionInt(stage.getWidth() * 0.5f, stage.getHeight() - 17, Align.top);

        this.onDone = onDone;

        DialogRegistry.register(this);

    }

    private void setupField() {
        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.background = new NinePatchDrawable(new NinePatch(Assets.mainAtlas.findRegion("backplate"), 10, 10, 7, 7));
        // Uses a font with its own data so the scale change below applies only to this field.
        fieldStyle.font = Assets.newFont(FontStyle.BLACK_55_B);
        fieldStyle.font.getData().setScale(ClickerGame.fontScale);
        fieldStyle.fontColor = Color.WHITE;
        fieldStyle.cursor = new NinePatchDrawable(new NinePatch(Assets.cursorAtlas.findRegion("cursor"), 1, 1, 1, 1));

        nameField = new TextField(TopList.getNickname(), fieldStyle);
        nameField.setWidth(getContentWidth() - 50);
        // Caps typing at 15 characters, the same upper bound that validate checks after trimming.
        nameField.setMaxLength(15);
        nameField.setAlignment(Align.center);
        nameField.setPosition(getContentWidth()/2, getContentHeight()/2, Align.center);

        addContent(nameField);

        // The stage must be the input processor for the field to receive keys and for the
        // Escape/Back listener to fire.
        Gdx.input.setInputProcessor(stage);

        stage.setKeyboardFocus(nameField);

        Gdx.input.setOnscreenKeyboardVisible(true);

        nameField.setCursorPosition(nameField.getText().length());
    }

    private void addSaveButton() {
        HeroIcon iconBack = new HeroIcon(Assets.mainAtlas.findRegion("btn_go_up"));
        iconBack.setSize(300, 100);

        LabeledButton save = new LabeledButton(iconBack, FontStyle.HEAVY_80_B, true) {
            @Override
            protected void onTap() {
                // When the check fails, the keyboard is shown again so the user can keep editing.
                if (!validate()) {
                    nameField.getOnscreenKeyboard().show(true);
                } else {
                    TopList.setNickname(nameField.getText().trim());

                    // An id is created only when the stored one is empty, and before the flush, so
                    // the nickname and the id are saved together.
                    if ("".equals(TopList.getUuid())) {
                        TopList.initUuid();
                    }

                    GamePrefs.flush();

                    // After the top list loads, ratings are reloaded only if the current screen is
                    // a TabScreen whose open panel is a RatingGroup.
                    TopList.loadTop(new Callback() {
                        @Override
                        public void call() {
                            if (ClickerGame.instance.getScreen() instanceof TabScreen) {
                                TabScreen ts = (TabScreen) ClickerGame.instance.getScreen();
                                if (ts.getCurrentPanel() != null && ts.getCurrentPanel() instanceof RatingGroup) {
                                    ((RatingGroup)ts.getCurrentPanel()).loadRatings();
                                }
                            }
                        }
                    });

                    close();
                }
            }
        };

        save.setLabelText(LocalizedText.getText("save").toUpperCase());

        addContent(save);

        save.setPosition(getContentWidth() / 2, 23, Align.bottom);
    }

    /**
     * Writes the trimmed text back into the field, then accepts 3 to 15 characters. For example, "
     * ab " becomes "ab" with length 2, so it fails and the error label is shown.
     */
    private boolean validate() {
        String text = nameField.getText().trim();
        nameField.setText(text);
        nameField.setCursorPosition(text.length());

        boolean valid = text.length() >= 3 && text.length() <= 15;

        if (!valid) {
            errorLabel.setVisible(true);
        }

        return valid;
    }

    private void close() {
        DialogRegistry.unregister(this);
        stage.unfocusAll();
        nameField.getOnscreenKeyboard().show(false);

        // The teardown is posted to run later on the render thread, after the current event has
        // finished. Close itself is reached from the root's key listener, which this runnable
        // removes.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Removes the Escape/Back listener added in the constructor, then restores the
                // saved listeners in their old order.
                stage.getRoot().clearListeners();

                for (EventListener o : savedListeners) {
                    stage.getRoot().addListener(o);
                }

                if (onDone != null) {
                    onDone.call();
                }

                self.remove();
                self.clear();
                // setupField created this font for this dialog only, so it is disposed here once
                // the field has been removed.
                nameField.getStyle().font.dispose();
            }
        });
    }

    /**
     * Example: a keyboard height of 600, a position equal to the screen height and a fontScale of
     * 0.5 give y = (600 - 0) * 0.5 = 300.
     */
    @Override
    public void onKeyboardChanged(int height, boolean visible, int position) {
        // Centred horizontally. With a visible keyboard of known height the dialog moves above it,
        // scaled by fontScale; otherwise it sits 17 units below the stage top.
        setContentPosition(
                MathUtils.round(0.5f * (this.stage.getWidth() - getContentWidth())),
                MathUtils.round(
                        DialogRegistry.isKeyboardShown() && DialogRegistry.getKeyboardHeight() > 0 ? (DialogRegistry.getKeyboardHeight() - (position - Gdx.graphics.getHeight())) * ClickerGame.fontScale
                                : (this.stage.getHeight() - getContentHeight() - 17))
        );
    }
}

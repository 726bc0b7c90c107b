/*
 * Chat widget that shows a scroll pane of messages, a text input with a send button and a status
 * label for load errors. A refresh runs once on construction and then every 2 seconds, and again
 * on each non-empty submit. It passes lastMessageId and the pending draftText to
 * ChatClient.sendMessage. The reply is parsed on the HTTP thread. The render thread then clears
 * the draft, appends only entries newer than lastMessageId, re-enables the input and restarts the
 * timer. The shared Timer instance stays stopped while a request is in flight, so timed refreshes
 * never overlap.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.callback.PositionAware;
import com.talbevan.clicker.registry.DialogRegistry;
import com.talbevan.clicker.profile.ChatClient;
import com.talbevan.clicker.profile.ChatEntry;
import com.talbevan.clicker.profile.PlayerProfile;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;
import com.talbevan.clicker.buttons.PressableGroup;

public class ChatPanel extends Group {

    /**
     * Outer frame sized to the whole panel in setSize.
     */
    private final HeroIcon ratingBack;
    private final ScrollPane scrollPane;
    private final Table messageTable;
    private final ChatInput inputPanel;
    private StyledLabel statusLabel;

    /**
     * Text waiting to be sent; submit fills it and a successful reply empties it, so after a
     * failure the next refresh sends it again.
     */
    private String draftText;

    private Timer.Task refreshTask = null;

    private Label.LabelStyle labelStyle;

    /**
     * Id of the newest shown message, -1 before any; it is sent with each request and used to skip
     * entries already on screen.
     */
    private long lastMessageId = -1;

    /**
     * Height of the input panel; setSize also takes it off the scroll pane's height.
     */
    private final int inputHeight = 78;

    public ChatPanel() {

        draftText = "";

        ratingBack = new HeroIcon(new NinePatch(Assets.atlas.findRegion("rating_back"), 3, 3, 3, 3));
        addActor(ratingBack);

        NinePatch chatBackPatch = new NinePatch(Assets.atlas.findRegion("chat_back_plate"), 12, 12, 12, 12);
        HeroIcon chatBack = new HeroIcon(chatBackPatch);

        HeroIcon scrollBar = new HeroIcon(new NinePatch(Assets.atlas.findRegion("rating_scroll"), 10, 10, 14, 14));

        messageTable = new Table();
        messageTable.align(Align.top);
        messageTable.setRound(true);

        scrollPane = new ScrollPane(messageTable, new ScrollPane.ScrollPaneStyle(chatBack.getDrawable(), null, null, null, scrollBar.getDrawable()));

        addActor(scrollPane);

        statusLabel = new StyledLabel(FontStyle.BLACK_45, Color.WHITE);
        addActor(statusLabel);

        statusLabel.setAlignment(Align.center);
        statusLabel.setText(LocalizedText.getText("top100Load"));


        inputPanel = new ChatInput(chatBackPatch);
        addActor(inputPanel);

        // A font with its own data, so this style's settings are set on a font other than the
        // shared asset's.
        BitmapFont nf = Assets.newFont(FontStyle.BLACK_55_B);
        labelStyle = new Label.LabelStyle(nf, Color.WHITE);
        // Markup is turned on so the colour tags that ChatMessage puts around author and text are
        // read as colours, not drawn as text.
        labelStyle.font.getData().setScale(ClickerGame.fontScale);
        labelStyle.font.getData().markupEnabled = true;
        labelStyle.font.usesIntegerPositions();

        // Hides the onscreen keyboard when a touch in the panel lands on anything but the text
        // area.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (event.getTarget() != inputPanel.textArea) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // The task is scheduled first, but the immediate refresh stops the Timer instance, so the
        // first timed run waits until the first reply, failure or cancellation starts it again.
        scheduleRefresh();
        refresh();
    }

    /**
     * Input row that swaps between the text area with its send button and a hint label. It
     * registers with DialogRegistry so its onKeyboardChanged moves it when the keyboard appears or
     * goes.
     */
    private class ChatInput extends Group implements PositionAware {
        private final Image border;
        private final Image background;
        public final ImageButton sendButton;
        public final TextArea textArea;
        public final Label hintLabel;

        public ChatInput(NinePatch back) {
            border = new Image(new NinePatch(Assets.atlas.findRegion("rating_back"), 3, 3, 3, 3));
            background = new Image(back);

            sendButton = createSendButton();
            sendButton.setRound(true);
            sendButton.layout();

            // A separate font for this style, so the scale set below does not change the shared
            // asset's font; ChatPanel.clear disposes it.
            BitmapFont nf = Assets.newFont(FontStyle.BLACK_55_B);

            Drawable cursor = new NinePatchDrawable(new NinePatch(Assets.cursorAtlas.findRegion("cursor"), 1, 1, 1, 1));
            TextField.TextFieldStyle tfs = new TextField.TextFieldStyle(nf, Color.WHITE, cursor, null, new NinePatchDrawable(back));
            tfs.font.getData().setScale(ClickerGame.fontScale);
            tfs.disabledFontColor = Color.GRAY;
            // The field keeps the same text colour whether or not it has focus.
            tfs.focusedFontColor = tfs.fontColor;
            tfs.messageFontColor = Color.LIGHT_GRAY;
            tfs.messageFont = tfs.font;

            textArea = new TextArea(draftText, tfs);
            // Input is capped at 100 characters.
            textArea.setMaxLength(100);
            sendButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Sends on touch down, not on click, then passes the event on so ClickListener
                    // still tracks the press.
                    submit();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            hintLabel = new Label(LocalizedText.getText("chatNickInfo"), new Label.LabelStyle(tfs.font, tfs.fontColor));
            hintLabel.setWrap(true);

            addActor(border);
            addActor(background);
            addActor(hintLabel);
            addActor(textArea);
            addActor(sendButton);

            DialogRegistry.register(this);

            // Players without a nickname see a hint instead of the input field
            setInputVisible(!PlayerProfile.getNickname().isEmpty());
        }

        /**
         * Trims the text and turns newlines into spaces, e.g. "  hi\nall " becomes "hi all". A
         * non-empty result locks the input and starts a refresh right away, and that refresh
         * carries draftText. The reply's handler empties the field because it is disabled. Text
         * that trims to nothing becomes an empty draft with no request.
         */
        private void submit() {
            draftText = textArea.getText();

            if (draftText != null) {
                draftText = draftText.trim();

                if (!draftText.isEmpty()) {
                    draftText = draftText.replace('\n', ' ');
                    textArea.setDisabled(true);
                    sendButton.setDisabled(true);

                    refresh();
                }

                // Puts the cleaned text back in the field, so the player sees exactly what is
                // being sent.
                textArea.setText(draftText);
            }
        }

        private void setInputVisible(boolean show) {
            textArea.setVisible(show);
            sendButton.setVisible(show);
            hintLabel.setVisible(!show);
        }

        /**
         * All three background states share one drawable. A press shows only as the tinted icon
         * and a 7 by 3 pixel offset.
         */
        private ImageButton createSendButton() {
            ImageButton.ImageButtonStyle ibs = new ImageButton.ImageButtonStyle();

            NinePatchDrawable nb = new NinePatchDrawable(new NinePatch(Assets.atlas.findRegion("chat_btn_back"), 12, 12, 12, 12));

            nb.setMinHeight(70);

            TextureRegionDrawable trd = new TextureRegionDrawable(Assets.atlas.findRegion("chat_icon_send"));

            ibs.up = nb;
            ibs.down = nb;
            ibs.checked = nb;

            ibs.imageUp = trd;
            ibs.imageDown = trd.tint(PressableGroup.SHADE_COLOR);

            ibs.pressedOffsetX = 7;
            ibs.pressedOffsetY = 3;

            return new ImageButton(ibs);
        }

        @Override
        public void onKeyboardChanged(int newHeight, boolean isKeyboardVisible, int keyboardType) {
            // Difference between the display height and the GL surface height, plus topInset. For
            // example, a 1920 display, an 1800 surface and a topInset of 0 give 120.
            int offset = DialogRegistry.getDisplayHeight() - Gdx.graphics.getHeight() + BaseScreen.topInset;

            // Lift the input above the keyboard while it is shown
            int y = (isKeyboardVisible ? (int) ((DialogRegistry.getKeyboardHeight() - offset) * ClickerGame.fontScale) : (int) (scrollPane.getY() - 5 - background.getHeight()));

            setY(y);
        }

        @Override
        public void clear() {
            // Undoes the register call in the constructor before the children are removed.
            DialogRegistry.unregister(this);
            super.clear();
        }

        /**
         * Sizes are cut to whole pixels. The text area leaves room for the send button plus 3
         * pixels, and the button's bottom-right corner sits 4 pixels inside the background. The
         * border reaches 3 pixels past it on every side.
         */
        @Override
        public void setSize(float width, float height) {
            int w = (int) width;
            int h = (int) height;

            super.setSize(w, h);
            background.setSize(w, h);
            hintLabel.setSize(background.getWidth() - 10, background.getHeight() - 10);
            textArea.setSize(background.getWidth() - sendButton.getWidth() - 3, background.getHeight());
            background.setPosition(0, 0);
            hintLabel.setPosition(background.getX() + 5, background.getY() + 5);
            textArea.setPosition(background.getX(), background.getY());
            sendButton.setPosition((int) (background.getX() + background.getWidth() - 4), (int) (background.getY() + 4), Align.bottom | Align.right);
            border.setSize(w + 6, h + 6);
            border.setPosition(background.getX() - 3, background.getY() - 3);
        }
    }

    /**
     * The width is set first so the label wraps at it; the message height is then the height of
     * the wrapped text.
     */
    private ChatMessage createMessage(ChatEntry entry, int width) {
        ChatMessage message = new ChatMessage(entry, labelStyle);
        message.setWidth(width);
        message.setSize(width, message.messageLabel.getHeight());
        return message;
    }

    private static class ChatMessage extends Group {
        public final Label messageLabel;

        public ChatMessage(ChatEntry entry, Label.LabelStyle style) {
            // Entries with no author or an empty name are shown as "Anonymous:"; any other name
            // gets a trailing colon if it lacks one.
            String author = (entry.getAuthor() == null || entry.getAuthor().getName() == null || entry.getAuthor().getName().isEmpty()) ? "Anonymous:" : entry.getAuthor().getName();

            if (!author.endsWith(":")) {
                author = author + ":";
            }

            // The author and the text are coloured apart with font markup, which the panel's label
            // style turns on.
            messageLabel = new Label("[#ffdc36]" + author + " [#998c48]" + entry.getText(), style);
            addActor(messageLabel);
            messageLabel.setWrap(true);
        }

        /**
         * Redoes the glyph layout with wrapping at the current label width and takes the wrapped
         * height, so the message is as tall as its number of lines.
         */
        private void relayoutLabel() {
            messageLabel.getGlyphLayout().setText(messageLabel.getStyle().font, messageLabel.getText(), messageLabel.getStyle().fontColor, messageLabel.getWidth(), messageLabel.getLineAlign(), true);
            messageLabel.setHeight(messageLabel.getGlyphLayout().height);
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize((int) width, (int) height);
            messageLabel.setWidth(getWidth());
            relayoutLabel();
            messageLabel.setPosition(0, 0);
        }

        @Override
        public void setWidth(float width) {
            super.setWidth((int) width);
            messageLabel.setWidth(getWidth());
            relayoutLabel();
        }
    }

    /**
     * Posted to the render thread, where it changes scene actors. The entries are expected in
     * ascending id order, since the last one becomes lastMessageId; entries up to lastMessageId are
     * already shown, as when a send and a poll were answered with the same messages, and are skipped.
     */
    private void appendMessages(final Array<ChatEntry> entries) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Four pixels narrower than the table, matching the width each new cell is given
                // below.
                int messageWidth = (int) (messageTable.getWidth());

                messageWidth -= 4;

                for (ChatEntry entry : entries) {
                    if (entry.getId() <= lastMessageId) {
                        continue;
                    }
                    lastMessageId = entry.getId();

                    ChatMessage message = createMessage(entry, messageWidth);

                    // Past 50 rows, cells are reused and no new row is added. The oldest actor is
                    // cleared, then adjacent swaps walk the emptied cell to the end, e.g. [A,B,C]
                    // becomes [_,B,C], then [B,_,C], then [B,C,_]. Each moved cell takes its
                    // actor's height, and the new message fills the last cell.
                    if (messageTable.getRows() > 50) {
                        // Table is full: drop the oldest message and shift the rest up
                        messageTable.getCells().first().clearActor();

                        for (int i = 1; i < messageTable.getCells().size; ++i) {
                            messageTable.getCells().swap(i - 1, i);
                            Cell lcell = messageTable.getCells().get(i - 1);
                            lcell.height(lcell.getActor().getHeight());
                        }

                        messageTable.getCells().get(messageTable.getCells().size - 1).setActor(message).height(message.getHeight());
                    } else {
                        messageTable.row().padTop(10).padBottom(10);
                        messageTable.add(message).size(messageWidth, message.getHeight()).expandX().row();
                    }
                }

                // Layout is validated before scrolling so the maximum scroll covers the new rows.
                // updateVisualScroll jumps to the bottom without the scroll animation.
                scrollPane.validate();
                scrollPane.setScrollPercentY(100);
                scrollPane.updateVisualScroll();
                scrollPane.layout();
            }
        });
    }

    private void scheduleRefresh() {
        refreshTask = new Timer.Task() {
            @Override
            public void run() {
                refresh();
            }
        };

        // First run after 2 seconds, then every 2 seconds.
        Timer.schedule(refreshTask, 2, 2);
    }

    private void refresh() {

        // Stops the shared Timer instance, which holds refreshTask, for the whole request. Each of
        // the three outcomes below starts it again on the render thread.
        Timer.instance().stop();
        statusLabel.setText(LocalizedText.getText("top100Load"));
        statusLabel.setVisible(false);

        Net.HttpResponseListener hrl = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The body is read here, on the HTTP thread; the actors are changed on the render
                // thread.
                final Array<ChatEntry> entries = ChatClient.parseMessages(httpResponse);

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Reached only when the server answered, so the sent draft is done with; a
                        // disabled field means a submit was in flight, and its text is emptied.
                        draftText = "";

                        if (inputPanel.textArea.isDisabled()) {
                            inputPanel.textArea.setText(draftText);
                        }

                        // A null or empty result leaves the list as it is but still unlocks the
                        // input.
                        if (entries != null && entries.size > 0) {
                            appendMessages(entries);
                        }

                        statusLabel.setVisible(false);
                        inputPanel.sendButton.setDisabled(false);
                        inputPanel.textArea.setDisabled(false);

                        Timer.instance().start();
                    }
                });
            }

            // The draft is kept here and in cancelled, so the next timed refresh sends it again
            // while the error shows.
            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        statusLabel.setText(LocalizedText.getText("chatLoadError"));
                        statusLabel.setVisible(true);
                        inputPanel.sendButton.setDisabled(false);
                        inputPanel.textArea.setDisabled(false);
                        Timer.instance().start();
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        statusLabel.setText(LocalizedText.getText("chatLoadError"));
                        statusLabel.setVisible(true);
                        inputPanel.sendButton.setDisabled(false);
                        inputPanel.textArea.setDisabled(false);
                        Timer.instance().start();
                    }
                });
            }
        };

        // Polls for new messages and sends the pending draft, if any
        ChatClient.sendMessage(lastMessageId, draftText, hrl);
    }

    /**
     * Disposes both fonts made by Assets.newFont in this panel, unregisters the input panel and
     * cancels the periodic refresh before removing children.
     */
    @Override
    public void clear() {
        if (inputPanel != null) {
            inputPanel.textArea.getStyle().font.dispose();
            inputPanel.clear();
        }
        labelStyle.font.dispose();

        if (refreshTask != null && refreshTask.isScheduled()) {
            refreshTask.cancel();
        }

        super.clear();
    }

    /**
     * For a 480x800 panel: the scroll pane is 440x692 with its top at y 790, so it sits at 20,98.
     * The input's top-left is at 20,93, so its bottom is at 15. The status label's top is at the
     * pane's middle, 444.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        int w = (int) getWidth();
        int h = (int) getHeight();

        ratingBack.setSize(w, h);
        scrollPane.setSize(w - 40, h - inputHeight - 30);
        scrollPane.setPosition(w * 0.5f, h - 10, Align.top);

        inputPanel.setSize(scrollPane.getWidth(), inputHeight);
        inputPanel.setPosition(scrollPane.getX(), scrollPane.getY() - 5, Align.top | Align.left);

        statusLabel.setWidth(w - 80);
        statusLabel.setPosition(w * 0.5f, scrollPane.getY() + scrollPane.getHeight() * 0.5f, Align.top);
    }
}

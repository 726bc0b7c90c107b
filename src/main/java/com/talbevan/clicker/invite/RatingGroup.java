/*
 * Builds the rating panel: a background, a world line and an hours note at the top, a scrolling
 * list of player rows, and a nickname hint with a button at the bottom. The list fills
 * asynchronously: the constructor starts TopList.loadTop, whose callback posts loadRatings to the
 * render thread, which reads the shared entries under their lock. When the player's own entry has
 * a positive rating, it appears as a fixed row above the nickname button in place of the hint.
 * setSize places every part, and the nickname dialog's callback rebuilds the hint and button so
 * they show the current nickname.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.LabeledButton;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.dialog.NicknameDialog;
import com.talbevan.clicker.profile.TopList;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class RatingGroup extends Group {
    private HeroIcon ratingBack;
    private StyledLabel worldLabel;
    private StyledLabel hoursLabel;

    private Table ratingTable;
    private ScrollPane scrollPane;

    private LabeledButton nicknameButton;
    private StyledLabel nicknameLabel, loadLabel;
    /**
     * Fixed row for the player's own entry, outside the scroll list; null when not shown.
     */
    private RatingRow ownRow;

    /**
     * Shared by all rows: ownRatingPatch marks the player's own row and ratingPatch every other
     * row. The 12 px borders keep the corners unscaled while a row stretches.
     */
    private final NinePatch ratingPatch, ownRatingPatch;

    public RatingGroup() {
        ratingPatch = new NinePatch(Assets.atlas.findRegion("rating_plate"), 12, 12, 12, 12);
        ownRatingPatch = new NinePatch(Assets.atlas.findRegion("rating_user_plate"), 12, 12, 12, 12);
        buildLayout();
    }

    /**
     * Rows are 40 px tall and panelWidth wide; tap becomes the row's tappable flag, which sets the
     * place label width and the name offset.
     */
    private RatingRow createRow(TopList.PlayerEntry data, int panelWidth, boolean tap) {
        // the player's own entry gets its own plate
        RatingRow row = new RatingRow(data,
                TopList.getUuid().equals(data.uuid) ? ownRatingPatch : ratingPatch, tap);
        row.setSize(panelWidth, 40);
        return row;
    }

    private void buildLayout() {
        ratingBack = new HeroIcon(new NinePatch(Assets.atlas.findRegion("rating_back"), 3, 3, 3, 3));
        addActor(ratingBack);

        worldLabel = new StyledLabel(FontStyle.HEAVY_80_B);
        worldLabel.setText(LocalizedText.formatText("top100YourWorldIs", ClickerGame.getLogic().getWorldState().getValue()));
        addActor(worldLabel);

        hoursLabel = new StyledLabel(FontStyle.MEDIUM_45);
        hoursLabel.setText("(" + LocalizedText.getText("top100HoursLimit") + ")");
        hoursLabel.setAlignment(Align.top);
        hoursLabel.setWrap(true);
        addActor(hoursLabel);

        HeroIcon back = new HeroIcon(new NinePatch(Assets.atlas.findRegion("rating_back_plates"), 12, 12, 12, 12));
        HeroIcon handle = new HeroIcon(Assets.atlas.findRegion("rating_scroll"));

        ratingTable = new Table();
        ratingTable.align(Align.top);
        // The plate is the pane background and the handle is the vertical scroll knob; the other
        // style slots stay empty.
        scrollPane = new ScrollPane(ratingTable, new ScrollPane.ScrollPaneStyle(back.getDrawable(), null, null, null, handle.getDrawable()));
        addActor(scrollPane);

        loadLabel = new StyledLabel(FontStyle.BLACK_45, Color.WHITE);
        addActor(loadLabel);
        loadLabel.setAlignment(Align.center);
        loadLabel.setText(LocalizedText.getText("top100Load"));

        // Hint and button are created here so setSize can position them; relayout rebuilds both
        // later.
        refreshNicknameHint();
        buildNicknameButton();

        // The callback only schedules loadRatings, which clears the table before refilling it, so
        // a repeated callback does not stack rows.
        TopList.loadTop(new Callback() {
            @Override
            public void call() {
                loadRatings();
            }
        });
    }

    /**
     * Replaces the hint label but keeps the old one's visibility, so a hint hidden by the own row
     * stays hidden after a nickname change. An empty nickname shows the prompt text instead.
     */
    private void refreshNicknameHint() {
        boolean visible = true;
        if (nicknameLabel != null) {
            visible = nicknameLabel.isVisible();
            nicknameLabel.remove();
        }
        nicknameLabel = new StyledLabel(FontStyle.BLACK_55_B);
        nicknameLabel.setVisible(visible);
        nicknameLabel.setText(TopList.getNickname().isEmpty() ? LocalizedText.getText("top100NeedNickname") : TopList.getNickname());
        nicknameLabel.setWrap(true);
        nicknameLabel.setAlignment(Align.center);
        addActor(nicknameLabel);
    }

    private void buildNicknameButton() {
        if (nicknameButton != null) {
            nicknameButton.remove();
        }
        // The key depends on whether a nickname exists: enter one when empty, change it otherwise.
        String text = TopList.getNickname().isEmpty() ? "top100InputNickname" : "top100ChangeNickname";

        HeroIcon upFrame = new HeroIcon(Assets.atlas.findRegion("btn_go_up"));
        upFrame.setSize(300, 100);
        nicknameButton = new LabeledButton(upFrame, FontStyle.HEAVY_80_B, true) {
            @Override
            protected void onTap() {
                // The dialog's callback runs relayout, which rebuilds this button and the hint to
                // match the new nickname.
                new NicknameDialog(ScreenManager.getStage(), new Callback() {
                    @Override
                    public void call() {
                        relayout();
                    }
                }).open();
            }
        };
        nicknameButton.setLabelText(LocalizedText.getText(text).toUpperCase());
        addActor(nicknameButton);
    }

    /**
     * Re-creates the hint and the button, then places only those two: the button centred at y 7
     * and the hint 3 px above it. The scroll pane and the own row keep their earlier positions.
     */
    public void relayout() {
        refreshNicknameHint();
        buildNicknameButton();
        float contentWidth = getWidth();
        nicknameButton.setPosition(contentWidth / 2, 7, Align.bottom);
        nicknameLabel.setSize(contentWidth - 20, 30);
        nicknameLabel.setPosition(contentWidth / 2, nicknameButton.getY() + nicknameButton.getHeight() + 3, Align.bottom);
    }

    public void loadRatings() {
        // Posts the work to the render thread, so the actor tree is changed there whichever thread
        // ran the load callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Drops any own row left from an earlier load and shows the hint again, so the
                // check below starts from a clean state.
                if (ownRow != null) {
                    ownRow.remove();
                    ownRow.clear();
                    ownRow = null;
                    nicknameLabel.setVisible(true);
                }
                ratingTable.clear();
                // Rows are 30 px narrower than the scroll pane; a 400 px pane gives 370 px rows.
                int panelWidth = (int) (scrollPane.getWidth() - 30);

                // Holds the entries lock for the whole refill, so no other thread holding the same
                // lock can change the list while it is read.
                synchronized (TopList.getEntries()) {
                    // The own row is shown only for a positive rating. It sits on top of the
                    // nickname button and hides the nickname hint.
                    if (TopList.getOwnEntry() != null && TopList.getOwnEntry().rating > 0) {
                        ownRow = createRow(TopList.getOwnEntry(), panelWidth, false);
                        RatingGroup.this.addActor(ownRow);
                        ownRow.setPosition(getWidth() * 0.5f, nicknameButton.getY() + nicknameButton.getHeight(), Align.bottom);
                        nicknameLabel.setVisible(false);
                    }
                    // With no entries, the loading text becomes the error text, wrapped to the
                    // panel width less 60.
                    if (TopList.getEntries().size > 0) {
                        loadLabel.setVisible(false);
                        for (TopList.PlayerEntry player : TopList.getEntries()) {
                            // Each entry gets a new tappable row with 2 px padding, unlike the own
                            // row.
                            ratingTable.row().pad(2);
                            ratingTable.add(createRow(player, panelWidth, true));
                        }
                    } else {
                        loadLabel.setText(LocalizedText.getText("top100LoadError"));
                        loadLabel.setWidth(getWidth() - 60);
                        loadLabel.setWrap(true);
                    }
                }
            }
        });
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // Parts are placed from the top down, and each step reads positions set by an earlier one.
        // The hours label hangs under the world label, the hint sits above the button, the pane
        // fills the gap between them, and the load label goes at the pane's middle. Reordering
        // these steps misplaces the later parts.
        int intWidth = (int) getWidth();
        int intHeight = (int) getHeight();

        ratingBack.setSize(intWidth, intHeight);

        // intWidth / 2 is integer division, so an odd width of 481 centres at 240.
        worldLabel.setPosition(intWidth / 2, intHeight - 20, Align.top);
        hoursLabel.setSize(intWidth - 20, 20);
        hoursLabel.setPosition(intWidth * 0.5f, worldLabel.getY() - 3, Align.top);

        nicknameButton.setPosition(intWidth / 2, 5, Align.bottom);

        nicknameLabel.setSize(intWidth - 20, 30);
        nicknameLabel.setPosition(intWidth / 2, nicknameButton.getY() + nicknameButton.getHeight() + 3, Align.bottom);

        // The scroll pane fills the gap between the hours label and the nickname hint, with 10px
        // spare on each side. For example, if the hours label bottom is at 500 and the hint top is
        // at 140, the height is 500 - 10 - 140 - 10 = 340.
        float scrollTopEdge = hoursLabel.getY() - 10;
        scrollPane.setSize(intWidth - 40, scrollTopEdge - nicknameLabel.getY() - nicknameLabel.getHeight() - 10);
        scrollPane.setPosition(intWidth / 2, scrollTopEdge, Align.top);

        loadLabel.setWidth(intWidth - 80);
        // The load label's top edge sits at the pane's vertical middle.
        loadLabel.setPosition(intWidth * 0.5f, scrollPane.getY() + scrollPane.getHeight() * 0.5f, Align.top);
    }

    /**
     * One player line: a nine-patch background, the place number at the left, the name after it
     * and the level at the right. tappable marks list rows and sets the widths and the name
     * offset.
     */
    private class RatingRow extends Group {
        private final HeroIcon background;
        public final StyledLabel placeLabel;
        private final StyledLabel levelLabel;
        public final StyledLabel nameLabel;
        private final boolean tappable;

        public RatingRow(TopList.PlayerEntry data, NinePatch patch, boolean tappable) {
            this.tappable = tappable;

            background = new HeroIcon(patch);
            addActor(background);

            placeLabel = new StyledLabel(FontStyle.BLACK_45_SH);
            // The place column shows the entry's rating, 40 px wide in list rows and 60 px in the
            // own row.
            placeLabel.setText(String.valueOf(data.rating));
            if (this.tappable) {
                placeLabel.setWidth(40);
            } else {
                placeLabel.setWidth(60);
            }
            placeLabel.setAlignment(Align.right);
            addActor(placeLabel);

            levelLabel = new StyledLabel(FontStyle.BLACK_45_SH, Color.YELLOW);
            levelLabel.setText(String.valueOf(data.level) + " " + LocalizedText.getText("lv"));
            // The level column is 40 px wider than the place column, so 80 or 100 px.
            levelLabel.setWidth(placeLabel.getWidth() + 40);
            levelLabel.setAlignment(Align.right);
            addActor(levelLabel);

            nameLabel = new StyledLabel(FontStyle.BLACK_55_B);
            addActor(nameLabel);
            nameLabel.setText(data.nickname);
            nameLabel.setAlignment(Align.left);
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            background.setSize(width, height);

            // The place label's left edge sits at x 5, centred vertically.
            placeLabel.setPosition(5, height / 2, Align.left);
            float paddingLeft;

            if (tappable) {
                paddingLeft = 70;
            } else {
                // In the own row the name starts 17 px past the place label: 5 + 60 + 17 = 82.
                // List rows use a fixed 70.
                paddingLeft = placeLabel.getX() + placeLabel.getWidth() + 17;
            }

            nameLabel.setPosition(paddingLeft, height * 0.5f, Align.left);
            // The level label's right edge stays 10 px inside the row's right edge.
            levelLabel.setPosition(width - 10, height * 0.5f, Align.right);
        }
    }
}

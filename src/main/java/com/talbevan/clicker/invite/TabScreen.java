/*
 * Hosts two tabbed panels, rating and chat, under a tab bar at the top of the stage with a close
 * button beside the tabs. A button group keeps at most one tab checked. Checking a tab saves its
 * index in GamePrefs, tears down the old panel and builds a new RatingGroup or ChatPanel sized to
 * the space below the bar. No panel exists until selectTab or a tap checks a tab. Leaving by the
 * close button, Escape or the back key stores the index, hides the on-screen keyboard and returns
 * to the previous screen.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.PressableGroup;

public class TabScreen extends BaseScreen {
    /**
     * Holds the tab bar and the active panel; added to the stage in show.
     */
    private final Group content;
    private final Actor closeButton;
    private final ButtonGroup tabGroup;
    /**
     * The active panel, or null before any tab is checked.
     */
    private Group currentPanel;
    private final Table tabBar;

    public TabScreen(Viewport viewport, Batch batch) {
        super(viewport, batch);
        // Escape and the Android back key both leave the screen
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Keys.ESCAPE)
                    exitApp();
                if (keycode == Keys.BACK)
                    exitApp();
                // Returns true for every key code, so every key-down counts as handled here.
                return true;
            }
        });
        content = new Group();
        closeButton = createCloseButton();
        // Table.add in buildTabs later moves this button into the tab bar, so it ends up a child
        // of tabBar.
        content.addActor(closeButton);

        tabGroup = new ButtonGroup<ImageButton>();
        // With min and max both 1, the tabs act as a radio set once one is checked.
        tabGroup.setMinCheckCount(1);
        tabGroup.setMaxCheckCount(1);

        currentPanel = null;
        tabBar = new Table();
        tabBar.setRound(true);
        tabBar.background(new NinePatchDrawable(new NinePatch(Assets.atlas.findRegion("chat_up_plate_back"), 3, 3, 3, 3)));
        // Cells share the spare width and have no spacing, so the two 200 px tabs and the close
        // button spread across the bar.
        tabBar.defaults().expandX().padBottom(0).space(0);
        tabBar.bottom().setClip(true);
        tabBar.padBottom(0);
        content.addActor(tabBar);

        buildTabs();
    }

    private void buildTabs() {
        TextureRegionDrawable active = new TextureRegionDrawable(Assets.atlas.findRegion("top_100_active"));
        TextureRegionDrawable inactive = new TextureRegionDrawable(Assets.atlas.findRegion("top_100_unactive"));
        active.setMinHeight(55);
        // Both states share the 55 px minimum height, so a tab keeps its size when checked.
        inactive.setMinHeight(active.getMinHeight());
        ImageButton.ImageButtonStyle st = new ImageButton.ImageButtonStyle();
        st.imageUp = inactive;
        st.imageChecked = active;
        // The pressed look is the active image tinted with the shared shade colour.
        st.imageDown = active.tint(PressableGroup.SHADE_COLOR);
        ImageButton rating = new ImageButton(st);
        rating.setRound(true);
        rating.setName("top100Button");

        active = new TextureRegionDrawable(Assets.atlas.findRegion("chat_active"));
        inactive = new TextureRegionDrawable(Assets.atlas.findRegion("chat_unactive"));
        active.setMinHeight(55);
        inactive.setMinHeight(active.getMinHeight());
        st = new ImageButton.ImageButtonStyle();
        st.imageUp = inactive;
        st.imageChecked = active;
        st.imageDown = active.tint(PressableGroup.SHADE_COLOR);
        ImageButton chat = new ImageButton(st);
        chat.setRound(true);
        chat.setName("chatButton");

        tabBar.row().align(Align.bottomLeft);
        tabBar.add(rating).width(200);
        tabBar.add(chat).width(200);
        tabBar.add(closeButton).align(Align.top);

        // Adding order fixes the indexes: rating is 0 and chat is 1, matching the switch below and
        // the saved preference.
        tabGroup.add(rating);
        tabGroup.add(chat);

        ChangeListener changeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Skipped while no tab is checked, as when a change event comes from unchecking.
                if (tabGroup.getCheckedIndex() > -1) {
                    GamePrefs.setTop100ChatIndex(tabGroup.getCheckedIndex());
                    GamePrefs.flush();

                    // The old panel is detached and emptied before a new one is built, so content
                    // holds at most one panel.
                    if (currentPanel != null) {
                        currentPanel.remove();
                        currentPanel.clear();
                        currentPanel = null;
                    }
                    switch (tabGroup.getCheckedIndex()) {
                        case 0:
                            currentPanel = new RatingGroup();
                            break;
                        case 1:
                            currentPanel = new ChatPanel();
                            break;
                    }
                    if (currentPanel != null) {
                        // Hides the on-screen keyboard on each switch, so a keyboard opened for
                        // one panel does not stay over the next.
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        content.addActor(currentPanel);
                        layoutPanel();
                    }
                }
            }
        };
        // Runs before the listeners are attached, so clearing the checks builds no panel here.
        tabGroup.uncheckAll();
        rating.addListener(changeListener);
        chat.addListener(changeListener);
    }

    private void layoutPanel() {
        // The panel fills the stage under the bar plus 3 px; a stage of 800 and a bar of 70 give
        // height 733, reaching 3 px into the bar.
        currentPanel.setSize(stage.getWidth(), stage.getHeight() - tabBar.getHeight() + 3);
        currentPanel.setPosition(0, 0);
    }

    private Actor createCloseButton() {
        Group container = new Group();
        container.setSize(80, 70);

        Image closeButton = Assets.createImage("close_btn_up");
        closeButton.setPosition(container.getWidth() / 2 - closeButton.getWidth() / 2, container.getHeight() / 2 - closeButton.getHeight() / 2);
        container.addActor(closeButton);

        container.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitApp();
                return false;
            }
        });
        return container;
    }

    @Override
    public void exitApp() {
        // Stores the current tab index, which is -1 when no tab is checked.
        GamePrefs.setTop100ChatIndex(tabGroup.getCheckedIndex());

        Gdx.input.setOnscreenKeyboardVisible(false);
        ScreenManager.goBack();
    }

    public void selectTab(int index) {
        // Indexes past the last button are ignored; checking a button raises the change event that
        // builds its panel.
        if (tabGroup != null && index < tabGroup.getButtons().size) {
            ((ImageButton) tabGroup.getButtons().get(index)).setChecked(true);
        }
    }

    public Group getCurrentPanel() {
        return currentPanel;
    }

    @Override
    public void dispose() {
        // The panel is emptied and detached before the screen's own dispose.
        if (currentPanel != null) {
            currentPanel.clear();
            currentPanel.remove();
        }
        super.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        int w = (int) stage.getWidth();
        int h = (int) stage.getHeight();
        // The bar spans the stage width at 70 px tall, with its top-left corner at the stage's
        // top-left.
        tabBar.setSize(w, 70);
        tabBar.setPosition(0, h, com.badlogic.gdx.utils.Align.topLeft);

        // Resizes the panel only when one exists.
        if (currentPanel != null) {
            layoutPanel();
        }
    }

    @Override
    public void show() {
        super.show();
        // Adding content on each show does not duplicate it, because addActor first removes an
        // actor from its current parent.
        stage.addActor(content);
    }
}

/*
 * Horizontal level picker: a ScrollPane four cells wide, set between two arrows, holds one
 * LevelItem per reachable level plus a locked next level. EventBus events keep it in step with
 * GameLogic. To rebuild, populateItems, refreshTable and scrollToCurrent run in that order.
 * Tapping an unlocked item calls state.setLevel, and the CHANGE_LEVEL event that follows moves the
 * selection.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.LocationManager;
import com.talbevan.clicker.MonsterManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.invite.GameScreen;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameLogic;

public class LevelSelector extends Group implements GameEventListener {
    GameLogic state;
    BackgroundView background;
    LevelItem selectedItem;
    float itemWidth = 330f;
    float itemHeight = 90f;
    /**
     * 330 / 4 = 82.5 px per cell, so four items are visible at once.
     */
    float cellWidth = itemWidth / 4f;
    float cellHeight = itemHeight;
    Array<LevelItem> items = new Array<LevelItem>();
    ScrollPane scrollPane;
    Table table;

    public LevelSelector(GameLogic state, BackgroundView background) {
        this.state = state;
        this.background = background;
        setSize(itemWidth + Assets.levelArrow.getRegionWidth() * 2, itemHeight);
        buildArrows();

        table = new Table();
        scrollPane = new ScrollPane(table);
        scrollPane.setSize(itemWidth, itemHeight);
        scrollPane.setPosition(Assets.levelArrow.getRegionWidth(), 0);

        populateItems();
        refreshTable();

        addActor(scrollPane);
        EventBus.addListener(GameEvent.ADD_LEVEL, this);
        EventBus.addListener(GameEvent.CHANGE_LEVEL, this);
        EventBus.addListener(GameEvent.START_NEW_WORLD, this);
        // Stopping tap and touchDown on the whole selector, arrows included, keeps those touches
        // from reaching actors beneath.
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                event.stop();
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
            }
        });

        scrollToCurrent();
    }

    /**
     * Only creates and registers the item. refreshTable must run before it shows.
     */
    private void addLevelItem(int level, boolean special, boolean locked) {
        LevelItem item = new LevelItem(level, LocationManager.getLocation(level));
        item.setBouncing(special);
        item.setLocked(locked);
        items.add(item);
        item.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // Only unlocked items change the level.
                if (!item.isLocked()) state.setLevel(item.getLevel());
                event.stop();
            }
        });
    }

    private void populateItems() {
        items.clear();
        for (int i = 1; i <= state.getMaxLevel(); i++) addLevelItem(i, false, false);
        // Requires the current level to be between 1 and the max level, since items are indexed
        // from 0.
        selectedItem = items.get(state.getCurrentLevel() - 1);
        selectedItem.setSelected(true);
        if (state.isLevelUp()) addLevelItem(state.getMaxLevel() + 1, true, false);
        // Example: max level 5 with a pending level-up gives items 1 to 5, a bouncing 6 and a
        // locked 7. Without the level-up, it gives 1 to 5 and a locked 6.
        addLevelItem(items.size + 1, false, true);
    }

    private void buildArrows() {
        Image leftArrow = new Image(Assets.levelArrow);
        leftArrow.setPosition(0, getHeight() / 2 - leftArrow.getHeight() / 3);
        addActor(leftArrow);

        Image rightArrow = new Image(Assets.levelArrow);
        rightArrow.setOriginY(rightArrow.getHeight() / 2);
        rightArrow.setOriginX(rightArrow.getWidth() / 2);
        rightArrow.rotateBy(180);
        rightArrow.setPosition(leftArrow.getWidth() + itemWidth, getHeight() / 2 - leftArrow.getHeight() / 3);
        addActor(rightArrow);
    }

    private void scrollToCurrent() {
        // Validating first gives the pane its scroll range, so the percent maps to real pixels.
        // updateVisualScroll then jumps there without animating.
        scrollPane.validate();
        float value = 1;
        // Keep the current level one slot from the left edge once the list is scrollable.
        if (state.getMaxLevel() > 4)
            value = (float) (state.getCurrentLevel() - 2) / (state.getMaxLevel() - (state.isLevelUp() ? 2 : 3));
        scrollPane.setScrollPercentX(value);
        scrollPane.updateVisualScroll();
    }

    private void refreshTable() {
        table.clearChildren();
        for (LevelItem item : items) {
            table.add(item).width(cellWidth).height(cellHeight);
        }
    }

    private void onLevelChanged() {
        int currentId = state.getCurrentLevel();
        LevelItem currentLevel = items.get(currentId - 1);
        currentLevel.setBouncing(false);
        currentLevel.setSelected(true);
        background.applyRegion(LocationManager.getLocation(currentId));
        // Monster data is loaded for this single level before the respawn.
        MonsterManager.loadRange(currentId, currentId);
        GameScreen.monster.respawn();
        selectedItem.setSelected(false);
        selectedItem = currentLevel;
    }

    private void addNextLevel() {
        // Adds at most one level per level-up. With max 5, a pending level-up raises getLevelCount
        // from 6 to 7: the locked 6 becomes unlocked and bouncing, and a locked 7 is appended. A
        // repeat event finds 7 items and does nothing.
        if (items.size < getLevelCount()) {
            items.get(items.size - 1).setLocked(false);
            items.get(items.size - 1).setBouncing(true);
            addLevelItem(items.size + 1, false, true);
            refreshTable();
            scrollToCurrent();
        }
    }

    public int getLevelCount() {
        return state.getMaxLevel() + (state.isLevelUp() ? 2 : 1);
    }

    @Override
    public void onEvent(GameEvent event) {
        // ADD_LEVEL is ignored unless a level-up is pending.
        if (event == GameEvent.ADD_LEVEL && state.isLevelUp()) {
            addNextLevel();
            SoundEffect.NEW_LEVEL.play();
        } else if (event == GameEvent.CHANGE_LEVEL) {
            onLevelChanged();
        } else if (event == GameEvent.START_NEW_WORLD) {
            // A new world rebuilds the items and the selection from the current state.
            populateItems();
            refreshTable();
            scrollToCurrent();
        }
    }
}

/*
 * Shows a horizontally scrolling strip of level tiles between two arrow images. The strip holds a
 * tile for each reached level, a flagged tile when the next level is open, and a trailing locked
 * tile. Tapping an unlocked tile does four things: changes the background, selects that level in
 * Logic, loads its monsters and moves the highlight. When Logic reports LEVEL_UP, the strip saves
 * the game, plays a sound, rebuilds the tiles and scrolls again. The group stops touch and tap
 * events so they do not reach the actors behind it.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.GameState;
import com.talbevan.clicker.LocationManager;
import com.talbevan.clicker.MonsterScreen;
import com.talbevan.clicker.Sounds;
import com.talbevan.clicker.SpriteManager;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

public class LevelSelect extends Group implements LogicChangeListener {
    Logic logic;
    Background background;
    float width = 330;
    float height = 90;
    /**
     * Four cells fill the pane width, so four tiles show at once, each 82.5 wide.
     */
    float cellWidth = width / 4;
    float cellHeight = height;
    Table scrollTable;
    ScrollPane pane;
    /**
     * The highlighted tile. addLevel sets it for the tile whose level equals the current level,
     * and the tap handler and the select methods move it.
     */
    LevelSelectItem selectedItem;
    LevelSelectItem fourthItem;
    LevelSelectItem secondItem;

    public LevelSelect(Logic logic, Background background) {
        this.logic = logic;
        this.background = background;
        // Total width is the pane plus one arrow region on each side.
        setSize(width + Assets.levelArrowUp.getRegionWidth() * 2, height);
        addArrows();

        scrollTable = new Table(Assets.skin);

        pane = new ScrollPane(scrollTable);
        pane.setSize(width, height);
        // Offset by one arrow width so the pane sits between the arrows.
        pane.setPosition(Assets.levelArrowUp.getRegionWidth(), 0);
        addLevels();
        addActor(pane);

        logic.addListener(this);

        // Stopping both events keeps touches on the strip from bubbling on to other listeners.
        addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                event.stop();
            }
        });

        // Needs the pane and its tiles to exist, so it runs last.
        setPosition();
    }

    private void addArrows() {
        Image arrowLeft = new Image(Assets.levelArrowUp);
        // Vertically this sits a sixth of the arrow height above true centre.
        arrowLeft.setPosition(0, getHeight() / 2 - arrowLeft.getHeight() / 3);
        addActor(arrowLeft);

        Image arrowRight = new Image(Assets.levelArrowUp);
        // The same region is reused and turned 180 degrees about its own centre to point the other
        // way.
        arrowRight.setOriginY(arrowRight.getHeight() / 2);
        arrowRight.setOriginX(arrowRight.getWidth() / 2);
        arrowRight.rotateBy(180);
        // Placed right of the pane, at one arrow width plus the pane width.
        arrowRight.setPosition(arrowLeft.getWidth() + width, getHeight() / 2 - arrowLeft.getHeight() / 3);
        addActor(arrowRight);
    }

    private void setPosition() {
        // Layout must run first so the pane knows its scroll limits before a percent is applied.
        pane.validate();
        // With four or fewer levels everything fits, so it scrolls fully right. Otherwise the
        // tiles past the four visible ones (the levels, an open next level and the locked tile,
        // less four) are the scroll range; with max 10 and no open next level, current 6 gives
        // 4/7. Shares above one are clamped by the pane.
        float percentScroll = logic.getMaxMonsterLevel() <= 4 ? 1 : (float)(logic.getCurrentMonsterLevel() - 2) / (float)(logic.getMaxMonsterLevel() + (logic.isOpenNextLevel() ? 1 : 0) - 3);
        pane.setScrollPercentX(percentScroll);
        // Jumps the visible scroll straight to the new amount instead of easing toward it.
        pane.updateVisualScroll();
    }

    private void addLevels() {
        // i is kept past the loop so it ends at max + 1. With max 5 and an open next level, tiles
        // 1 to 5 are normal, 6 is flagged and 7 is locked; without an open next level, 6 is
        // locked.
        int i = 1;
        for (; i <= logic.getMaxMonsterLevel(); i++) {
            addLevel(i);
        }
        if (logic.isOpenNextLevel()) {
            // addLevel resets the flag and lock state, so both flags are set only after it
            // returns.
            addLevel(i++).setES(true);
        }
        addLevel(i).setLocked(true);
    }

    private LevelSelectItem addLevel(int level) {
        LevelSelectItem item = new LevelSelectItem(level, LocationManager.getLocation(level));
        // secondItem and fourthItem are kept for selectSecondItem and selectFourthItem.
        if (level == 2) {
            secondItem = item;
        }
        if (level == 4) {
            fourthItem = item;
        }
        if (this.logic.getCurrentMonsterLevel() == level) {
            item.setSelected(true);
            selectedItem = item;
        }
        item.setES(false);
        item.setLocked(false);

        // No row() is called, so every tile goes into one row of fixed-size cells.
        scrollTable.add(item).width(cellWidth).height(cellHeight);

        item.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // A locked tile only stops the event. Otherwise the old highlight is cleared
                // before Logic changes level. Monsters are then loaded for just this level, before
                // the next monster is picked.
                if (!item.isLocked()) {
                    background.change(LocationManager.getLocation(item.getLevel()));
                    selectedItem.setSelected(false);
                    logic.selectLevel(item.getLevel());
                    SpriteManager.loadLevelsMonsters(item.getLevel(), item.getLevel());
                    MonsterScreen.monster.selectNextMonster();
                    item.setSelected(true);
                    selectedItem = item;
                }
                event.stop();
            }
        });

        return item;
    }

    @Override
    public void onChange(LogicChangeType logicChangeType) {
        // Other change types are ignored. The tiles are rebuilt from scratch, and addLevel
        // reassigns selectedItem to the tile for the current level.
        if (logicChangeType == LogicChangeType.LEVEL_UP) {
            GameState.save();
            Sounds.NEW_LEVEL.play();
            scrollTable.clearChildren();
            addLevels();
            setPosition();
        }
    }

    /**
     * Moves only the highlight. The level in Logic is not changed.
     */
    public void selectSecondItem() {
        selectedItem.setSelected(false);
        secondItem.setSelected(true);
        selectedItem = secondItem;
    }

    public void selectFourthItem() {
        selectedItem.setSelected(false);
        fourthItem.setSelected(true);
        selectedItem = fourthItem;
    }
}

/*
 * Lays out the shop as a header row above a scroll pane listing one ShopItem per enabled hero. On
 * an ENABLE_HERO change it resizes to fit the list, pins its top to the top of the given area,
 * drops the old items' logic listeners and rebuilds the list. The constructor starts scrolled to
 * the bottom; scrollTop jumps back to the top.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

public class Shop extends Table implements LogicChangeListener {

    Logic logic;

    ShopHeader header;

    Table scrollTable;
    ScrollPane pane;

    float width;
    float height;


    /**
     * Items for heroes 1 and 2, reassigned on each rebuild; each stays null while fewer heroes are
     * enabled.
     */
    public ShopItem firstItem;
    public ShopItem secondItem;

    public Shop(Logic logic, float width, float height){
        this.logic = logic;
        this.width = width;
        this.height = height;

        header = new ShopHeader(logic, width, 84);
        add(header).row();

        scrollTable = new Table();
        pane = new ScrollPane(scrollTable);
        pane.setOverscroll(false, false);

        add(pane);


        // Builds the first list before the initial scroll, so the pane has content to measure.
        onChange(LogicChangeType.ENABLE_HERO);

        // validate lays the pane out so the percentage applies to the real content height; 1 is
        // the bottom, and updateVisualScroll jumps there without animating.
        pane.validate();
        pane.setScrollPercentY(1);
        pane.updateVisualScroll();


        logic.addListener(this);
    }

    @Override
    public void onChange(LogicChangeType type) {
        if (type == LogicChangeType.ENABLE_HERO){
            int maxHeroCount = logic.getMaxHeroEnable();

            // The height fits the list, capped at the area; e.g. header 84 plus 3 items of 180 is
            // 624, while 5 items give 984, capped to an 800 area.
            setSize(width, Math.min(height, header.getHeight() + ShopItem.itemHeight * maxHeroCount));
            // Y keeps the top edge at the top of the area: 800 - 624 = 176.
            setPosition(0, height - getHeight());


            // Each ShopItem registers itself with logic in its constructor, so the old items'
            // listeners are cleared before the new ones are made.
            logic.clearShopItemListeners();
            scrollTable.clearChildren();

            for (int i = 1; i <= maxHeroCount; i++){
                ShopItem item = new ShopItem(i, logic);
                if (i == 1)firstItem = item;
                if (i == 2)secondItem = item;
                scrollTable.add(item).center().row();
            }
        }
    }


    /**
     * The same three steps as in the constructor, with 0 scrolling to the top.
     */
    public void scrollTop() {
        pane.validate();
        pane.setScrollPercentY(0);
        pane.updateVisualScroll();
    }
}

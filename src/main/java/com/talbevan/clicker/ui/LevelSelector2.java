/*
 * A tab strip that drives the shop panel, with two or three tabs. Each tab has a plain frame with
 * an icon. A highlighted frame, a selected icon and a marker are drawn above a border, and they
 * are visible only for the selected tab. Touching a frame asks the shop panel to show that tab and
 * hides the pointer. An ACHIEVEMENT event shows a bouncing pointer over the second tab.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;

public class LevelSelector2 extends Group implements GameEventListener2 {
    /**
     * Sizes every per-tab array. The constructor fills indices 0 to 2 explicitly, so this must be
     * at least 3.
     */
    public static int count = 3;
    Image[] frames, markers, badges;
    Image[] highlights = new Image[count];
    ShopPanel shopPanel;
    int activeCount;
    private HeroIcon pointer;

    public LevelSelector2(ShopPanel shopPanel) {
        this.shopPanel = shopPanel;
        setSize(480, 86);

        Image[] icons = new Image[count];
        icons[0] = new Image(Assets.firstTabIcon);
        icons[1] = new Image(Assets.secondTabIcon);
        icons[2] = new Image(Assets.thirdTabIcon);
        badges = new Image[count];
        badges[0] = new Image(Assets.firstTabIconSelected);
        badges[1] = new Image(Assets.secondTabIconSelected);
        badges[2] = new Image(Assets.thirdTabIconSelected);

        markers = new Image[count];
        markers[0] = new Image(Assets.tabMarker);
        markers[1] = new Image(Assets.tabMarker);
        markers[2] = new Image(Assets.tabMarker);

        frames = new Image[count];
        // the last tab is shown only when ancients are enabled
        activeCount = AncientManager.isEnabled() ? count : count -1;
        // When ancients are disabled, only two tabs get frames, highlights and listeners.
        // frames[2] and highlights[2] then stay null, so selectTab must not be called with 2.
        for (int i = 0; i < activeCount; i++) {
            Image frame = new Image(Assets.tabFrame);
            // Tabs sit side by side along the top edge, each one frame width further right.
            frame.setPosition(i * frame.getWidth(), getHeight() - frame.getHeight());
            addActor(frame);
            frames[i] = frame;
            // Copied to a final local so each listener captures its own tab index.
            final int index = i;

            icons[i].setPosition(
                frame.getX() + frame.getWidth() / 2 - icons[i].getWidth() / 2, frame.getY() + frame.getHeight() - icons[i].getHeight() - 5
            );
            icons[i].setTouchable(Touchable.disabled);
            addActor(icons[i]);

            frame.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                    shopPanel.showTab(index);
                    setPointerActive(false);
                    e.stop();
                    // Returning false means this listener does not keep the touch, so the switch
                    // happens on press without waiting for release.
                    return false;
                }
            });
        }
        // Added after the plain frames and before the selected layers, so it covers plain tabs but
        // stays under the highlighted one.
        Image topBordLeft = new Image(Assets.tabBorder);
        topBordLeft.setTouchable(Touchable.disabled);
        addActor(topBordLeft);
        for (int i = 0; i < activeCount; i++) {
            Image btn = new Image(Assets.tabFrameSelected);
            btn.setPosition(i * btn.getWidth(), getHeight() - btn.getHeight());
            addActor(btn);
            highlights[i] = btn;
            btn.setVisible(false);

            badges[i].setPosition(
                btn.getX() + btn.getWidth() / 2 - badges[i].getWidth() / 2,
                btn.getY() + btn.getHeight() - badges[i].getHeight() - 5
            );
            badges[i].setTouchable(Touchable.disabled);
            badges[i].setVisible(false);
            addActor(badges[i]);

            markers[i].setTouchable(Touchable.disabled);
            markers[i].setPosition(
                badges[i].getX() + badges[i].getWidth() / 2 - markers[i].getWidth() / 2,
                30
            );
            markers[i].setVisible(false);
            addActor(markers[i]);
        }
        // Tab 0 starts selected.
        highlights[0].setVisible(true);
        badges[0].setVisible(true);
        markers[0].setVisible(true);

        pointer = new HeroIcon(Assets.tabPointer);
        pointer.setTouchable(Touchable.disabled);
        addActor(pointer);
        setPointerActive(false);
    }

    /**
     * pos must be below activeCount. Every tab's layers are hidden before the chosen tab's are
     * shown, so exactly one tab is highlighted.
     */
    public void selectTab(int pos) {
        for (int i=0; i<activeCount;i++) {
            highlights[i].setVisible(false);
            badges[i].setVisible(false);
            markers[i].setVisible(false);
        }
        highlights[pos].setVisible(true);
        badges[pos].setVisible(true);
        markers[pos].setVisible(true);
    }

    @Override
    public void onEvent(GameEvent2 event) {
        if (event == GameEvent2.ACHIEVEMENT) {
            setPointerActive(true);
        }
    }

    public void setPointerActive(boolean active) {
        pointer.setVisible(active);
        pointer.clearActions();
        // Resets the pointer to the centre of the second tab, 10 px above its middle, on every
        // call. This way a cleared animation never leaves it displaced.
        pointer.setPosition(
            frames[1].getX() + frames[1].getWidth() * 1 / 2 - pointer.getWidth() / 2,
            frames[1].getY() +  frames[1].getHeight() / 2 - pointer.getHeight() / 2 + 10
        );
        if (active) {
            // Each 1 s cycle moves down 5 px, squashes to 80% height, restores, then moves back
            // up, until the actions are cleared.
            pointer.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -5, 0.25f),
                Actions.scaleTo(1, 0.8f, 0.25f),
                Actions.scaleTo(1, 1, 0.25f),
                Actions.moveBy(0, 5, 0.25f)
            )));
        }
    }
}

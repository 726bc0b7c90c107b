/*
 * Stacks one MagicItem per magic in Logic into a vertical column. Ids are reversed so the magic
 * with the largest id sits at the bottom and id 1 sits at the top. This assumes the keys run from
 * 1 to the map size. Touching an enabled, unlocked magic starts it at the current device time.
 * Otherwise a popup shows that magic's description above the item.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.Clicker;
import com.talbevan.clicker.MonsterScreen;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.MagicDescription;
import com.talbevan.clicker.logic.magics.Magic;

public class MagicBar extends Group {
    Logic logic;
    /**
     * Overwritten in the constructor by the number of magics.
     */
    int magicCount = 9;

    public MagicBar(Logic logic) {
        this.logic = logic;
        magicCount = logic.getMagics().size();
        for (int id: logic.getMagics().keySet()) {
            // For example, with 3 magics, key 1 maps to magic 3 at the bottom, and key 3 maps to
            // magic 1 at the top.
            final int finalId = logic.getMagics().size() - id + 1;
            final Magic magic = logic.getMagics().get(finalId);
            final MagicItem item = new MagicItem(magic);
            // Each item overlaps the one below by 5% of its height. With height 100, ids 1, 2 and
            // 3 sit at 0, 95 and 190.
            item.setPosition(item.getX() - 50, (item.getHeight()) * (id - 1) * 0.95f);
            addActor(item);
            item.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (magic.isEnable() && !magic.isLock()) { // cast magic
                        magic.start(Clicker.deviceTime.getTime());
                    } else { // show popup about magic
                        // Adding the bar's y puts the popup's top in the same coordinates as the
                        // bar's own position.
                        MonsterScreen.magicPopup.setTop(0, item.getY() + item.getHeight() + MagicBar.this.getY());
                        MonsterScreen.magicPopup.setText(MagicDescription.get(finalId), magic.isLock());
                        MonsterScreen.magicPopup.setVisible(true);
                    }
                    event.stop();
                }
            });
            id++;
        }
        // Built only to measure a tile. The bar's width drops the same 50 the items are shifted
        // left, and its height matches the 0.95 spacing.
        ImageScaled item = new ImageScaled(Assets.magicLocked);
        setSize(item.getWidth() - 50, item.getHeight() * 0.95f * magicCount);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
}

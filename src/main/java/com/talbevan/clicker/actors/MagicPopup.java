/*
 * Builds an invisible, full-size overlay holding a smaller panel with a white header, an optional
 * red hero line and wrapped body text from a MagicDescription. setTop stores the anchor for the
 * panel's top-left corner. setText refills the labels, sizes the panel to fit them, stacks them
 * top-down and re-anchors it at topX/topY, so setTop must come first or the panel anchors at 0,0.
 * A touch anywhere on the overlay hides it again.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.MagicDescription;

public class MagicPopup extends Group {

    float topX;
    float topY;

    Image corner;
    Image back;

    LabelScaled head;
    LabelScaled hero;
    LabelScaled text;

    /**
     * Margin at the panel's left, top and bottom; wrapped labels get WIDTH - 2 * INDENT = 340 px
     * of width.
     */
    float INDENT = 30;

    float WIDTH = 400;
    float HEIGHT = 200;

    Group group;


    public MagicPopup(float width, float height) {
        setSize(width, height);
        setVisible(false);

        group = new Group();
        group.setSize(WIDTH, HEIGHT);

        corner = new Image(Assets.mainPopupCorner);
        // The corner sits 5 px in from the left and 21 px below the panel top; setText repeats
        // this because the panel height changes.
        corner.setPosition(5, group.getHeight() - corner.getHeight() - 21);
        back = new Image(Assets.mainPopup);
        back.setSize(group.getWidth(), group.getHeight());

        // The panel stays centred in the overlay only until setTop or setText moves it.
        group.setPosition(getWidth() / 2 - group.getWidth() / 2, getHeight() / 2 - group.getHeight() / 2);
        group.addActor(back);
        group.addActor(corner);


        head = new LabelScaled(LabelType.MAGIC_POPUP);
        head.setText("HEAD");
        head.setColor(Color.WHITE);

        hero = new LabelScaled(LabelType.MAGIC_POPUP);
        hero.setColor(Color.RED);
        hero.setWrap(true);
        hero.setWidth(WIDTH - INDENT * 2);


        text = new LabelScaled(LabelType.MAGIC_POPUP);
        text.setText("Text");
        text.setWrap(true);
        text.setWidth(WIDTH - INDENT * 2);
        text.setColor(Color.WHITE);


        group.addActor(head);
        group.addActor(hero);
        group.addActor(text);


        addActor(group);


        // The listener is on the full-size overlay, so a touch inside the panel closes it too;
        // stop() keeps the touch from reaching actors beneath, and returning false means no
        // touchUp is tracked.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setVisible(false);
                event.stop();
                return false;
            }
        });
    }

    public void setTop(float x, float y) {
        topX = x;
        topY = y;
        group.setPosition(topX, topY - group.getHeight());
    }

    public void setText(MagicDescription description, boolean close) {
        head.setText(description.getHeader());
        text.setText(description.getText());
        // With close false the hero label is emptied, so it adds no height to the panel.
        hero.setText(close ? description.getHero() : "");

        // The wrap widths are set again before the heights below are read.
        hero.setWidth(WIDTH - INDENT * 2);
        text.setWidth(WIDTH - INDENT * 2);


        // Height is the header plus two header-height gaps, the hero and text heights, and top and
        // bottom margins; e.g. header 20, hero 0, text 60 gives 60 + 0 + 60 + 60 = 180.
        group.setSize(WIDTH, head.getHeight() * 3 + hero.getHeight() + text.getHeight() + INDENT * 2);
        back.setSize(group.getWidth(), group.getHeight());

        head.setPosition(INDENT, group.getHeight() - INDENT - head.getHeight());
        hero.setPosition(head.getX(), head.getY() - head.getHeight() - hero.getHeight());
        text.setPosition(head.getX(), hero.getY() - head.getHeight() - text.getHeight());

        corner.setPosition(5, group.getHeight() - corner.getHeight() - 21);

        // The panel hangs down from the anchor, but its bottom is clamped to 0, so a low anchor
        // pushes it up rather than off the bottom.
        group.setPosition(topX, Math.max(0, topY - group.getHeight()));
    }


}

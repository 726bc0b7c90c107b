/*
 * Shows one remaining ancient in a 400 by 500 popup: its name, mask image and description above an
 * AncientsButton for the same realm index. A touch on the content closes the dialog and, unless
 * the AncientsButton is being pressed, reopens the shop. The static current field tracks the
 * dialog that show opened, so that hide can close it.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.AncientsButton;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class WorldInfoDialog extends TablePopup {

    /**
     * The open dialog, or null; Back closes it through hide().
     */
    private static WorldInfoDialog current;

    /**
     * The realm is an index into AncientManager's remaining ancients, as the shop grid passes it.
     */
    public WorldInfoDialog(Stage stage, int realm) {
        this(stage, AncientManager.getRemainingAncient(realm), realm);
    }

    public WorldInfoDialog(Stage stage, HeroType heroType, int realm) {
        super(stage, 400, 500);

        StyledLabel caption = new StyledLabel(FontStyle.MEDIUM_45, Color.WHITE);
        caption.setText(heroType.getName());
        contentTable.add(caption).height(100).expandX().row();

        Image mask = new Image(Assets.mainAtlas.findRegion("mask_" + heroType.getSortOrder()));
        contentTable.add(mask).expandX().row();
        StyledLabel description = new StyledLabel(LabelStyle.POPUP_SMALL);
        description.setWrap(true);
        description.setWidth(getWidth() - 40);
        description.setAlignment(Align.center);
        description.setText(heroType.getDescription());
        contentTable.add(description).height(100).width(contentTable.getWidth()).align(Align.center).row();

        final AncientsButton ancients = new AncientsButton(realm);
        System.out.println("onTapStop=" + ancients.isConsumeEvents());

        contentTable.add(ancients).padBottom(10).align(Align.bottom).expand();
        ancients.refresh();

        // These display-only children ignore touches, so touches on them fall through to the
        // actors behind.
        caption.setTouchable(Touchable.disabled);
        mask.setTouchable(Touchable.disabled);
        description.setTouchable(Touchable.disabled);

        // Stops each touchDown at the content so it does not bubble on to the dialog's parents.
        content.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return false;
            }
        });

        content.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int count, int button) {
                close();
                event.stop();

                // The button's pressed state tells a touch on it apart from one elsewhere; only a
                // touch elsewhere returns to the shop.
                if (!ancients.isPressed()) {
                    ShopPopup.show();
                }
            }
        });

        centerContent();
    }

    public static void show(int realm) {
        // current is replaced without closing any dialog it held before.
        current = new WorldInfoDialog(ScreenManager.getStage(), realm);
        current.open();
    }

    public static boolean isOpen() {
        // Checks the parent as well, since current stays set until hide clears it.
        return current != null && current.hasParent();
    }

    public static void hide() {
        if (current != null) {
            current.close();
            current = null;
        }
    }
}

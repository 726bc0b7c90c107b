/*
 * Builds a popup that shows one hero: its name, the mask image chosen by the hero's sort order,
 * and its wrapped description, each in its own row of the inherited content table. The static show
 * methods create a 350 by 300 dialog and open it, on the stage from ScreenManager unless a stage
 * is given. Any touch that reaches the dialog closes it.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class MessageDialog extends TablePopup {
    public MessageDialog(Stage stage, float width, float height, HeroType hero) {
        super(stage, width, height);

        StyledLabel caption = new StyledLabel(LabelStyle.POPUP_SMALL);
        caption.setText(hero.getName());
        contentTable.add(caption).height(50).expandX().align(Align.center).row();

        // The region is looked up as mask_ followed by the sort order, so sort order 3 gives
        // mask_3.
        Image mask = new Image(Assets.mainAtlas.findRegion("mask_" + hero.getSortOrder()));
        contentTable.add(mask).expandX().row();

        StyledLabel description = new StyledLabel(LabelStyle.POPUP_SMALL);
        description.setWrap(true);
        description.setWidth(contentTable.getWidth());
        description.setAlignment(Align.center);
        description.setText(hero.getDescriptionValue());
        contentTable.add(description).height(90).width(contentTable.getWidth()).align(Align.center).row();

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means this listener does not keep tracking the touch once the
                // dialog is closing.
                close();
                return false;
            }
        });
    }

    public static void show(Stage stage, HeroType heroType) {
        MessageDialog dialog = new MessageDialog(stage, 350, 300, heroType);
        dialog.open();
    }

    public static void show(HeroType heroType) {
        show(ScreenManager.getStage(), heroType);
    }
}

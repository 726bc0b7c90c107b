/*
 * Dimmed full-stage popup whose content is a w by h nine-patch panel holding a Table inset 20 on
 * each side; subclasses fill contentTable and call close.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talbevan.clicker.Assets;

public class TablePopup extends BackgroundPopup {

    protected Table contentTable;

    public TablePopup(Stage stage, float w, float h) {
        super(stage);

        setSize(stage.getWidth(), stage.getHeight());

        Image bg = new Image(new NinePatch(Assets.uiAtlas.findRegion("pop-up_back"), 30, 30, 30, 30));
        bg.setSize(w, h);
        setBackground(bg);

        contentTable = new Table();
        // For a 500 by 400 panel the table is 460 by 360 at (20, 20).
        contentTable.setSize(content.getWidth() - 40, content.getHeight() - 40);
        content.addActor(contentTable);

        contentTable.setPosition(content.getWidth() / 2 - contentTable.getWidth() / 2, content.getHeight() / 2 - contentTable.getHeight() / 2);

        centerContent();
    }

    @Override
    public void centerContent() {
        // Re-centres the table inside content before content is centred in the popup.
        contentTable.setPosition(content.getWidth() / 2 - contentTable.getWidth() / 2, content.getHeight() / 2 - contentTable.getHeight() / 2);
        super.centerContent();
    }

    /**
     * Detaches the whole popup from the stage.
     */
    protected void close() {
        self.remove();
    }
}

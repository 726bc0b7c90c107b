/*
 * Treasure announcement: a plate with an open chest, a congratulation line, the gold amount, a
 * collect button and a count line, centred in a stage-sized popup. Three static entry points fill
 * in defaults in turn, the stage from ScreenManager and the logic from ClickerGame.instance,
 * before building and opening it. When a GameLogic is given, a tap anywhere plays the gold sound,
 * levels up the level timer at the current clock time and removes the popup; with null nothing in
 * this class removes it.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class TreasurePopup extends BasePopup {

    /**
     * Gold amount shown through TREASURE1; count is shown through TREASURE2.
     */
    private final BigNumber treasure;
    private final int count;

    private TreasurePopup(Stage stage, BigNumber treasure, int count) {
        super(stage);

        this.treasure = treasure;
        this.count = count;

        buildContent();

        // The popup is stage-sized from BasePopup, so this resolves to (0, 0); content is what
        // gets centred.
        setPosition(stage.getWidth() / 2 - getWidth() / 2, stage.getHeight() / 2 - getHeight() / 2);
    }

    private void buildContent() {
        Image plate = new Image(Assets.uiAtlas.findRegion("pop-new"));
        content.addActor(plate);
        // Content takes the plate's size, so centerContent centres the plate and every child is
        // placed in plate coordinates.
        content.setSize(plate.getWidth(), plate.getHeight());

        Image chest = new Image(Assets.popupAtlas.findRegion("open_treasure_chest"));
        chest.setPosition(plate.getWidth() / 2 - chest.getWidth() / 2, plate.getHeight() / 2 - chest.getHeight() / 2);
        content.addActor(chest);

        StyledLabel congratulationsLabel = new StyledLabel(LabelStyle.CNG);
        congratulationsLabel.setText(LocalizedText.CONGRATULATION.toString());
        // The labels and the button are children of content, so they are centred on the plate
        // width, not on the popup, which BasePopup sizes to the stage.
        congratulationsLabel.setPosition(plate.getWidth() / 2 - congratulationsLabel.getWidth() / 2, 565 - congratulationsLabel.getHeight() / 2);
        content.addActor(congratulationsLabel);

        StyledLabel label = new StyledLabel(FontStyle.BLACK_55_B);
        label.setText(LocalizedText.TREASURE1.format(new Object[]{treasure.getText()}));
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setWidth(plate.getWidth() - 50);
        // Lines wrap 25 in from each side, with the block centred on y 460 of the plate.
        label.setPosition(plate.getWidth() / 2 - label.getWidth() / 2, 460 - label.getHeight() / 2);
        content.addActor(label);

        Image collectButton = new Image(Assets.collectButton);
        collectButton.setPosition(plate.getWidth() / 2 - collectButton.getWidth() / 2, 30);
        content.addActor(collectButton);

        StyledLabel collectLabel = new StyledLabel(FontStyle.HEAVY_80_B);
        collectLabel.setTextFitted(LocalizedText.COLLECT.toString(), collectButton.getWidth() - 30);
        collectLabel.setPosition(plate.getWidth() / 2 - collectLabel.getWidth() / 2, collectButton.getY() + collectButton.getHeight() / 2 - collectLabel.getHeight() / 2);
        content.addActor(collectLabel);

        StyledLabel totalRewardLabel = new StyledLabel(FontStyle.BLACK_55_B);
        totalRewardLabel.setText(LocalizedText.TREASURE2.format(new Object[]{count}));
        totalRewardLabel.setWrap(true);
        totalRewardLabel.setAlignment(Align.center);
        totalRewardLabel.setWidth(plate.getWidth() - 50);
        // Centred on y 160 of the plate.
        totalRewardLabel.setPosition(plate.getWidth() / 2 - totalRewardLabel.getWidth() / 2, 160 - totalRewardLabel.getHeight() / 2);

        content.addActor(totalRewardLabel);

        // Depends on content having taken the plate's size above.
        centerContent();
    }

    /**
     * The combo argument becomes the count shown by TREASURE2.
     */
    public static void showTreasure(BigNumber gold, int combo) {
        showTreasureOnStage(gold, combo, ScreenManager.getStage());
    }

    public static void showTreasureOnStage(BigNumber gold, int combo, Stage stage) {
        showTreasureWithCallback(gold, combo, stage, ClickerGame.instance.logic);
    }

    public static void showTreasureWithCallback(BigNumber gold, int combo, Stage stage, final GameLogic logic) {
        TreasurePopup popup = new TreasurePopup(stage, gold, combo);
        // Without a logic no listener is attached, so taps do not dismiss the popup.
        if (logic != null) {
            popup.addDismissListener(logic);
        }
        popup.open();
    }

    private void addDismissListener(final GameLogic logic) {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SoundEffect.GOLD.play();

                // The timer is levelled up with the clock time before the popup leaves the stage.
                logic.levelTimer.levelUp(ClickerGame.clock.getTime());
                remove();

                event.stop();

                return false;
            }
        });
    }
}

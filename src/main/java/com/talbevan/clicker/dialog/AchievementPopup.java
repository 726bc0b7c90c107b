/*
 * Builds a small sliding notice with an icon, a fixed localized title, a description and a
 * subtitle, laid over a nine-patch plate. showAchievement creates it, gives it a 400 by 70 size
 * and parks it just past the stage's right edge. show then adds it to the stage, slides it in,
 * holds it, slides it out and removes it. The overridden setSize sizes the plate and description
 * from the icon width and then places every child, so sizing must come after the constructor has
 * set those fields.
 */
package com.talbevan.clicker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.achievement.Achievement;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.LabelStyle;
import com.talbevan.clicker.ui.StyledLabel;

public class AchievementPopup extends Group {

    /**
     * Kept so show can add the popup itself; the constructor does not attach it to the stage.
     */
    private final Stage stage;

    private final Image plate;

    private final Image icon;
    private final StyledLabel titleLabel;
    private final StyledLabel descriptionLabel;
    private final StyledLabel subtitleLabel;

    /**
     * Nothing is positioned here; children only get their places once setSize runs, as
     * showAchievement does right after construction.
     */
    protected AchievementPopup(Stage stage, Image icon, CharSequence description, CharSequence subtitle) {
        this.stage = stage;

        // Added first so it draws beneath the icon and labels, letting the icon overlap the
        // plate's left end.
        plate = new Image(new NinePatch(Assets.plateAtlas.findRegion("back_plate_4px"), 1, 1, 1, 1));
        addActor(plate);

        this.icon = icon;
        addActor(this.icon);

        titleLabel = createTitle(LocalizedText.formatText("newAchievement", new Object[0]));
        addActor(titleLabel);

        descriptionLabel = createDescription(description);
        addActor(descriptionLabel);

        subtitleLabel = createSubtitle(subtitle);
        addActor(subtitleLabel);
    }

    private static StyledLabel createTitle(CharSequence text) {
        StyledLabel label = new StyledLabel(LabelStyle.NAME);
        label.setColor(Color.valueOf("e99f00"));
        label.setText(text);

        return label;
    }

    public static void showAchievement(Stage stage, Image icon, CharSequence description, CharSequence subtitle) {
        AchievementPopup achievementPopup = new AchievementPopup(stage, icon, description, subtitle);
        achievementPopup.setSize(400, 70);
        // x equals the stage width, so the popup starts fully off screen to the right and the
        // first moveBy in show brings it exactly into view.
        achievementPopup.setPosition(stage.getWidth(), 100);

        achievementPopup.show();
    }

    public static void showAchievementFor(Stage stage, Achievement achievement) {
        // The icon is the uiAtlas region named by the achievement's unit name; the description and
        // subtitle come from its previous title and previous bonus text.
        showAchievement(stage,
                new Image(Assets.uiAtlas.findRegion(achievement.getUnitName())),
                achievement.getPreviousTitle().toString(),
                achievement.getPreviousBonusText().toString());
    }

    private static StyledLabel createDescription(CharSequence text) {
        StyledLabel label = new StyledLabel(LabelStyle.POPUP_SMALL, 38f);
        label.setColor(Color.BLACK);
        label.setText(text);
        // Wrapping makes the width that setSize assigns decide where lines break.
        label.setWrap(true);
        label.setAlignment(Align.topLeft);

        return label;
    }

    private void layoutChildren() {
        icon.setPosition(0, 0);

        float dx = icon.getWidth() * 0.2f;

        // The plate starts under the icon's right fifth, where setSize's width leaves it ending at
        // the popup's right edge. For a 100-wide icon, dx = 20 and x = 80.
        plate.setPosition(icon.getWidth() - dx, 2);

        float padding = 3;

        // The title hangs 3 below the popup's top and starts 7 right of the icon; the
        // description's bottom sits a further title height plus 3 lower, and the subtitle's bottom
        // rests its own height plus 3 above the popup's bottom.
        titleLabel.setPosition(icon.getWidth() + 7, getHeight() - titleLabel.getHeight() - padding);
        descriptionLabel.setPosition(titleLabel.getX(), titleLabel.getY() - titleLabel.getHeight() - padding);
        subtitleLabel.setPosition(titleLabel.getX(), subtitleLabel.getHeight() + padding);
    }

    private static StyledLabel createSubtitle(CharSequence text) {
        StyledLabel label = new StyledLabel(LabelStyle.POPUP_SMALL);
        label.setColor(Color.BLACK);
        label.setText(text);
        label.setWrap(false);
        label.setAlignment(Align.topLeft);

        return label;
    }

    public void show() {
        stage.addActor(this);

        // Slides left by the popup width in 0.5 s, waits 2 s, slides back in 0.5 s, then detaches
        // itself, about 3 s in all.
        addAction(Actions.sequence(
                Actions.moveBy(-getWidth(), 0, 0.5f),
                Actions.delay(2f),
                Actions.moveBy(getWidth(), 0, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })
        ));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        plate.setSize(getWidth() - icon.getWidth() * 0.8f, getHeight());
        // For a 400-wide popup with a 100-wide icon, the plate is 320 wide and the description 320
        // - 20 - 7 = 293, exactly the room from its x of 107 to the right edge.
        descriptionLabel.setWidth(plate.getWidth() - icon.getWidth() * 0.2f - 7);

        // Layout runs on every resize because child positions depend on the current height and
        // icon width.
        layoutChildren();
    }
}

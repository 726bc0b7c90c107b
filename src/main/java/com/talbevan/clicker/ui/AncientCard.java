/*
 * Builds a card for one ancient: a plate with its mask, level, name and description, plus an
 * upgrade button showing the cost. Tapping the button tries to buy the next level through the game
 * logic. On success, refresh rewrites the level, description and cost text, and the event is
 * stopped. A tap anywhere else on the card opens a message dialog for the ancient, because the
 * card's own listener ignores stopped events. A translucent shade over the button tracks whether
 * the upgrade can be bought.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.dialog.MessageDialog;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class AncientCard extends Group {
    HeroType model;
    Image lockShade;
    Image numberPlate;
    StyledLabel levelLabel;
    StyledLabel nameLabel;
    StyledLabel descLabel;
    Group upgradeButton;
    StyledLabel costLabel;
    SoulsIcon soulsIcon;

    public AncientCard(final HeroType model) {
        this.model = model;

        Image back = new Image(Assets.atlas.findRegion("ancient_plate_back"));
        setSize(back.getWidth(), back.getHeight());
        addActor(back);

        Image backLevel = new Image(Assets.atlas.findRegion("ancient_plate"));
        // Centres the level plate vertically on the card, 7 px from the left edge.
        backLevel.setPosition(7, getHeight() / 2 - backLevel.getHeight() / 2);
        addActor(backLevel);

        // The region name is "mask_" plus the ancient's sort order, so each ancient needs a
        // matching atlas region.
        Image mask = new Image(Assets.atlas.findRegion("mask_" + model.getSortOrder()));
        mask.setOrigin(Align.center);
        // Scaling happens around the centre origin, so centring with the unscaled size below still
        // keeps the mask centred on the plate.
        mask.setScale(0.6f);
        mask.setPosition(backLevel.getX() + backLevel.getWidth() / 2 - mask.getWidth() / 2,
            backLevel.getY() + backLevel.getHeight() / 2 - mask.getHeight() / 2);
        addActor(mask);

        numberPlate = new Image(Assets.atlas.findRegion("plate_under_number"));
        addActor(numberPlate);
        numberPlate.setPosition(0, getHeight() - numberPlate.getHeight());

        levelLabel = new StyledLabel(FontStyle.BLACK_45_SH);
        levelLabel.setColor(Color.WHITE);
        levelLabel.setText(Long.toString(model.getAbility().getLevel()));
        addActor(levelLabel);

        nameLabel = new StyledLabel(FontStyle.BOLD_45, "5A2A00");
        nameLabel.setWrap(true);
        nameLabel.setWidth(166);
        nameLabel.setText(model.getName());
        nameLabel.setPosition(89, 68 - nameLabel.getHeight() / 2);
        addActor(nameLabel);

        descLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
        descLabel.setWrap(true);
        descLabel.setWidth(360);
        descLabel.setText(model.getDescription());
        descLabel.setPosition(89, 28 - descLabel.getHeight() / 2);
        addActor(descLabel);

        upgradeButton = new Group();
        upgradeButton.setName("upgrade ancient button");
        Image btnImage = new Image(Assets.atlas.findRegion("ancient_btn"));
        btnImage.setTouchable(Touchable.disabled);
        upgradeButton.addActor(btnImage);
        upgradeButton.setSize(btnImage.getWidth(), btnImage.getHeight());
        // Puts the button in the top-right corner with a 7 px margin on both sides.
        upgradeButton.setPosition(getWidth() - upgradeButton.getWidth() - 7, getHeight() - upgradeButton.getHeight() - 7);
        addActor(upgradeButton);

        costLabel = new StyledLabel(FontStyle.BOLD_36, Color.YELLOW);
        costLabel.setColor(Color.YELLOW);

        soulsIcon = new SoulsIcon();
        // Must run after costLabel and soulsIcon exist, since refresh sets their text and
        // positions. It runs again after every successful purchase.
        refresh(model);
        upgradeButton.addActor(costLabel);
        upgradeButton.addActor(soulsIcon);
        costLabel.setTouchable(Touchable.disabled);
        costLabel.setTouchable(Touchable.disabled);

        // darkens the button while the upgrade is not affordable
        lockShade = new Image(btnImage.getDrawable());
        // Black at 40% alpha over the button's own drawable, so the shade matches the button's
        // shape exactly.
        lockShade.setColor(0f, 0f, 0f, 0.4f);
        lockShade.setVisible(!model.getAbility().canBuy(ClickerGame.instance.logic));
        upgradeButton.addActor(lockShade);
        lockShade.setTouchable(Touchable.disabled);

        // A successful purchase stops the event, which keeps the card-level tap listener from also
        // opening the dialog.
        upgradeButton.addListener(new ActorGestureListener() {
            @Override
            public void tap (InputEvent e, float x, float y, int count, int button) {
                if (model.getAbility().tryBuy(ClickerGame.instance.logic)) {
                    refresh(model);
                    e.stop();
                }
            }
        });

        // The shade shows while the button is held, as press feedback. On release it is set from
        // canBuy again, which also reflects any purchase just made.
        upgradeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
                lockShade.setVisible(true);
                return true;
            }

            @Override
            public void touchUp (InputEvent e, float x, float y, int pointer, int button) {
                lockShade.setVisible(!model.getAbility().canBuy(ClickerGame.instance.logic));
            }
        });

        mask.setTouchable(Touchable.disabled);
        addListener(new ActorGestureListener() {
            @Override
            public void tap (InputEvent e, float x, float y, int count, int button) {
                // Taps that bought an upgrade were stopped by the button. So the dialog opens for
                // taps elsewhere on the card and for button taps where tryBuy returned false.
                if (!e.isStopped()) {
                    MessageDialog.show(model);
                }
            }
        });
    }

    private void refresh(HeroType model) {
        levelLabel.setText(Long.toString(model.getAbility().getLevel()));
        // Recomputed on every refresh because the label's width changes with the number of digits
        // in the level.
        levelLabel.setPosition(numberPlate.getX() + numberPlate.getHeight() / 2 - levelLabel.getWidth() / 2,
            numberPlate.getY() + numberPlate.getHeight() / 2 - levelLabel.getHeight() / 2);

        // The width is reset before the new text so that wrapping, and the height it yields, are
        // computed at 360 px. The label is then centred on y = 28 using that height.
        descLabel.setWidth(360);
        descLabel.setText(model.getDescription());
        descLabel.setPosition(89, 28 - descLabel.getHeight() / 2);

        if (model.getAbility().isMaxed()) {
            costLabel.setText(LocalizedText.MASK_MAX.toString());
            soulsIcon.setVisible(false);
        } else {
            costLabel.setText(LocalizedText.UPGRADE.toString() + " " + Long.toString(model.getAbility().getCost()));
        }
        // Centres label and icon as one unit. For example, a 200 px button with a 120 px label and
        // a 40 px icon gives x = 100 - 80 = 20. The icon is then aligned to the right of the
        // label.
        costLabel.setPosition(upgradeButton.getWidth() / 2 - (costLabel.getWidth() + soulsIcon.getWidth()) / 2,
            upgradeButton.getHeight() / 2 - costLabel.getHeight() / 2);
        soulsIcon.alignRightOf(costLabel);
    }
}

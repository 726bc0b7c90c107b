/*
 * Builds one hero row in the shop: background, portrait, level badge, a hire or upgrade button,
 * name, next-gain text and a row of seven skill slots. Tapping the button asks logic.buyHero and,
 * on success, pulses the level badge and plays a sound. Tapping a skill buys it when it is
 * BUY_ENABLED and otherwise opens the shared ShopScreen.skillPopup; a long press always opens the
 * popup. Each HEROES change reloads the ShopHero from logic and refreshes the level, texts, button
 * and every SkillItem.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ShopScreen;
import com.talbevan.clicker.Sounds;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;
import com.talbevan.clicker.logic.ShopHero;
import com.talbevan.clicker.logic.Upgrade;
import com.talbevan.clicker.logic.UpgradeState;

import java.util.HashSet;
import java.util.Set;

public class ShopItem extends Group implements LogicChangeListener {

    /**
     * Shared sizes; Shop also uses itemHeight to size its list, so changing it affects both
     * layouts.
     */
    public static float itemHeight = 180;
    public static float itemWidth = 480;

    Logic logic;

    int heroId;

    float levelPositionY;

    HeroButton heroButton;
    Level level;

    float skillHeight = 66;
    LabelScaled dpsLabel;

    /**
     * A HashSet: skills are only iterated for updates, so their order does not matter.
     */
    Set<SkillItem> skills = new HashSet<SkillItem>();

    public ShopItem(final int heroId, final Logic logic) {
        setSize(itemWidth, itemHeight);

        this.heroId = heroId;
        this.logic = logic;

        ShopHero shopHero = logic.getShopHero(heroId);


        Image image = new ImageScaled(Assets.shopItem);
        addActor(image);

        // getImageId is 1-based into Assets.hero, so imageId 1 uses hero[0].
        Image pers = new ImageScaled(Assets.hero[shopHero.getImageId() - 1]);
        // The portrait is centred on x = 95, with its top 10 px below the row's top.
        pers.setPosition(95 - pers.getWidth() / 2, getHeight() - pers.getHeight() - 10);
        addActor(pers);

        level = new Level();

        // The badge sits in the top-left corner with its origin centred, so the purchase pulse
        // scales around its middle.
        levelPositionY = (getHeight() - level.getHeight());
        level.setPosition(0, levelPositionY);
        // The badge is hidden until onChange sees a level above 0.
        level.setVisible(false);
        level.setOrigin(level.getWidth() / 2, level.getHeight() / 2);
        addActor(level);


        heroButton = new HeroButton();
        heroButton.setPosition(165, 90);
        addActor(heroButton);


        LabelScaled name = new LabelScaled(LabelType.NAME);
        name.setText(shopHero.getName());
        // The name is centred in the band between the button's top and the row's top, shifted down
        // 4 px; e.g. button y 90 and height 50 centre it on 156.
        name.setPosition(170, getHeight() - 4 - (getHeight() - heroButton.getY() - heroButton.getHeight()) / 2 - name.getHeight() / 2);

        addActor(name);

        dpsLabel = new LabelScaled((LabelType.CHANGE_DPS));
        addActor(dpsLabel);


        Table skillTable = new Table();
        skillTable.setSize(480, skillHeight);

        // Seven equal columns across the width minus 20 px: (480 - 20) / 7 ≈ 65.7 px each.
        float width = (getWidth() - 20) / 7;
        for (final Upgrade upgrade : shopHero.getUpgrades()) {

            SkillItem skill = new SkillItem(upgrade);
            skills.add(skill);

            skillTable.add(skill).width(width).height(skillHeight);
            skill.addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    // A tap either buys the upgrade or explains why it can't be bought yet.
                    if (upgrade.getState() == UpgradeState.BUY_ENABLED) {
                        logic.upgrade(upgrade);
                    } else {
                        popup(upgrade);
                    }
                    // stop() keeps the tap from reaching the scroll pane and the actors behind.
                    event.stop();
                }

                @Override
                public boolean longPress(Actor actor, float x, float y) {
                    popup(upgrade);
                    // Returning true suppresses the tap that would follow on release, so a long
                    // press on a buyable skill does not also buy it.
                    return true;
                }
            });
        }


        // Rows with fewer than seven upgrades get blank cells, so every row's slots line up in the
        // same seven columns.
        for (int i = shopHero.getUpgrades().size(); i < 7; i++) {
            skillTable.add().width(width).height(skillHeight);
        }

        addActor(skillTable);

        heroButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                if (logic.buyHero(heroId)) {
                    // Earlier pulses are cleared so rapid purchases restart it; the badge snaps to
                    // scale 1, jumps to 1.3, dips to 0.95, then settles at 1.
                    level.clearActions();
                    level.addAction(Actions.sequence(Actions.scaleTo(1f,1f),
                                                        Actions.scaleTo(1.3f,1.3f, 0.01f),
                                                        Actions.scaleTo(.95f,.95f, 0.25f),
                                                        Actions.scaleTo(1f,1f, 0.05f)));

                    // The sound plays only when buyHero reports success.
                    Sounds.UPGRADE.play();
                }
                event.stop();
            }
        });

        // Registers first, then fills every text once from the current hero state.
        logic.addListener(this);
        onChange(LogicChangeType.HEROES);

    }

    private void popup(Upgrade upgrade) {
        // The popup is a single static instance on ShopScreen; its text is set before it is shown.
        ShopScreen.skillPopup.setText(upgrade);
        ShopScreen.skillPopup.setVisible(true);
    }


    @Override
    public void onChange(LogicChangeType type) {
        if (type == LogicChangeType.HEROES) {
            ShopHero shopHero = logic.getShopHero(heroId);
            // Only ever set visible here, so once the hero is hired the badge stays shown.
            if (shopHero.getLevel() > 0) {
                level.setVisible(true);
            }
            level.setText(String.valueOf(shopHero.getLevel()));

            StringBuilder changeText = new StringBuilder();
            // DPS heroes show "DPS: +X"; other heroes show "Click damage +X".
            changeText.append(shopHero.isDPS() ? "DPS: +" : "Click damage +");
            changeText.append(shopHero.getNextValue().toStringWithComma());

            dpsLabel.setText(changeText);
            // This centres the label between the skill row's top (66) and the button's bottom
            // (90): (66 + 90) / 2 = 78, minus half the label height.
            dpsLabel.setPosition(170, skillHeight + (heroButton.getY() / 2 - skillHeight / 2 - dpsLabel.getHeight() / 2));

            StringBuilder cost = new StringBuilder();

            // Level 0 shows the hire caption, and any later level shows the upgrade caption, each
            // followed by the cost.
            cost.append(shopHero.getLevel() == 0 ? "НАНЯТЬ " : "УЛУЧШИТЬ ");
            cost.append(shopHero.getCost().toStringWithComma());

            heroButton.setCost(cost.toString());
            heroButton.setEnable(shopHero.isCanBuy());

            // Each skill slot refreshes on every HEROES change, since a purchase can change which
            // upgrades are buyable.
            updateSkills();

        }
    }

    private void updateSkills() {
        for (SkillItem skill : skills)
            skill.update();

    }


}

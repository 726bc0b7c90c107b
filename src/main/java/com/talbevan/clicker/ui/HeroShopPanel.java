/*
 * Builds the 200-pixel header strip of the shop: HUD bar, hero icon, an optional portrait, a souls
 * box with world and souls labels, a stats table and the tab bar that drives the given ShopPanel.
 * The panel and its tab bar both listen to GameLogic. On HEROES or DPS the souls widgets are
 * created once and then re-laid out from current logic values. On ADDED_SOULS_COUNT the "+N" label
 * pulses. Taps on the portrait or the souls box open a tooltip from showDescription, and a tap in
 * the top-right corner goes back a screen.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.StringBuilder;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class HeroShopPanel extends Group implements GameEventListener2 {
    StatsTable statsTable;
    Image portraitImage;
    Group soulsGroup;
    StyledLabel worldLabel;
    StyledLabel soulsLabel;
    StyledLabel newSoulsLabel;
    StyledLabel addedLabel;
    Group addedGroup;
    float animSpeed = 0.06666667f;
    GameLogic logic;
    /**
     * Reused for every tooltip and emptied with setLength(0) before each message is built.
     */
    StringBuilder descriptionBuffer = new StringBuilder();
    LevelSelector2 tabBar;
    HudBar hudBar;

    //Overview panel
    public HeroShopPanel(final GameLogic logic, float panelWidth, final ShopPanel panel) {
        // The height is fixed at 200 before any child is placed, because every y position below is
        // measured down from getHeight().
        this.logic = logic;
        setSize(panelWidth, 200);
        hudBar = new HudBar(logic, false);
        // Centred horizontally and flush with the top edge.
        hudBar.setPosition(getWidth() / 2 - hudBar.getWidth() / 2, getHeight() - hudBar.getHeight());
        addActor(hudBar);
        HeroIcon icon = new HeroIcon(Assets.heroIcon);
        // Centres the icon between the HUD bar's right edge and the panel's right edge, which
        // gives (3w + hudW - 2·iconW) / 4; with w=720, hudW=400 and iconW=80, the midpoint is
        // (560+720)/2=640 and x=600.
        icon.setPosition((getWidth() * 3 + hudBar.getWidth() - icon.getWidth()  * 2) / 4, getHeight() - hudBar.getHeight());
        addActor(icon);
        // Without a ready logic no portrait is built, so the only tap target for the description
        // is the souls box.
        if (logic.isReady()) {
            buildSoulsInfo();
        }
        tabBar = new LevelSelector2(panel);
        addActor(tabBar);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Built in local coordinates on every touch: the 100×100 square in the top-right
                // corner. The event is stopped only when that square is hit, so other touches
                // still reach child listeners.
                Rectangle bounds = new Rectangle(getWidth() - 100, getHeight() - 100, 100, 100);
                if (bounds.contains(x, y)) {
                    ScreenManager.goBack();
                    event.stop();
                }
                return false;
            }
        });
        // Both listeners are registered before the first onEvent call, so the tab bar is already
        // subscribed when later events arrive.
        logic.addListener(this);
        logic.addListener(tabBar);
        // Builds the souls widgets at once, whether or not the portrait was built.
        onEvent(GameEvent2.HEROES);
    }

    private void buildSoulsInfo() {
        portraitImage = new Image(Assets.portrait);
        // Centred at half the HUD bar's x, i.e. midway between the panel's left edge and the bar's
        // left edge, top-aligned.
        portraitImage.setPosition(hudBar.getX() / 2 - portraitImage.getWidth() / 2, getHeight() - portraitImage.getHeight());
        addActor(portraitImage);
        portraitImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                showDescription();
                event.stop();
                return false;
            }
        });
    }

    private void showDescription() {
        final Tooltip tooltip = new Tooltip();
        descriptionBuffer.setLength(0);
        // Picks one of three texts. With no bonus and no total souls it uses the plain text 1.
        // With total souls but no bonus it uses text 2, with the total, ten times it, the hero
        // name, the souls from score and the ancients total. Otherwise text 3 uses the bonus in
        // place of the total and takes the hero name as its last argument instead of its third.
        // The world's parity chooses variant 0 or 1 of hero 20.
        descriptionBuffer.append(logic.getSoulsBonus() == 0 && logic.getTotalSouls() == 0 ? LocalizedText.SOULS_DESCRIPTION_1.toString() : (logic.getSoulsBonus() == 0 ? LocalizedText.SOULS_DESCRIPTION_2.format(logic.getTotalSouls(), 10 * logic.getTotalSouls(), logic.getWorldState().getParity() == 0 ? LocalizedText.getHero(20, 0) : LocalizedText.getHero(20, 1), logic.getSoulsFromScore(), logic.getAncients().getTotal())
            : LocalizedText.SOULS_DESCRIPTION_3.format(logic.getSoulsBonus(), 10 * logic.getSoulsBonus(), logic.getSoulsFromScore(), logic.getAncients().getTotal(), logic.getWorldState().getParity() == 0 ? LocalizedText.getHero(20, 0) : LocalizedText.getHero(20, 1))));
        tooltip.setMessage(descriptionBuffer);
        // Added to this panel's parent so it can draw outside the 200-pixel strip; the panel must
        // already have a parent when tapped.
        getParent().addActor(tooltip);
        tooltip.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // getParent() here is the panel's, looked up at tap time, so the tooltip is taken
                // off the same parent it was added to.
                getParent().removeActor(tooltip);
                event.stop();
                return false;
            }
        });
    }

    public void setTab(int id) { tabBar.selectTab(id); }

    @Override
    public void onEvent(GameEvent2 e) {
        if (e == GameEvent2.HEROES || e == GameEvent2.DPS) {
            // A null statsTable marks that the souls widgets have not been built yet; everything
            // in this block runs only once.
            if (statsTable == null) {
                Image soulsIcon = new Image(Assets.soulsIcon);
                // Centred under the portrait, whose centre is at half the HUD bar's x.
                soulsIcon.setPosition(hudBar.getX() / 2 - soulsIcon.getWidth() / 2, getHeight() - 66);
                soulsGroup = new Group();
                Image soulsBody = new Image(Assets.soulsPanel);
                soulsBody.setSize(232, 45);
                soulsGroup.setSize(soulsBody.getWidth(), soulsBody.getHeight());
                // The souls box is 232×45, with its top 64 px below the panel top (109 - 45).
                soulsGroup.setPosition(8, getHeight() - 109);
                soulsGroup.addActor(soulsBody);
                addActor(soulsGroup);
                addActor(soulsIcon);
                statsTable = new StatsTable();
                addActor(statsTable);
                statsTable.setPosition(260, getHeight() - 109);
                worldLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
                soulsLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
                newSoulsLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
                addedLabel = new StyledLabel(FontStyle.BOLD_36, "5A2A00");
                soulsGroup.addActor(worldLabel);
                soulsGroup.addActor(soulsLabel);
                soulsGroup.addActor(newSoulsLabel);
                addedGroup = new Group();
                addedGroup.addActor(addedLabel);
                soulsGroup.addActor(addedGroup);
                soulsGroup.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        showDescription();
                        event.stop();
                        return false;
                    }
                });
            }
            // Always forwards HEROES, even when the incoming event was DPS.
            statsTable.onEvent(GameEvent2.HEROES);
            // On world 1 the label keeps its previous text.
            if (logic.getWorldState().getValue() > 1) worldLabel.setText(LocalizedText.WORLD.format(logic.getWorldState().getValue()));
            soulsLabel.setText(LocalizedText.SOULS.format(logic.getSoulsBonus()));
            // Panel y is turned into soulsGroup-local y by subtracting the group's y (h - 109), so
            // both labels sit at local y = 109 - 83 = 26. soulsLabel's right edge lands at 230 - 8
            // = 222.
            worldLabel.setPosition(4, getHeight() - 83 - soulsGroup.getY());
            soulsLabel.setPosition(230 - soulsLabel.getWidth() - soulsGroup.getX(), getHeight() - 83 - soulsGroup.getY());
            newSoulsLabel.setTextFitted(LocalizedText.SOULS_NEW.toString(), 179);
            addedLabel.setText("+" + logic.getTotalSouls());
            // The group is resized to the new text and its origin is centred each time, so the
            // pulse below scales around the middle of the current "+N".
            addedGroup.setSize(addedLabel.getWidth(), addedLabel.getHeight());
            addedGroup.setOrigin(addedGroup.getWidth() / 2, addedGroup.getHeight() / 2);
            // Right-aligned like soulsLabel, at local y = 109 - 103 = 6.
            addedGroup.setPosition(230 - addedGroup.getWidth() - soulsGroup.getX(), getHeight() - 103 - soulsGroup.getY());
            // Placed 10 px to the left of the "+N" group, on the same baseline.
            newSoulsLabel.setPosition(addedGroup.getX() - newSoulsLabel.getWidth() - 10, addedGroup.getY());
        }
        if (e == GameEvent2.ADDED_SOULS_COUNT) {
            // A 0.5 s pulse: grows to 1.75× over 0.25 s, holds 0.1 s, shrinks back over 0.15 s.
            // addedGroup exists because the constructor already ran the HEROES branch.
            addedGroup.addAction(Actions.sequence(Actions.scaleTo(1.75f, 1.75f, 0.25f), Actions.delay(0.1f), Actions.scaleTo(1, 1, 0.15f)));
        }
    }
}

package com.talbevan.clicker.dialog;

import static com.talbevan.clicker.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.GetButton;
import com.talbevan.clicker.buttons.NewWorldButton;
import com.talbevan.clicker.buttons.NewWorldDialog;
import com.talbevan.clicker.buttons.ResetButton;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.text.LocalizedText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dialog jobs driven by taps on a headless stage: new world, ascension, the ancients shop.
 */
public class DialogJobsTest {
    private static Stage stage;
    private static GameLogic logic;

    @BeforeClass
    public static void boot() {
        Headless.start();
        ClickerGame game = Headless.startGame();
        ScreenManager.showMenu();
        Headless.frame(game);
        stage = ScreenManager.getStage();
        logic = game.logic;
    }

    @Before
    public void noAncientsBought() {
        AncientManager.reset(logic);
        ShopPopup.reset();
    }

    @Test
    public void newWorldCancelKeepsWorldAndYesStartsTheNext() {
        long worlds = logic.getWorldState().getValue();
        NewWorldDialog dialog = new NewWorldDialog(stage, 10);
        dialog.centerContent();
        dialog.show2();

        tap(label(dialog, LocalizedText.CANCEL_BUTTON.toString()));

        assertEquals(worlds, logic.getWorldState().getValue());
        assertFalse(dialog.hasParent());

        dialog = new NewWorldDialog(stage, 10);
        dialog.centerContent();
        dialog.show2();

        tap(label(dialog, LocalizedText.NEW_WORLD_BUTTON.toString()));

        assertEquals(worlds + 1, logic.getWorldState().getValue());
        assertFalse(dialog.hasParent());
    }

    @Test
    public void resetDialogYesAscends() {
        logic.setSouls(5);
        AncientManager.addEnergy(10 - AncientManager.getEnergy());
        ResetButton reset = new ResetButton();
        stage.addActor(reset);

        tap(reset);
        Actor dialog = stage.getActors().peek();
        assertTrue(dialog instanceof ResetConfirmDialog);
        tap(label(dialog, LocalizedText.YES.toString()));

        assertEquals(5 + 8, logic.getSoulsBonus());
        assertEquals(0, AncientManager.getEnergy());
        assertFalse(dialog.hasParent());
    }

    @Test
    public void shopShowsAncientsAndBuysOne() {
        logic.setSouls(AncientManager.getGoldCost());
        GetButton get = new GetButton();
        stage.addActor(get);

        tap(get);

        assertTrue(ShopPopup.isOpen());
        String first = AncientManager.getRemainingAncient(0).getName();
        for (int i = 0; i < Math.min(4, AncientManager.getRemainingCount()); i++) {
            assertNotNull(label(ShopPopup.current, AncientManager.getRemainingAncient(i).getName()));
        }

        // An item opens its details in place of the shop; the button there buys the ancient.
        tap(label(ShopPopup.current, first));
        assertFalse(ShopPopup.isOpen());
        assertTrue(WorldInfoDialog.isOpen());
        int remaining = AncientManager.getRemainingCount();

        tap(label(stage.getActors().peek(), LocalizedText.MASK_PUT_ON_FOR.format(AncientManager.getGoldCost())));

        assertEquals(remaining - 1, AncientManager.getRemainingCount());
        assertEquals(first, AncientManager.purchased.getFirst().getName());
        assertEquals(0, logic.getSoulsBonus());
    }

    @Test
    public void ancientWithoutSoulsStaysUnbought() {
        logic.setSouls(0);
        WorldInfoDialog.show(0);
        int remaining = AncientManager.getRemainingCount();

        Actor put = label(stage.getActors().peek(), LocalizedText.MASK_PUT_ON_FOR.format(AncientManager.getGoldCost()));
        Vector2 p = stage.stageToScreenCoordinates(put.localToStageCoordinates(new Vector2(put.getWidth() / 2, put.getHeight() / 2)));
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);

        // The disabled button lets the finger's touch through to the details, which go back to the shop.
        assertEquals(remaining, AncientManager.getRemainingCount());
        assertFalse(WorldInfoDialog.isOpen());
        assertTrue(ShopPopup.isOpen());
    }

    @Test
    public void getButtonWithNoAncientsLeftOpensNothing() {
        AncientManager.remaining.clear();
        GetButton get = new GetButton();
        stage.addActor(get);

        tap(get);

        assertFalse(ShopPopup.isOpen());
    }

    @Test
    public void lockedNewWorldButtonShowsHint() {
        NewWorldButton button = new NewWorldButton();
        stage.addActor(button);
        button.setVisible(true);
        Stage levelStage = ScreenManager.getLevelScreen().getStage();
        int actors = levelStage.getActors().size;

        tap(button);

        assertEquals(actors + 1, levelStage.getActors().size);
        assertTrue(levelStage.getActors().peek() instanceof TooltipPopup);
    }

    private static Label label(Actor root, String text) {
        if (root instanceof Label && text.equals(((Label) root).getText().toString())) {
            return (Label) root;
        }
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                Label found = label(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Menu screen holding the shop panel and a hidden unlock dialog on one stage, drawn over a flat
 * background colour. Each frame it applies any pending save and advances idle progress before
 * drawing. Back-style keys close open layers one at a time, then return to the level screen
 * through ScreenManager.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.invite.BaseScreen;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.ui.ShopPanel;
import com.talbevan.clicker.ui.UnlockDialog;
import com.talbevan.clicker.dialog.ShopPopup;
import com.talbevan.clicker.dialog.WorldInfoDialog;

public class MenuScreen extends BaseScreen {
    /**
     * Static so other classes can reach it; exitApp treats it as one of the layers closed before
     * leaving the screen.
     */
    public static UnlockDialog hintPanel;
    public ShopPanel shopPanel;
    Color background;
    private final GameLogic logic;

    public MenuScreen(Viewport viewport, Batch batch, GameLogic logic) {
        super(viewport, batch);
        this.logic = logic;
        initUi();
    }

    private void initUi() {
        // A six-digit hex string carries no alpha, so the colour is fully opaque.
        background = Color.valueOf("ecd68a");
        // Both panels are sized from the stage, which is in viewport units rather than pixels.
        shopPanel = new ShopPanel(logic, stage.getWidth(), stage.getHeight());
        stage.addActor(shopPanel);
        hintPanel = new UnlockDialog(stage.getWidth(), stage.getHeight());
        hintPanel.setVisible(false);
        stage.addActor(hintPanel);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.F1) {
                    exitApp();
                }
                if (keycode == Input.Keys.BACK) {
                    exitApp();
                }
                // Returning true marks every key event as handled, not only F1 and BACK.
                return true;
            }
        });
    }

    @Override
    public void exitApp() {
        // Closes only the topmost open layer per key press, in this order: shop popup, then world
        // info dialog (after which the shop popup is refreshed), then unlock dialog. With nothing
        // open it switches to the level screen.
        if (ShopPopup.isOpen()) {
            ShopPopup.reset();
        } else if (WorldInfoDialog.isOpen()) {
            WorldInfoDialog.hide();
            ShopPopup.update();
        } else if (hintPanel != null && hintPanel.isVisible()) {
            hintPanel.setVisible(false);
        } else {
            ScreenManager.goBack();
        }
    }

    @Override
    public void render(float delta) {
        // Runs before the clear and draw, so the stage draws this frame's updated state.
        ClickerGame.applyPendingSave();
        logic.tickIdle();
        Gdx.gl.glClearColor(background.r, background.g, background.b, background.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        shopPanel.resize(stage.getWidth(), stage.getHeight());
        // Forwards the stage size rather than the pixel size, so the tutorial controller uses
        // viewport units.
        ClickerGame.instance.tutorialController.setStageSize(stage.getWidth(), stage.getHeight());
    }
}

/*
 * Loading screen that shows a background image and, each frame, advances the asset manager. When
 * loading is done it runs the one-time asset setup guarded by Assets.loaded. On first launch it
 * then switches to the exit screen and disposes itself. If a load was requested while the session
 * is not ready, it shows enterVkButton and notNowButton once. In any other case it calls
 * hideVkButtons, which shows the main menu. Escape and back both exit the app.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.logic.HintType;
import com.talbevan.clicker.buttons.EnterVkButton;
import com.talbevan.clicker.buttons.NotNowButton;

public class LoadScreen extends BaseScreen {
    Texture backgroundTexture;
    Image backgroundImage;
    private EnterVkButton enterVkButton;
    private NotNowButton notNowButton;
    private boolean loadRequested = false;
    private boolean vkButtonsShown = false;

    public LoadScreen(Viewport vp, Batch bt) {
        super(vp, bt);
        setupBackground();
    }

    private void setupBackground() {

        // Used on every platform but iOS, and on iOS heights not listed below.
        String fname = "CW_load_screen.jpg";

        // iOS uses the launch image that matches the screen height
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            switch (Gdx.graphics.getHeight()) {
                case 480:
                    fname = "Default.png";
                    break;
                case 960:
                    fname = "Default@2x.png";
                    break;
                case 1024:
                    fname = "Default~ipad.png";
                    break;
                case 2048:
                    fname = "Default@2x~ipad.png";
                    break;
                case 1136:
                    fname = "Default-568h@2x.png";
                    break;
                case 1334:
                    fname = "Default-375w-667h@2x.png";
                    break;
                case 2208:
                    fname = "Default-414w-736h@3x.png";
                    break;
                case 1920:
                    fname = "Default-414w-736h@3x.png";
                    break;


            }
        }

        backgroundTexture = new Texture(fname);


        backgroundImage = new Image(backgroundTexture);

        // When the image is taller in proportion than the stage, it fills the stage width;
        // otherwise it fills the height. For example, 1136/640 = 1.775 against 853/480 = 1.777
        // picks fillY with height 853. The actor is then centred, with the position rounded to
        // whole pixels.
        if (backgroundImage.getHeight() / backgroundImage.getWidth() > stage.getHeight() / stage.getWidth()) {

            backgroundImage.setScaling(Scaling.fillX);
            backgroundImage.setWidth(stage.getWidth());
        } else {

            backgroundImage.setScaling(Scaling.fillY);
            backgroundImage.setHeight(stage.getHeight());
        }

        backgroundImage.setPosition((int) (stage.getWidth() / 2 - backgroundImage.getWidth() / 2), (int) (stage.getHeight() / 2 - backgroundImage.getHeight() / 2));
        stage.addActor(backgroundImage);

        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                switch (keycode) {

                    case Input.Keys.ESCAPE:
                        Gdx.app.exit();
                        break;

                    case Input.Keys.BACK:
                        exitApp();
                        break;

                }

                // Every key is reported as handled, not just escape and back.
                return true;
            }
        });
    }

    /**
     * Both buttons may still be null here, because they exist only after showVkButtons has run.
     */
    private void hideVkButtons() {
        if (enterVkButton != null) {
            enterVkButton.setVisible(false);
        }

        if (notNowButton != null) {
            notNowButton.setVisible(false);
        }

        // Reached on every finished render frame in which no VK buttons are needed, so
        // showMainMenu and loadInviteSnapshot can run repeatedly.
        ScreenManager.showMainMenu();

        if (GamePrefs.isGPGSConnected()) {
            ClickerGame.getStateManager().loadInviteSnapshot();
        }
    }

    /**
     * Both buttons are centred horizontally, one at y 150 above the other at y 80.
     */
    private void showVkButtons() {
        enterVkButton = new EnterVkButton();
        enterVkButton.setPosition(stage.getWidth() / 2.0f - enterVkButton.getWidth() / 2.0f, 150.0f);
        stage.addActor(enterVkButton);
        enterVkButton.setVisible(true);

        notNowButton = new NotNowButton();
        notNowButton.setPosition(stage.getWidth() / 2.0f - notNowButton.getWidth() / 2.0f, 80.0f);
        stage.addActor(notNowButton);
        notNowButton.setVisible(true);

        vkButtonsShown = true;
    }

    /**
     * Read on each frame in render, once assets are loaded, to choose between showing the buttons
     * and moving on.
     */
    public void setLoadRequested(boolean v) {
        loadRequested = v;
    }

    @Override
    public void dispose() {
        // The texture is owned by this screen, not by the stage, so it is freed here before the
        // stage.
        backgroundTexture.dispose();
        super.dispose();
    }

    @Override
    public void render(float delta) {

        // update() reports true only once all queued assets are loaded; until then this frame only
        // draws the background.
        if (Assets.manager != null && Assets.manager.update()) {

            // Assets.loaded keeps this block to a single run, even though the branch above is
            // taken on every later frame.
            if (!Assets.loaded) {
                ClickerGame.platform.setAssetsLoaded(true);

                Assets.loadRegions();
                Assets.loadFonts();
                Assets.loadSounds();
                Assets.loadParticles();
                Assets.loaded = true;
                SoundEffect.fetchAll();
                Gdx.app.log("ClickerWarsDebug", "LOAD ASSETS FOR " + (System.currentTimeMillis() - Assets.loadStartMillis) + " ms");
            }

            if (ClickerGame.firstLaunch) {
                ScreenManager.showExitScreen(ClickerGame.instance.tutorialController);
                // The hint waits for the screen switch posted above, so it lands on the new
                // screen's stage and not on this one, which is disposed below.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ClickerGame.instance.tutorialController.onHint(HintType.VERSION_UPDATE);
                    }
                });
                Gdx.input.setCatchBackKey(true);
                // This screen disposes itself here. It must not be rendered or resized afterwards,
                // because its texture is freed, so this frame draws nothing more.
                dispose();
                return;
            } else if (loadRequested && !ClickerGame.vkManager.isVkSessionReady()) {
                // The buttons are created only once; without this flag new buttons would pile up
                // every frame.
                if (!vkButtonsShown) {
                    showVkButtons();
                }
            } else {
                hideVkButtons();
            }
        }

        // Skipped on the first-launch path, which has already returned after disposing.
        super.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Removes the previous background so the rebuild below does not stack a second copy on the
        // stage.
        if (backgroundImage != null) {
            stage.getRoot().removeActor(backgroundImage);
        }

        // The background is rebuilt because the stage size may have changed. Z-index 0 keeps it
        // behind the VK buttons added later.
        backgroundImage = new Image(backgroundTexture);

        // Same fit rule as setupBackground, except the centred position is not rounded here.
        if (backgroundImage.getHeight() / backgroundImage.getWidth() > stage.getHeight() / stage.getWidth()) {

            backgroundImage.setScaling(Scaling.fillX);
            backgroundImage.setWidth(stage.getWidth());
        } else {

            backgroundImage.setScaling(Scaling.fillY);
            backgroundImage.setHeight(stage.getHeight());
        }
        backgroundImage.setPosition(stage.getWidth() / 2 - backgroundImage.getWidth() / 2, stage.getHeight() / 2 - backgroundImage.getHeight() / 2);


        stage.addActor(backgroundImage);
        backgroundImage.setZIndex(0);


    }

}

/*
 * Base scene2d screen that owns one Stage and, each frame, clears to opaque black, then acts and
 * draws that stage. On resize it fits the stage to a world 480 units wide whose height follows the
 * screen's aspect ratio, keeping topInset pixels free at the top of the screen.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.ClickerGame;

public class BaseScreen implements Screen {
    protected final Stage stage;
    FPSLogger fpsLogger;

    /**
     * Static, so one value is shared by every screen; ChatPanel also adds it when it works out
     * where to lift its input above the keyboard.
     */
    public static int topInset = 0;

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        int refWidth = 480;
        // World height that keeps the screen's aspect ratio at a width of 480, e.g. a 1080x1920
        // screen gives 1920 * 480 / 1080 = 853.33, cast to 853 below.
        float ar = ((float) Gdx.graphics.getHeight() * refWidth) / Gdx.graphics.getWidth();
        stage.getViewport().setWorldSize(refWidth, (int) ar - topInset * ClickerGame.fontScale);
        // The viewport gets the screen height minus topInset and is then moved up by topInset, so
        // the strip below the top edge stays uncovered.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() - topInset, true);
        stage.getViewport().setScreenPosition(0, topInset);
        stage.getViewport().apply();
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

    public void exitApp() {
        Gdx.app.exit();
    }

    public BaseScreen(Stage stage) {
        this.stage = stage;
        fpsLogger = new FPSLogger();
    }

    public BaseScreen(Viewport vp, Batch bt) {
        this(new Stage(vp, bt));
    }

    public Stage getStage() {
        return this.stage;
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}

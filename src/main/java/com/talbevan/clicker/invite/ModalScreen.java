/*
 * Base for full-screen modal pages: a dark plate along the top, a close button and a centred white
 * title, all pinned to the top edge on each resize. Every frame it clears the screen to white and
 * then updates and draws the stage. The close button calls exitApp, which subclasses override.
 */
package com.talbevan.clicker.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.buttons.PressableGroup;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;

public class ModalScreen extends BaseScreen {

    protected Image darknessPlate;
    protected PressableGroup closeButton;
    protected StyledLabel titleLabel;
    /**
     * The height left below the top plate. ModalScreen declares it, and FriendsListScreen.resize
     * sets it.
     */
    protected int contentHeight;

    public ModalScreen(Viewport port, Batch batch) {
        super(port, batch);
        // Blocks until every queued asset is loaded, so the atlases read below are ready.
        Assets.manager.finishLoading();

        darknessPlate = new HeroIcon(Assets.mainAtlas.findRegion("darkness_up_plate"));
        stage.addActor(darknessPlate);

        closeButton = new PressableGroup(Assets.buttonAtlas.findRegion("close_btn_up")) {
            @Override
            protected void onTap() {
                exitApp();
            }
        };
        stage.addActor(closeButton);

        titleLabel = new StyledLabel(FontStyle.HEAVY_80_B, Color.WHITE);
        stage.addActor(titleLabel);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        darknessPlate.setPosition(0, stage.getHeight() - darknessPlate.getHeight());
        // The close button sits at a fixed x of 425, 55 px below the top. The title is centred on
        // its width at resize time, so text set after a resize keeps the old position until the
        // next resize.
        closeButton.setPosition(425, stage.getHeight() - 55);
        titleLabel.setPosition(stage.getWidth() / 2f - titleLabel.getWidth() / 2f,
                stage.getHeight() - 45);
    }
}

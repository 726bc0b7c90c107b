/*
 * Shows the hero shop with a hidden skill popup on the shared stage, clearing to a fixed colour,
 * advancing the logic timer each frame and returning to the monster screen on Back. skillPopup is
 * static, so each construction replaces the instance other code reaches.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talbevan.clicker.actors.Shop;
import com.talbevan.clicker.actors.SkillPopup;
import com.talbevan.clicker.logic.Logic;

public class ShopScreen extends AbstractScreen {

    Logic logic;
    Color color;

    public Shop shop;

    public static SkillPopup skillPopup;

    public ShopScreen(Logic logic, Stage stage) {
        super(stage);
        this.logic = logic;
        // Parsed from a hex RGB string, used as the clear colour every frame.
        color = Color.valueOf("ecd68a");
        shop = new Shop(logic, stage.getWidth(), stage.getHeight());


        stage.addActor(shop);
        skillPopup = new SkillPopup(stage.getWidth(), stage.getHeight());
        skillPopup.setVisible(false);
        stage.addActor(skillPopup);

        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {                
                if (keycode == Keys.ESCAPE) {
                    Gdx.app.exit();
                }
                if (keycode == Keys.BACK) {
                    back();
                }
                return true;
            }
        });
    }

    @Override
    public void render(float delta) {
        // Unlike the monster screen, time advances here on every frame with no alive check.
        logic.time();
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void back() {
        Clicker.game.setMonster();
    }
}

/*
 * Debug screen that lists figures read from Logic in a table on its stage, with buttons that
 * double the gold or reset the game. Only the gold label listens to Logic; every other value is
 * fixed when the screen is built. A touch that reaches the stage, and is not stopped by a button,
 * returns to the monster screen.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.logic.ClickSum;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

import java.text.DecimalFormat;

public class DebugScreen extends AbstractScreen implements LogicChangeListener {

    Logic logic;
    /**
     * The only value kept up to date after construction, through onChange.
     */
    Label gold;

    public DebugScreen(Logic logic, Stage stage) {
        super(stage);
        this.logic = logic;
        
        Table t = new Table(Assets.skin);

        t.add("DPS:").left();
        t.add(logic.getDPS().toStringWithComma()).left().row();
        t.add("Click Damage:").left();
        t.add(logic.getClickDamage().toStringWithComma()).left().row();
        t.add("GOLD:").left();
        gold = new Label(logic.getScore().toStringWithComma(), Assets.skin);
        t.add(gold).left().row();
        t.add("Clicks:").left();
        t.add("-").left().row();
        t.add("Monster Kills:").left();
        t.add("-").left().row();
        t.add("Total Hero Levels:").left();
        t.add("-").left().row();
        t.add("Highest Zone Ever:").left();
        t.add("-").left().row();
        t.add("Critical Click Chance:").left();
        // Truncates rather than rounds: a chance of 0.105 shows as 10%.
        int n = (int)(logic.getCriticalChance() * 100);
        t.add("" + n +"%").left().row();
        t.add("Critical Click MMultiplier:").left();
        // The cast drops the fraction, so a multiplier of 2.5 shows as 2x.
        n = (int)(logic.getCriticalDamage());
        t.add("" + n + "x").left().row();
        t.add("Level:").left();
        t.add(Integer.toString(logic.getCurrentMonsterLevel())).left().row();
        t.add("Level HP:").left();
        t.add(logic.getCurrentMonsterHPMax().toStringWithComma()).left().row();
        t.add("Level Gold:").left();
        t.add(logic.getCurrentMonsterGold().toStringWithComma()).left().row();
        t.add("Time played since first click:").left();
        t.add("-").left().row();
        t.add("DPS Of All Heroes Multiplier:").left();
        // Shows at most two decimals: 1.5 stays 1.5 and 1.456 becomes 1.46.
        DecimalFormat df = new DecimalFormat("#.##");
        t.add(df.format(logic.getDPSOfAllHeroesMultiplier())).left().row();

        TextButton doubleGold = new TextButton("double gold" , Assets.skin);
        doubleGold.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ClickSum d = logic.getScore();
                // The score label changes through the SCORE listener, not here.
                d = d.mul(2.0);
                logic.setScore(d);
                // Stopping the event keeps it from bubbling to the stage listener, which would
                // otherwise also leave the screen.
                event.stop();
                return false;
            }
        });
        t.add("Double gold").left();
        t.add(doubleGold).right().row();

        TextButton debug = new TextButton("RESET" , Assets.skin);
        debug.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                DebugScreen.this.reset();
                event.stop();
                return false;
            }
        });
        t.add("Reset game").left();
        t.add(debug).right().row();
        
        t.pack();
        
        t.setPosition(0, stage.getHeight()-t.getHeight());
        stage.addActor(t);
        
        // Registers onChange so that score changes redraw the gold label.
        logic.addListener(this);
        
        // назад в игру
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Clicker.game.setMonster();
                event.stop();
                return false;
            }
        });
    }

    /**
     * Swaps in a new GameState through GameState.reset; the labels here are not rebuilt.
     */
    private void reset() {
        GameState.reset();
    }

    @Override
    public void onChange(LogicChangeType type) {
        // Other change types are ignored, as gold is the only live label.
        if (type == LogicChangeType.SCORE)
            gold.setText(logic.getScore().toStringWithComma());
    }

}

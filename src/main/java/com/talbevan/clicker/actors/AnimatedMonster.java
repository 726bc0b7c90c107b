/*
 * Drives the on-screen monster as a three-state machine (still, hit, death) over images that
 * SpriteManager supplies for the current monster level. As a Logic listener, HIT events play a hit
 * and show the damage figure, KILL events start the death animation and spray up to five coins,
 * and GOLD events add one coin. Each act checks whether the hit or death animation has finished,
 * then returns to still or swaps in the next monster. The image is not a stage child, so this
 * actor acts and draws it and forwards its position to SpriteManager.
 */
package com.talbevan.clicker.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talbevan.clicker.ErrorType;
import com.talbevan.clicker.Sounds;
import com.talbevan.clicker.SpriteManager;
import com.talbevan.clicker.logic.ClickSum;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

public class AnimatedMonster extends Actor implements LogicChangeListener {

	public static float SIZE = 328;
	
	static ClickSum five = new ClickSum("5");
	
	AnimatedImage current;
	MonsterState monsterState;
	Logic logic;
	HitAnimation hitAnimation;
	GoldAnimation goldAnimation;
	MonsterFrames currentMonster;
	
	public AnimatedMonster(Logic logic, HitAnimation hitAnimation, GoldAnimation goldAnimation) {
		this.logic = logic;
		this.hitAnimation = hitAnimation;
		this.goldAnimation = goldAnimation;
		setSize(SIZE, SIZE);
		// Sprites must be loaded for the current and maximum level before getMonster is asked for
		// frames.
		loadFirstMonster();

		currentMonster = SpriteManager.getMonster(ErrorType.getMonsterId(logic.getCurrentMonsterLevel()));
		// setState reads currentMonster, so it has to follow the lookup above.
		setState(MonsterState.STILL);
		logic.addListener(this);
	}
	public void loadFirstMonster() {
		SpriteManager.loadFirst(logic.getCurrentMonsterLevel(), logic.getMaxMonsterLevel());
	}
	
	private void setState(MonsterState state) {
		monsterState = state;
		current = currentMonster.getImage(state);
		current.reset();
	}

	/**
	 * Keeps SpriteManager's stored position in step, since the drawn image is not a child of this
	 * actor.
	 */
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		SpriteManager.setPosition(x, y);
	}
	
	public void act(float delta) {
		if (!isVisible())
			return;
		// A hit animation plays once, then the monster goes back to standing.
		if (monsterState == MonsterState.HIT && current.isAnimationFinished())
			setState(MonsterState.STILL);
		
		// When the death animation ends, the monster for Logic's current level is looked up and
		// shown.
		if (monsterState == MonsterState.DEATH && current.isAnimationFinished())
			selectNextMonster();
		
		// The current image is attached to no stage, so its frames and actions advance only
		// through this call.
		current.act(delta);
	}
	
	public void selectNextMonster() {
		// While hidden no image is loaded: currentMonster becomes MonsterFrames.EMPTY and the
		// state is left as it was.
		if (!isVisible())
			currentMonster = MonsterFrames.EMPTY;
		else {
			currentMonster = SpriteManager.getMonster(ErrorType.getMonsterId(logic.getCurrentMonsterLevel()));
			setState(MonsterState.STILL);
			// Restores full opacity after the death fade, then drops the image in from 200 units
			// above over 0.1 s, ending where it started.
			current.addAction(sequence(alpha(1), moveBy(0, 200), moveBy(0, -200, 0.1f)));
		}
	}
	
	public void draw(Batch batch, float parentAlpha) {
		current.draw(batch, parentAlpha);
	}

	public void monsterHit() {
		// Hits arriving during the death animation are ignored.
		if (monsterState != MonsterState.DEATH) {
			Sounds.HIT.play();
			// hit() returning true means the blow killed the monster; otherwise the damage figure
			// is shown, flagged when critical.
			if (logic.hit())
				deathState();
			else {
				setState(MonsterState.HIT);
				hitAnimation.add(logic.getHitDamage().toString(), logic.isHitCritical());
			}
		}
	}
	
	@Override
	public void onChange(LogicChangeType type) {
		switch (type) {
		
		case KILL:
			deathState();
			ClickSum gold = logic.getLastInc();
			// One coin per unit of the last gold gain, capped at five: a gain of 3 spawns 3 coins,
			// a gain of 120 spawns 5.
			for (int i = 0; i < (gold.GE(five) ? 5 : gold.getValue()); i++)
				goldAnimation.add();
			break;
		case HIT: 
			monsterHit();
			break;
		case GOLD:
			goldAnimation.add();
		default:
			break;
		}
	}
	
	private void deathState() {
		Sounds.DEATH.play();
		setState(MonsterState.DEATH);
		// Stays fully opaque for 0.3 s, then fades out over 0.15 s; act waits for the animation
		// frames, not this fade, before switching.
		current.addAction(sequence(alpha(1), delay(0.3f), alpha(0, 0.15f)));
	}
	
	public boolean isAlive() {
		return monsterState != MonsterState.DEATH;
	}
	
}

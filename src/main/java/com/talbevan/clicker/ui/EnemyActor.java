/*
 * Draws and drives the monster the player clicks. It holds the current AnimState and the
 * AnimatedSprite the skin supplies for that state. act advances the sprite, returns from hit to
 * still when the hit pass finishes, and respawns when the death pass finishes. Game logic events
 * trigger the death animation and the coin and heart effects, while onHit forwards clicks to the
 * logic and shows damage on the hud.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.talbevan.clicker.ErrorType;
import com.talbevan.clicker.MonsterManager;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;

//Отображение монстра
public class EnemyActor extends Actor implements GameEventListener2 {

	public static float SIZE = 328;

	/** The current animation state of the monster. */
	AnimState state;

	/** The animation currently being displayed. */
	AnimatedSprite sprite;

	GameLogic logic;
	Pentagram hud;
	CoinShower goldEffect;
	CoinShower hitEffect;

	AnimationSet skin;

	static BigNumber MAX_KILL_COINS = new BigNumber("5");

	public EnemyActor(GameLogic logic, Pentagram hud, CoinShower goldEffect,
			CoinShower fireEffect) {
		this.logic = logic;
		this.hud = hud;

		this.goldEffect = goldEffect;
		this.hitEffect = fireEffect;

		setSize(SIZE, SIZE);
		// Monster data is loaded before the first MonsterManager.get below.
		loadMonsters();

		skin = MonsterManager.get(ErrorType
				.getMonsterId(logic.getCurrentLevel()));
		setState(AnimState.STILL);

		logic.addListener(this);
	}

	private void setState(AnimState state) {
		this.state = state;
		// The sprite comes from the skin, so changing state can swap the sprite object. Its clock
		// restarts so that isFinished counts from this state change.
		sprite = skin.getFrames(state);
		sprite.resetTime();

		if (state == AnimState.STILL) {
			// Dropping leftover actions and snapping to the actor's position cancels any fade or
			// drop in progress. respawn adds its drop-in after this call.
			sprite.clearActions();
			sprite.setPosition(getX(), getY());
		}
	}

	private void onHearts() {
		if (ScreenManager.isLevelScreen()) {
			// Spawns at most five heart effects, each delayed by 3.
			int n = Math.min(5, logic.getPendingReward());
			for (int i = 0; i < n; i++) {
				hitEffect.spawnDelayed(3);
			}
		}
	}

	private void onKill() {
		if (ScreenManager.isLevelScreen()) {
			BigNumber score = logic.getScoreSnapshot();
			// Above 5 the count is capped at 5. Otherwise the mantissa drives the loop, and a
			// fractional value rounds up, so 2.5 spawns 3 coins.
			double coins = score.isGreaterThan(MAX_KILL_COINS) ? 5 : score
					.getMantissa();
			for (int i = 0; i < coins; i++) {
				goldEffect.spawn();
			}
			// Adds 20 extra coins on top of the normal count when isMimzeeKill is true.
			if (logic.isMimzeeKill()) {
				for (int i = 0; i < 20; i++) {
					goldEffect.spawn();
				}
			}
		}
	}

	private void onDeath() {
		SoundEffect.DEATH.play();

		setState(AnimState.DEATH);

		// Keeps the corpse fully visible for 0.3 seconds, then fades it out over 0.15 seconds. act
		// respawns once the death animation itself finishes.
		sprite.addAction(Actions.sequence(Actions.alpha(1),
				Actions.delay(0.3f), Actions.alpha(0, 0.15f)));
	}

	public void loadMonsters() {
		MonsterManager.load(logic.getCurrentLevel(), logic.getMaxLevel());
	}

	@Override
	public void onEvent(GameEvent2 e) {
		switch (e) {
		// The death animation starts before the coins are spawned.
		case KILL:
			onDeath();
			onKill();
			break;
		case HIT:
			onHit(false);
			break;
		case GOLD:
			goldEffect.spawnDelayed(0.4f);
			break;
		case HEARTS:
			onHearts();
		default:
			break;
		}
	}

	public void onHit(boolean crit) {
		// Clicks are ignored while the death animation plays, so a dying monster cannot be hit
		// again.
		if (state != AnimState.DEATH) {
			SoundEffect.HIT.play();
			// A true result leaves the state untouched here. In this class, only the KILL event
			// path starts the death animation.
			if (logic.clickMonster(crit)) {
				// Death
			} else {
				setState(AnimState.HIT);
				// showDamage gets the click gain as text and whether the logic marked the hit as
				// critical.
				hud.showDamage(logic.getClickGain().toString(), logic.isCritHit());
			}
		}
	}

	@Override
	public void act(float delta) {
		// Nothing advances while the actor is hidden, so a hidden monster keeps its current frame
		// and state.
		if (isVisible()) {
			// Continued processing of the animation after hitting
			if (state == AnimState.HIT && sprite.isFinished()) {
				setState(AnimState.STILL);
			}
			// Switch to the next monster after his death
			if (state == AnimState.DEATH && sprite.isFinished()) {
				respawn();
			}

			sprite.act(delta);
		}
	}

	public void respawn() {
		if (isVisible()) {
			// While isMimzeeActive is true, the treasure skin replaces the level's monster.
			this.skin = logic.isMimzeeActive() ? MonsterManager.getTreasure()
					: MonsterManager.get(ErrorType.getMonsterId(logic
							.getCurrentLevel()));
			setState(AnimState.STILL);

			// Drop-in: move to the actor position at full opacity, jump 200 up instantly, then
			// slide 200 down over 0.1 seconds.
			sprite.addAction(Actions.sequence(Actions.moveTo(getX(), getY()),
					Actions.alpha(1), Actions.moveBy(0, 200), Actions
							.moveBy(0, -200, 0.1f)));
		} else {
			// A hidden actor only gets the empty set here, with no state change or sprite swap.
			skin = AnimationSet.EMPTY;
		}
	}

	public boolean isAlive() {
		return state != AnimState.DEATH;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		sprite.draw(batch, parentAlpha);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Each move also passes the new position to MonsterManager.
		MonsterManager.resize(x, y);
	}
}

/*
 * Spawns pooled coin icons near the centre of its area and flings each along a CoinArcAction to a
 * random x. After a delay it fades the coin out, then removes it and returns it to the pool. A
 * pointer passing over a coin plays the gold sound and hides it.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.talbevan.clicker.SoundEffect;

public class CoinShower extends Group {
	
	Pool<HeroIcon> coinPool;
	/**
	 * This is the vertical baseline that spawn heights are offset from.
	 */
	float baseY = 200;
	
	public CoinShower(float w, float h, final TextureRegion region) {
		setSize(w, h);
		
		coinPool = new Pool<HeroIcon>() {
			@SuppressWarnings("deprecation")
			protected HeroIcon createCoin() {
				final HeroIcon icon = new HeroIcon(region);
				// The listener uses enter, so a coin is collected when a pointer moves onto it,
				// without a tap.
				icon.addListener(new ClickListener() {
					@Override
					public void enter(InputEvent event, float x, float y,
							int pointer, Actor fromActor) {
						collectCoin(icon);
					}
				});
				return icon;
			}

			@Override
			protected HeroIcon newObject() {
				return createCoin();
			}			
		};
		
	}
	
	private void collectCoin(HeroIcon icon) {
		SoundEffect.GOLD.play();
		icon.setVisible(false);
	}
	
	@SuppressWarnings("deprecation")
	public void spawn() {
		spawnDelayed(0.7f);
	}
	
	@SuppressWarnings("deprecation")
	public void spawnDelayed(float delay) {
		final HeroIcon coin = coinPool.obtain();
		// Math.random() is in [0, 1), so h is in (-10, 20] and coins start between y 190 and 220.
		float h = 20 - (float)Math.random() * 30;
		coin.setPosition(getWidth()/2, baseY + h);
		// A pooled coin may come back after fading to zero, so its alpha is restored here.
		coin.getColor().a = 1f;
		addActor(coin);
		
		float targetX = (float)(Math.random() * getWidth());
		float targetY = (float)(Math.random());
		CoinArcAction mainAction = Actions.action(CoinArcAction.class);
		// The target y is h itself, not baseY + h. For example, h = 5 moves the coin from y 205
		// down to y 5.
		mainAction.setTarget(targetX, h);
		mainAction.setDuration(0.5f);
		coin.addAction(Actions.sequence(
				mainAction,
				Actions.delay(delay),
				Actions.alpha(0, 0.5f),
				new RunnableAction() {
					
					@Override
					public void run() {
						// The coin may have been hidden by collectCoin, so it is shown again
						// before it goes back to the pool.
						coin.setVisible(true);
						removeActor(coin);
						coinPool.free(coin);
					}
				}
		));
	}
	
}

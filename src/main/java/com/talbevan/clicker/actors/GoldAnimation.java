/*
 * Pooled coin burst: add takes a coin from the pool, throws it from near the group's center toward
 * a random point along its bottom with GoldAction, holds it, fades it, then removes it and returns
 * it to the pool. A pointer entering a coin plays the gold sound and hides it, but the coin keeps
 * its action and is still recycled when the sequence ends.
 */
package com.talbevan.clicker.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.SoundEffect;

public class GoldAnimation extends Group {

	
	//Start position for each coin changes by 40
	float startY = 200;
	Pool<HeroIcon> pool;
	
    public GoldAnimation(final float width, float height) {
    	setSize(width, height);
    	
    	pool = new Pool<HeroIcon>() {
    		
    		@Override
    		protected HeroIcon newObject() {
    			
    			final HeroIcon coin = new HeroIcon(Assets.coin);
    			coin.addListener(new ClickListener() {
    				@Override
    				public void enter(InputEvent event, float x, float y,
    						int pointer, Actor fromActor) {
    					// enter fires when a pointer moves onto the coin, so dragging across coins
    					// collects them without tapping each one.
    					removeCoin(coin);
    				}
    			});
    			
    			return coin;
    		}
    	};
    }
    
    public void add() {
    	final HeroIcon coin = pool.obtain();
    	// Starts at mid-width, with y picked randomly between 180 and 220.
    	coin.setPosition(getWidth() / 2, startY + 20 - (float)(Math.random() * 40));
    	// Pooled coins come back fully faded, so their opacity has to be restored.
    	coin.getColor().a = 1;
    	addActor(coin);
    	
    	float dx = (float)(Math.random() * getWidth());
    	float f = (float)(Math.random() * 20);
    	GoldAction action = action(GoldAction.class);
    	// Lands at a random x across the width and a y between -20 and 20.
    	action.setPosition(dx, 20 - (float)(Math.random() * 40));
    	action.setDuration(0.5f);
    	// 0.5 s flight, 0.7 s rest, 0.5 s fade, then cleanup.
    	coin.addAction(sequence(action, 
    		delay(0.7f), alpha(0, 0.5f),
    		new RunnableAction() {
    			public void run() {
    				// Visibility is restored before the coin returns to the pool, since a
    				// collected coin was hidden.
    				coin.setVisible(true);
    				removeActor(coin);
    				pool.free(coin);
    			}
    		}
    	));
    } 
    
    private void removeCoin(HeroIcon coin) {
    	SoundEffect.GOLD.play();
    	coin.setVisible(false);
    }
    
}

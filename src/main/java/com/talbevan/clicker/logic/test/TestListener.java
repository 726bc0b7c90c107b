/*
 * Change listener that, on each notification, records whether shop hero 1 can be bought and its
 * comma-formatted cost, for printing later.
 */
package com.talbevan.clicker.logic.test;

import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;
import com.talbevan.clicker.logic.ShopHero;

public class TestListener implements LogicChangeListener {
	
	Logic logic;
	
	/**
	 * Stays null until the first onChange, so print before then outputs null.
	 */
	String cost;
	
	public TestListener(Logic logic) {
		this.logic = logic;
	}

	@Override
	public void onChange(LogicChangeType type) {
		ShopHero hero = logic.getShopHero(1);
		cost = (hero.isCanBuy() ? "[ON]" : "[OFF]") + " " + hero.getCost().toStringWithComma();
	}
	
	public void print() {
		System.out.println(cost);
	}
}

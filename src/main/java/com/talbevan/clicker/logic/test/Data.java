/*
 * Plain record of one hero: id, image, name, damage mode, cost and damage as strings, description
 * and upgrades.
 */
package com.talbevan.clicker.logic.test;

import com.talbevan.clicker.logic.DamageMode;

public class Data {
	int id;
	String image;
	String name;
	DamageMode type;
	String cost;
	String damage;
	String description;
	UpgradeData[] upgrades;
}

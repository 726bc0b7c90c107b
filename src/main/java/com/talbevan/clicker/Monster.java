/*
 * Holds only a package-private name field and has no behaviour of its own.
 */
package com.talbevan.clicker;

public class Monster {
	String name;
	
}

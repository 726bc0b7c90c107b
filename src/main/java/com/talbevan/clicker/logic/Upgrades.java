/*
 * Declares an empty class with no members.
 */
package com.talbevan.clicker.logic;

public class Upgrades {

}

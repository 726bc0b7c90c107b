/*
 * Top-level holder for an array of hero Data records.
 */
package com.talbevan.clicker.logic.test;

public class Heroes {
	public Data[] heroes;
}

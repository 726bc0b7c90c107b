/*
 * JUnit tests for ClickSum parsing of suffixed strings, its arithmetic and its toString format,
 * plus a Json dump of a GameState.
 */
package com.talbevan.clicker.logic.test;

import com.badlogic.gdx.utils.Json;
import com.talbevan.clicker.GameState;
import com.talbevan.clicker.logic.ClickSum;

import junit.framework.TestCase;

public class Test1 extends TestCase {

	public void testClickSum() {
		ClickSum gold = new ClickSum("1K");
		assertEquals(Double.valueOf(1000.0), Double.valueOf(gold.getValue()));
		assertEquals(0, gold.getDigit());
		// 1K is normalized to plain digits, so digit is 0 and the text has no suffix.
		assertEquals("1000", gold.toString());

		ClickSum gold2 = new ClickSum("1K");
		gold.add(gold2);
		assertEquals("2000", gold.toString());

		gold.mul(2.0);
		assertEquals("4000", gold.toString());

		gold.setValue("1");
		assertEquals("1", gold.toString());

		gold.setValue("99565K");
		assertEquals("99565K", gold.toString());

		// 99565K plus 3000K is 102565K, printed as 102M; the next add gives 105565K, printed as
		// 105M, so printing drops the part below the suffix.
		gold.add(new ClickSum("3000K"));
		assertEquals("102M", gold.toString());

		gold.add(new ClickSum("3000K"));
		assertEquals("105M", gold.toString());

		gold.setValue("2K");
		// 2K minus 1K prints 1000, and subtracting 1 more crosses down to 999.
		gold.sub(new ClickSum("1K"));
		assertEquals("1000", gold.toString());

		gold.sub(new ClickSum("1"));
		assertEquals("999", gold.toString());
	}

	/**
	 * No assertion; it passes unless Json serialization throws, and only prints the result.
	 */
	public void testFiles() {
		GameState s = new GameState();
		s.setScore(new ClickSum("12345K"));

		Json json = new Json();

		System.out.println(json.prettyPrint(s));
	}

	public void  testNormalization() {
		assertEquals("1000", new ClickSum("1K").toString());
		assertEquals("102M", new ClickSum("102123K").toString());
	}
	
	public void testDiv() {
		ClickSum s = new ClickSum("10");
		ClickSum d = new ClickSum("10");
		assertEquals("1", s.div(d).toString());
		
		assertEquals("3", new ClickSum("99").div(new ClickSum("33")).toString());
		
		// 1 / 2 prints 0, yet doubling that quotient prints 1, so div keeps the fraction and only
		// toString truncates it.
		assertEquals("0", new ClickSum("1").div(new ClickSum("2")).toString());
		assertEquals("1", new ClickSum("1").div(new ClickSum("2")).mul(2.0).toString());
		
		assertEquals("100K", new ClickSum("200K").div(new ClickSum("2")).toString());
		
		
		// 1000K times 1000K is 10^12, printed as 1000B; dividing back gives 1000K.
		assertEquals("1000B", new ClickSum("1000K").mul((new ClickSum("1000K"))).toString());
		assertEquals("1000K", new ClickSum("1000B").div((new ClickSum("1000K"))).toString());
		
		// 1000K / 1000M is 0.001, which prints as 0.
		assertEquals("0", new ClickSum("1000K").div((new ClickSum("1000M"))).toString());
	}

}

/*
 * Serves monster ids per level from monsters.txt, which init must read first; levels count from 1.
 * getMonsterId keeps one shared cursor: a new level restarts it at 0, while the same level walks
 * on and wraps.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The monster-id table: line N of monsters.txt lists the monster ids of level N.
 */
public class ErrorType {

	static int currentLevel;
	
	static int [][] id;

	static int current = 0;

	public static int getMonsterId(int level) {
		if (level != currentLevel) {
			currentLevel = level;
			current = 0;
		} else if (current >= id[currentLevel - 1].length) {
			current = 0;
		}
		// For a level whose ids are 5,7, three calls in a row give 5, then 7, then 5.
		return id[currentLevel - 1] [current++];
	}

	public static void init() {
		FileHandle file = Gdx.files.internal("monsters.txt");
		String data = file.readString();
		String[] levelString = data.split("\r\n");
		id = new int[levelString.length] [];
		for (int level = 1; level <= levelString.length; level++) {
			String[] numbers = levelString[level - 1].split(",");
			id[level - 1] = new int[numbers.length];
			for (int i = 0; i < numbers.length; i++) {
				id[level - 1][i] = Integer.parseInt(numbers[i].trim());
			}
		}
	}

	public static int [] resolveIds(int level) {
		return id[level - 1];
	}
}

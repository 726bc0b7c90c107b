/*
 * JUnit test that writes atlas files m1 to m50, each made of a first line naming its own image
 * followed by the text of the base atlas m.atlas.
 */
package com.talbevan.clicker.logic.test;

import com.badlogic.gdx.files.FileHandle;

import junit.framework.TestCase;

public class Generator extends TestCase {

	public void testWriteMonsterAtlases() {
		FileHandle baseAtlas = new FileHandle(
				"d:/devstudio/android/clicker1/android/assets/monsters/m.atlas");

		for (int i = 1; i <= 50; i++) {
			String name = "monsters" + i + ".png" + '\n';

			FileHandle atlas = new FileHandle(
					"d:/devstudio/android/clicker1/android/assets/monsters/m" + i
							+ ".atlas");

			// false overwrites any earlier file; the next write appends the base atlas after the
			// name line.
			atlas.writeString(name, false);
			atlas.writeString(baseAtlas.readString(), true);
		}
	}
}

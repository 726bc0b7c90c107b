/*
 * Appends a line to the local file log.txt, prefixed with the current time as hours, minutes,
 * seconds and milliseconds, with no separator before the message.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogNotification {

	public static void log(String log) {
		FileHandle file = Gdx.files.local("log.txt");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
		file.writeString(sdf.format(new Date()) + log + "\n", true);
	}
}

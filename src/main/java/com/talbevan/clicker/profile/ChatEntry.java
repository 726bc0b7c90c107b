/*
 * Turns one chat line to and from JSON. fromJson fills a default for each missing key and builds a
 * Profile only when a "sender" object is present; write emits the same keys. Language and date can
 * be set and written but not read back from a ChatEntry.
 */
package com.talbevan.clicker.profile;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Date;

/**
 * One chat line. JSON form: {"id", "ln", "text", "date" (ms), "sender": {"uuid", "nickname"}}.
 */
public class ChatEntry {

    private long id;
    private String language;
    private String text;
    private Date date;
    private Profile sender;

    public static ChatEntry fromJson(JsonValue value) {
        ChatEntry entry = new ChatEntry();
        // A missing "id" reads as -1, a missing "text" as an empty string and a missing "date" as
        // 0, the epoch.
        entry.setId(value.getLong("id", -1L));
        entry.setLanguage(value.getString("ln", null));
        entry.setText(value.getString("text", ""));
        entry.setDate(new Date(value.getLong("date", 0L)));
        JsonValue sender = value.get("sender");
        // A line without "sender" keeps a null sender; a sender object with missing keys still
        // gives a Profile, with null uuid or nickname.
        if (sender != null) {
            entry.setSender(new Profile(sender.getString("uuid", null), sender.getString("nickname", null)));
        }
        return entry;
    }

    /**
     * Writes a named object, so json must already be inside an open object when this is called.
     */
    public void write(Json json, String name) {
        json.writeObjectStart(name);
        json.writeValue("id", id);
        json.writeValue("ln", language);
        json.writeValue("text", text);
        // A null date is written as 0, so after fromJson it comes back as the epoch, not as null.
        json.writeValue("date", date == null ? 0L : date.getTime());
        // With no sender the "sender" key is left out, which fromJson reads back as a null author.
        if (sender != null) {
            json.writeObjectStart("sender");
            json.writeValue("uuid", sender.getUserId());
            json.writeValue("nickname", sender.getName());
            json.writeObjectEnd();
        }
        json.writeObjectEnd();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Profile getAuthor() {
        return sender;
    }

    public void setSender(Profile sender) {
        this.sender = sender;
    }
}

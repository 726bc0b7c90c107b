package com.talbevan.clicker.logic.json;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The invites file: last invite time by VK user id (both as text) and the two VK hero levels.
 */
public class VkSave {

    /**
     * Both sides are text, so callers convert ids and times themselves.
     */
    public ObjectMap<String, String> map = new ObjectMap<String, String>();
    public int heroLevel1;
    public int heroLevel2;
}

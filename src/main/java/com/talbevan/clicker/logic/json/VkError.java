package com.talbevan.clicker.logic.json;

/**
 * A failed VK wall post as reported to the server ("vk_error").
 */
public class VkError {

    /**
     * The field names are the keys of the "vk_error" report.
     */
    String androidId;
    long ownId;
    String description;

    public VkError(String androidId, long ownId, String description) {
        this.androidId = androidId;
        this.ownId = ownId;
        this.description = description;
    }
}

package com.talbevan.clicker;

/**
 * A cloud save: the save format version and the encoded state, written as "version:payload".
 */
public class SaveEnvelope {

    private int version;
    private String payload;
    private boolean valid;

    public SaveEnvelope(int version, String payload) {
        this.version = version;
        this.payload = payload;
        this.valid = true;
    }

    /**
     * Text without a numeric version before the separator, or with nothing after it, is invalid.
     */
    public SaveEnvelope(String data) {
        int separator = data == null ? -1 : data.indexOf(':');
        // No colon, a colon first or a colon last leaves it invalid, with version 0 and payload
        // null. "3:abc" gives 3 and "abc".
        if (separator <= 0 || separator == data.length() - 1) return;
        try {
            version = Integer.parseInt(data.substring(0, separator));
        } catch (NumberFormatException e) {
            return;
        }
        // Split at the first colon, so the payload may hold colons: "3:a:b" gives payload "a:b".
        payload = data.substring(separator + 1);
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    public int getVersion() {
        return version;
    }

    public String getPayload() {
        return payload;
    }

    public String serialize() {
        return version + ":" + payload;
    }
}

package com.talbevan.clicker.logic.json;

/**
 * The install referrer of this device as reported to the server ("install").
 */
public class InstallReferrer {

    /**
     * Json writes fields by name, so renaming one renames its key.
     */
    String androidId;
    String referrer;

    public InstallReferrer(String androidId, String referrer) {
        this.androidId = androidId;
        this.referrer = referrer;
    }
}

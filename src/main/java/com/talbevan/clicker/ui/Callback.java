/*
 * No-argument action that PopupDialog runs when its popup is tapped.
 */
package com.talbevan.clicker.ui;

public interface Callback {
    void call();
}

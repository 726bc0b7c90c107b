/*
 * Declares two no-argument callbacks, onHit and onKill, for implementers to receive.
 */
package com.talbevan.clicker.actors;

public interface HitListener {
    public void onKill();

    public void onHit();
}

/*
 * Base group whose subclasses define how setActive switches them on or off.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group with activation state
 */
public abstract class ToggleActor extends Group {
    abstract public void setActive(boolean active);
}

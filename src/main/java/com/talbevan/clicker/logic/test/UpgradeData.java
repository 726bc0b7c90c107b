/*
 * Plain holder for an upgrade's text fields, type, value, id and level.
 */
package com.talbevan.clicker.logic.test;

import com.talbevan.clicker.logic.UpgradeType;

public class UpgradeData {

    String name;
    String description;
    String cost;
    String effect;

    UpgradeType type;
    float value;

    int id;
    int level;

}

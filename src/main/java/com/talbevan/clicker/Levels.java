/*
 * Declares an empty Levels class with no fields or methods.
 */
package com.talbevan.clicker;

public class Levels {
}

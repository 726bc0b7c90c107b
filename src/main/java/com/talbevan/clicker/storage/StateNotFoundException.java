package com.talbevan.clicker.storage;

/**
 * There is no save to read.
 */
public class StateNotFoundException extends Exception {
}

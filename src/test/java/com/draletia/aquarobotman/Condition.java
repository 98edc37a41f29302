package com.draletia.aquarobotman;

/**
 * What a test waits for; each test's waitFor checks it until it holds or time runs out.
 */
public abstract class Condition {

    public abstract boolean holds();
}

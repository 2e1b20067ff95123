/*
 * Declares one parameterless check() method that returns a boolean.
 */
package com.ralneza.bodysensor.screens.dialog;

public interface Checker {

    public boolean check();
}

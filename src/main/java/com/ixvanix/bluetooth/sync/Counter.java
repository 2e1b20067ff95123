/*
 * A mutable pair of public ints, passed as the time arguments of sendAlerts.
 */
package com.ixvanix.bluetooth.sync;

public class Counter {
    public int first;
    public int second;
}

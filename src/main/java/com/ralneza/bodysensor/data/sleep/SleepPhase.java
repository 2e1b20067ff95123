/*
 * Base of the sleep phases; every transition returns a new phase that carries a running depth
 * total.
 */
package com.ralneza.bodysensor.data.sleep;

public abstract class SleepPhase {

    /**
     * Starts at 0 and only grows through the steps the shown transitions add.
     */
    protected float depth;

    public float getDepth() {
        return depth;
    }

    public abstract SleepPhase deepen();

    public abstract SleepPhase lighten();

    public abstract SleepPhase wake();
}

/*
 * Moves on from a deep phase: each transition returns a new phase whose depth is this depth plus a
 * fixed step (1 to deepen, 0.8 to lighten, 0.7 to wake), leaving this object unchanged.
 */
package com.ralneza.bodysensor.data.sleep;

public class DeepPhase extends SleepPhase {
    @Override
    public SleepPhase deepen() {
        DeepPhase newDeepPhase = new DeepPhase();

        // Example: deepening from depth 2 gives a new deep phase at depth 3.
        newDeepPhase.depth = depth + 1;
        return newDeepPhase;
    }

    @Override
    public SleepPhase lighten() {
        LightPhase newLightPhase = new LightPhase();

        newLightPhase.depth = depth + 0.8f;
        return newLightPhase;
    }

    @Override
    public SleepPhase wake() {
        WakePhase newWakePhase = new WakePhase();

        newWakePhase.depth = depth + 0.7f;
        return newWakePhase;
    }
}

/*
 * Moves on from a light phase: each transition returns a new phase whose depth is this depth plus
 * 0.9 to deepen, 0.5 to lighten or 0.6 to wake.
 */
package com.ralneza.bodysensor.data.sleep;

public class LightPhase extends SleepPhase{
    @Override
    public SleepPhase deepen() {
        DeepPhase newDeepPhase = new DeepPhase();

        // Example: depth 1 deepened gives 1.9.
        newDeepPhase.depth = depth + 0.9f;
        return newDeepPhase;
    }

    @Override
    public SleepPhase lighten() {
        LightPhase newLightPhase = new LightPhase();

        newLightPhase.depth = depth + 0.5f;
        return newLightPhase;
    }

    @Override
    public SleepPhase wake() {
        WakePhase newWakePhase = new WakePhase();

        newWakePhase.depth = depth + 0.6f;
        return newWakePhase;
    }
}

/*
 * Moves on from a still phase: deepening adds 1 and lightening adds 0.6 to the depth, while waking
 * returns a wake phase with the depth unchanged.
 */
package com.ralneza.bodysensor.data.sleep;

public class StillPhase extends SleepPhase {
    @Override
    public SleepPhase deepen() {
        DeepPhase newDeepPhase = new DeepPhase();

        newDeepPhase.depth = depth + 1;
        return newDeepPhase;
    }

    @Override
    public SleepPhase lighten() {
        LightPhase newLightPhase = new LightPhase();

        newLightPhase.depth = depth + 0.6f;
        return newLightPhase;
    }

    @Override
    public SleepPhase wake() {
        WakePhase newWakePhase = new WakePhase();

        // Adding 0 means that waking from stillness keeps the depth total as it was.
        newWakePhase.depth = depth + 0.0f;
        return newWakePhase;
    }
}

/*
 * Moves on from a wake phase: deepening adds 0.8 and lightening adds 0.6 to the depth, while
 * staying awake copies the depth into a new wake phase.
 */
package com.ralneza.bodysensor.data.sleep;

public class WakePhase extends SleepPhase {
    @Override
    public SleepPhase deepen() {
        DeepPhase newDeepPhase = new DeepPhase();

        newDeepPhase.depth = depth + 0.8f;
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

        newWakePhase.depth = depth + 0;
        return newWakePhase;
    }
}

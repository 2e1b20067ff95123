/*
 * Receives a sync's progress, finish and failure, plus button press events.
 */
package com.ixvanix.bluetooth.sync;

public interface SyncListener {

    void onProgress(int completed, int total);

    void onButtonPressed();

    void onSyncFinish();

    void onButtonLongPressed();

    void onSyncFailed();

}

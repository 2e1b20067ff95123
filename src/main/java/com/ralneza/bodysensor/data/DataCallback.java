/*
 * Callback with a single no-argument method, run to signal that data has changed.
 */
package com.ralneza.bodysensor.data;

public interface DataCallback {
	void onDataChanged();
}

/*
 * Callback handed a data type and a data field for each result.
 */
package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;

public interface ResultCallback {
    void onResult(DataType dataType, DataField dataField);
}

package com.ralneza.bodysensor.util;

import com.ixvanix.bluetooth.DeviceType;
import com.ixvanix.bluetooth.dao.DeviceRecord;
import com.ixvanix.bluetooth.dao.DeviceRepository;
import com.ralneza.bodysensor.MXWApp;

/**
 * The app's kind of a paired device, from the model its scan recorded: 2 a watch, 1 a capsule,
 * 0 unknown.
 */
public class DeviceTypeResolver {

    public static int resolveType(String address) {
        DeviceRecord record = DeviceRepository.getInstance(MXWApp.getContext()).findByAddress(address);
        // A device that no scan has recorded counts as unknown.
        if (record == null) {
            return 0;
        }
        // Model codes without a case of their own fall through to 0.
        switch (DeviceType.fromCode(record.getModel())) {
            case POWER_WATCH_1A2B:
            case POWER_WATCH_3A4D:
                return 2;
            case ENERGY_CAPSULE_4C2D:
                return 1;
            default:
                return 0;
        }
    }
}

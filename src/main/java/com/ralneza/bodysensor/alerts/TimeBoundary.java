/*
 * Selects which end of the out-of-range quiet window a picker edits.
 */
package com.ralneza.bodysensor.alerts;

/**
 * 脱离范围报警-时间类型（开始或结束）
 *
 */
enum TimeBoundary {
    TIME_START,
    TIME_END
}

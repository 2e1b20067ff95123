/*
 * Holds one static array with two e entries, an hq and an hr, created when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hp {
    static final e[] a = {new hq(e.a("")), new hr(e.a(""))};
}

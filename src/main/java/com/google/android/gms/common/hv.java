/*
 * Holds one static array with two e entries, an hw and an hx, created when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hv {
    static final e[] a = {new hw(e.a("")), new hx(e.a(""))};
}

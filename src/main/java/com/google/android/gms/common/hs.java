/*
 * Holds one static array with two e entries, an ht and an hu, created when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hs {
    static final e[] a = {new ht(e.a("")), new hu(e.a(""))};
}

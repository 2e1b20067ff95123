/*
 * Holds one static array with two e entries, an hz and an ia, created when the class is
 * initialized.
 */
package com.google.android.gms.common;

final class hy {
    static final e[] a = {new hz(e.a("")), new ia(e.a(""))};
}

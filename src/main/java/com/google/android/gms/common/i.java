/*
 * Holds one static array with two e entries, a j and a k, created when the class is initialized.
 */
package com.google.android.gms.common;

final class i {
    static final e[] a = {new j(e.a("")), new k(e.a(""))};
}

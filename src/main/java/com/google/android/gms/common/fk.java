package com.google.android.gms.common;

/**
 * Holds one static, shared array of two e instances, an fl then an fm, each built from the bytes
 * e.a returns.
 */
final class fk {

    static final e[] a = new e[]{
            new fl(e.a("")),
            new fm(e.a(""))
    };
}

// Stand-in for a Play services internal (a certificate of a set): no registry serves it.
package com.google.android.gms.common;

abstract class fd extends e {

    fd(byte[] keyBytes) {
    }

    protected abstract byte[] b();
}

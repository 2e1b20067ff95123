// Stand-in for a Play services internal (a certificate of a set): no registry serves it.
package com.google.android.gms.common;

final class hw extends fd {

    hw(byte[] keyBytes) {
        super(keyBytes);
    }

    @Override
    protected byte[] b() {
        return e.a("");
    }
}

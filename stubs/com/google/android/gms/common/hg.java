// Stand-in for a Play services internal (a certificate of a set): no registry serves it.
package com.google.android.gms.common;

final class hg extends fd {

    hg(byte[] keyBytes) {
        super(keyBytes);
    }

    @Override
    protected byte[] b() {
        return e.a("");
    }
}

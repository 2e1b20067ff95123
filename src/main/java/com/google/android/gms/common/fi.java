/*
 * Extends fd, passing the constructor's bytes straight to super and overriding b to return what
 * e.a yields for its string literal.
 */
package com.google.android.gms.common;

final class fi extends fd {

    fi(byte[] keyBytes) {
        super(keyBytes);
    }

    @Override
    protected byte[] b() {
        return e.a("");
    }
}

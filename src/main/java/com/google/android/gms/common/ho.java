/*
 * Forwards its constructor bytes to fd and overrides b() to return the bytes from e.a.
 */
package com.google.android.gms.common;

final class ho extends fd {
    ho(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return e.a("");
    }
}

/*
 * Subclass of fd; its b() override returns bytes computed by e.a from a fixed string literal.
 */
package com.google.android.gms.common;

final class fp extends fd
{
    fp( byte[] pubKeyData )
    {
        super( pubKeyData );
    }

    @Override
    protected byte[] b()
    {
        return e.a("");
    }
}

/*
 * Subclass of fd; its b() override returns bytes computed by e.a from a fixed string literal.
 */
package com.google.android.gms.common;

final class fm extends fd
{
    fm( byte[] pubKeyData )
    {
        super( pubKeyData );
    }

    @Override
    protected byte[] b()
    {
        return e.a("");
    }
}

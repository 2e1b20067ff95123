/*
 * Keeps a shared static array of two e elements, one fo and one fp, each given e.a output.
 */
package com.google.android.gms.common;

final class fn
{
    static final e[] a =
    {
        new fo( e.a("") ),
        new fp( e.a("") )
    };
}

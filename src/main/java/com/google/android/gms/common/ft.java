/*
 * Keeps a shared static array of two e elements, built as fu and fv from e.a output.
 */
package com.google.android.gms.common;

final class ft
{
    static final e[] a =
    {
        new fu( e.a("") ),
        new fv( e.a("") )
    };
}

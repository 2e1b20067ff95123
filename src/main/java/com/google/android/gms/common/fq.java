/*
 * Keeps a shared static array of two e elements, built as fr and fs from e.a output.
 */
package com.google.android.gms.common;

final class fq
{
    static final e[] a =
    {
        new fr( e.a("") ),
        new fs( e.a("") )
    };
}

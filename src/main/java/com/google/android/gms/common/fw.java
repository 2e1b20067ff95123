/*
 * Keeps a shared static array of two e elements, built as fx and fy from e.a output.
 */
package com.google.android.gms.common;

final class fw
{
    static final e[] a =
    {
        new fx( e.a("") ),
        new fy( e.a("") )
    };
}

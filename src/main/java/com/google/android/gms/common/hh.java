/*
 * Holds a static one-entry e array containing an hi built from e.a("").
 */
package com.google.android.gms.common;

final class hh {
   static final e[] a = new e[]{new hi(e.a(""))};
}

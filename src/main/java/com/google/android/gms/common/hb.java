/*
 * Holds a static two-entry e array: an hc and an hd, each built from e.a("").
 */
package com.google.android.gms.common;

final class hb {
   static final e[] a = new e[]{
      new hc(e.a("")), new hd(e.a(""))
   };
}

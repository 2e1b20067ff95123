/*
 * Holds a static two-entry e array: an hk and an hl, each built from e.a("").
 */
package com.google.android.gms.common;

final class hj {
   static final e[] a = new e[]{
      new hk(e.a("")), new hl(e.a(""))
   };
}

/*
 * Holds a static two-entry e array: an hf and an hg, each built from e.a("").
 */
package com.google.android.gms.common;

final class he {
   static final e[] a = new e[]{
      new hf(e.a("")), new hg(e.a(""))
   };
}

/*
 * Holds a static two-entry e array: an hn (an fd subclass) and an ho.
 */
package com.google.android.gms.common;

final class hm {
   static final e[] a = new e[]{
      new hn(e.a("")), new ho(e.a(""))
   };
}

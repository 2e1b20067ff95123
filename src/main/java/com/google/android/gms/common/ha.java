/*
 * Subclass of fd whose b() returns e.a(""), recomputed on every call.
 */
package com.google.android.gms.common;

final class ha extends fd {
   ha(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return e.a("");
   }
}

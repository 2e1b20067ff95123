/*
 * Subclass of fd whose b() returns e.a(""), recomputed on every call.
 */
package com.google.android.gms.common;

final class gz extends fd {
   gz(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return e.a("");
   }
}

/*
 * Subclass of fd that passes its bytes to fd; b() returns e.a("").
 */
package com.google.android.gms.common;

final class hn extends fd {
   hn(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return e.a("");
   }
}

// Stand-in for a Play services internal (the certificate-set base): no registry serves it.
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

abstract class e {

    static byte[] a(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}

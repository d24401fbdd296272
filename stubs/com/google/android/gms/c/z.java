// Stand-in for the protocol-buffer internals (obfuscated name c.z): the charset strings are read in.
package com.google.android.gms.c;

import java.nio.charset.Charset;

public final class z {
    static final Charset do_ = Charset.forName("UTF-8");
}

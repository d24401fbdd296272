// Stand-in for the protocol-buffer message base (obfuscated name c.ab): a message reads its fields
// from the reader c.t.
package com.google.android.gms.c;

import java.io.IOException;

public abstract class ab {
    /** Reads this message's fields from input, up to the input's current limit; returns this. */
    public abstract ab do__4(t input) throws IOException;
}

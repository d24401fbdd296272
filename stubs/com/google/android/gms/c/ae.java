// Stand-in for the protocol-buffer wire format helpers (obfuscated name c.ae): a tag is the field
// number shifted left by three bits, or-ed with the wire type.
package com.google.android.gms.c;

public final class ae {
    static final byte[] long_ = new byte[0];

    /** Wire type of a tag. */
    static int do_(int tag) {
        return tag & 7;
    }

    /** Field number of a tag. */
    static int if_(int tag) {
        return tag >>> 3;
    }

    static int do__2(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }
}

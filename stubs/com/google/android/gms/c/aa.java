// Stand-in for the protocol-buffer reader's error (obfuscated name c.aa), one factory per fault that
// the reader c.t finds.
package com.google.android.gms.c;

import java.io.IOException;

public class aa extends IOException {

    public aa(String message) {
        super(message);
    }

    /** The input ended in the middle of a field. */
    static aa do_() {
        return new aa("Input ended unexpectedly in the middle of a field.");
    }

    static aa if_() {
        return new aa("Negative length or size read.");
    }

    static aa for_() {
        return new aa("Malformed varint.");
    }

    static aa int_() {
        return new aa("Invalid tag (zero).");
    }

    static aa new_() {
        return new aa("End-group tag did not match the expected tag.");
    }

    static aa try_() {
        return new aa("Invalid wire type.");
    }

    static aa byte_() {
        return new aa("Messages nested too deeply.");
    }
}

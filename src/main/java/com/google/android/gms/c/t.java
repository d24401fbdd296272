/*
 * Decodes a tag-and-varint wire format from a slice of a byte array: varints, little-endian
 * fixed-width ints, strings, raw bytes and tags. One cursor, new_, only moves forward through the
 * buffer. for_ is the readable end; for_(int) narrows it to a nested length, int__2 restores it,
 * and this_ recomputes it each time. do__4 uses that pair around a nested read and tracks depth,
 * while if__2 and if_ skip fields. Failures throw objects built by aa's factory methods.
 */
package com.google.android.gms.c;

public final class t {
    
    /**
     * new_, for_ and byte_ are absolute indexes into this array, and if_ is the start of the
     * slice; goto_ and new__2 convert to and from slice-relative positions.
     */
    private final byte[] do_;
    private int if_;
    private int for_;
    private int new_;
    
    /**
     * case_ is the current nesting depth in do__4, and char_ is its cap, so entering level 65
     * throws.
     */
    private int case_;
    private int char_ = 64;
    
    private int else_ = 67108864;
    /**
     * Absolute limit index. Integer.MAX_VALUE means no limit, so this_ leaves for_ at the slice
     * end.
     */
    private int byte_ = Integer.MAX_VALUE;
    
    /**
     * How far for_ currently sits below the slice end because of byte_; this_ adds it back before
     * it recomputes for_.
     */
    private int int_;
    
    /**
     * Last tag returned by do__2, set to 0 at the end of input; do__3 checks against it.
     */
    private int try_;
    
    private t(byte[] buffer, int off, int len) {
        this.do_ = buffer;
        if_ = off;
        for_ = off + len;
        this.new_ = off;
    }
    
    // Shrinks the readable end to the current limit, remembering how much was cut off
    private void this_() {
        // Example: slice end 100 and limit 40 give int_ 60 and for_ 40. Restoring the limit to
        // MAX_VALUE gives for_ 40+60=100 and int_ 0.
        for_ += int_;
        int end = this.for_;
        if (end > byte_) {
            int_ = end - byte_;
            this.for_ -= int_;
        } else {
            int_ = 0;
        }
    }
    
    public static t do_(byte[] buf, int off, int len) {
        return new t(buf, off, len);
    }
    
    // Reads a base-128 varint of up to 64 bits
    public long byte_() {
        try {
            long r = 0L;
            int b = 0;
            int shift = 0;
            // Allows at most ten bytes (shifts 0 to 63), and a continuation bit on the tenth byte
            // throws. Example: 0xAC 0x02 gives 44 | 2<<7 = 300.
            while (shift < 64) {
                b = long_();
                r |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return r;
                shift += 7;
            }
            throw aa.for_();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    // Reads four bytes as a little-endian int
    public int case_() throws aa {
        // Java evaluates operands left to right, so the first byte read becomes the lowest byte.
        return long_() & 0xff | ((long_() & 0xff) << 8 | ((long_() & 0xff) << 16 | (long_() & 0xff) << 24));
    }
    
    // Reads eight bytes as a little-endian long
    public long char_() throws aa {
        byte b1 = long_();
        byte b2 = long_();
        byte b3 = long_();
        byte b4 = long_();
        byte b5 = long_();
        byte b6 = long_();
        byte b7 = long_();
        byte b8 = long_();
        // Masking with 0xFFL stops negative bytes from sign-extending into the higher bytes.
        return (b8 & 0xFFL) << 56 | ((b7 & 0xFFL) << 48 | ((b6 & 0xFFL) << 40 | ((b5 & 0xFFL) << 32 | ((b4 & 0xFFL) << 24 | ((b3 & 0xFFL) << 16 | ((b2 & 0xFFL) << 8 | b1 & 0xFFL))))));
    }
    
    // Reads the next tag, or returns 0 at the end of the input
    public int do__2() {
        try {
            int tag = 0;
            if (else_()) {
                try_ = 0;
            } else {
                try_ = try_();
                // A zero tag inside the data is rejected, because 0 is reserved here to signal the
                // end.
                if (try_ == 0) {
                    throw aa.int_();
                }
                tag = try_;
            }
            return tag;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    public void do__3(int value) {
        try {
            // do__4 calls this with 0, which requires that the nested read stopped at the limit
            // rather than on some other tag.
            if (try_ != value) {
                throw aa.new_();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    // Reads a length-delimited nested message into the given target
    public void do__4(ab message) {
        try {
            int length = try_();
            // The depth is checked before the limit changes, so nothing needs restoring when this
            // throws.
            if (case_ >= char_) {
                throw aa.byte_();
            }
            int oldLimit = for_(length);
            case_++;
            message.do__4(this);
            do__3(0);
            case_--;
            int__2(oldLimit);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    public byte[] do__5(int offset, int size) {
        byte[] buf;
        if (size == 0) {
            // Empty reads return ae.long_ instead of allocating. offset is relative to the slice
            // start.
            buf = ae.long_;
        } else {
            buf = new byte[size];
            int startPos = offset + if_;
            System.arraycopy(do_, startPos, buf, 0, size);
        }
        return buf;
    }
    
    public boolean else_() {
        return new_ == for_;
    }
    
    // Sets a new limit relative to the current position and returns the previous one
    public int for_(int length) throws aa {
        if (length < 0) {
            throw aa.if_();
        }
        // Example: length 10 with the cursor at 20 gives limit 30. A limit past the current one
        // throws, so nested limits can only narrow.
        length += new_;
        int oldLimit = byte_;
        if (length > oldLimit) {
            throw aa.do_();
        }
        byte_ = length;
        this_();
        return oldLimit;
    }
    
    public long for__2() {
        return byte_();
    }
    
    public int goto_() {
        // Returns the position relative to the slice start, the form that new__2 accepts.
        return new_ - if_;
    }
    
    // Skips fields until an end tag or the end of the input
    public void if_() {
        int tag;
        do {
            // Stops at the end of input (tag 0) or when if__2 reports the closing tag of a group.
            tag = do__2();
        } while (tag != 0 && if__2(tag));
    }
    
    // Skips one field; returns false on an end-group tag
    public boolean if__2(int tag) {
        try {
            boolean b = true;
            // 0 skips a varint, 1 skips eight bytes, 2 skips a length-prefixed run, 3 skips nested
            // fields and then requires the matching closing tag, 4 ends a group, and 5 skips four
            // bytes.
            switch (ae.do_(tag)) {
                case 0:
                    int_();
                    break;
                case 1:
                    char_();
                    break;
                case 2:
                    int len = try_();
                    try__2(len);
                    break;
                case 3:
                    if_();
                    int newTag = ae.do__2(ae.if_(tag), 4);
                    do__3(newTag);
                    break;
                case 4:
                    b = false;
                    break;
                case 5:
                    case_();
                    break;
                default:
                    throw aa.try_();
            }
            return b;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    public int int_() {
        return try_();
    }
    
    public void int__2(int oldLimit) {
        byte_ = oldLimit;
        this_();
    }
    
    public byte long_() throws aa {
        // new_ reaches for_ either at the current limit or at the slice end.
        if (new_ == for_) {
            throw aa.do_();
        }
        return do_[new_++];
    }
    
    public String new_() {
        try {
            int len = try_();
            if (len < 0) {
                throw aa.if_();
            }
            // Checks the length against the readable end before decoding, so a string never
            // crosses a limit.
            if (len > for_ - new_) {
                throw aa.do_();
            }
            String result = new String(do_, new_, len, z.do_);
            new_ = (len + new_);
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    public void new__2(int position) {
        int currentAbsPos = this.new_ - if_;
        // Only moves backward within the slice. Example: slice start 10 and cursor 25 give
        // currentAbsPos 15; position 20 throws, and 5 moves the cursor to index 15.
        if ((position > currentAbsPos) || (position < 0)) {
            if (position > currentAbsPos) {
                throw new IllegalArgumentException("Position " + position + " is beyond current " + currentAbsPos);
            }
            throw new IllegalArgumentException("Bad position " + position);
        }
        this.new_ = (if_ + position);
    }
    
    // Reads a base-128 varint of up to 32 bits, discarding extra high bytes
    public int try_() {
        try {
            int b1 = long_();
            int result;
            // A byte with its high bit clear is non-negative as a Java byte, which marks the last
            // byte of the varint. Example: 0x96 0x01 gives 22 | 1<<7 = 150.
            if (b1 >= 0) {
                result = b1;
            } else {
                result = b1 & 0x7F;
                int b2 = long_();
                if (b2 >= 0) {
                    result |= b2 << 7;
                } else {
                    result |= (b2 & 0x7F) << 7;
                    byte b3 = long_();
                    if (b3 >= 0) {
                        result |= b3 << 14;
                    } else {
                        result |= (b3 & 0x7F) << 14;
                        byte b4 = long_();
                        if (b4 >= 0) {
                            result |= b4 << 21;
                        } else {
                            result |= (b4 & 0x7F) << 21;
                            byte b5 = long_();
                            // Only the low four bits of the fifth byte fit in the int. Up to five
                            // more continuation bytes are read and discarded, and a sixth throws.
                            result |= b5 << 28;
                            if (b5 < 0) {
                                int loop = 0;
                                while (loop < 5) {
                                    if (long_() >= 0) {
                                        return result;
                                    }
                                    ++loop;
                                }
                                throw aa.for_();
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    public void try__2(int length) throws aa {
        if (length < 0) {
            throw aa.if_();
        }
        // A skip past the limit first moves the cursor to the limit and then throws.
        if (new_ + length > byte_) {
            try__2(byte_ - new_);
            throw aa.do_();
        } else if (length <= for_ - new_) {
            new_ = (length + new_);
        } else {
            throw aa.do_();
        }
    }
    
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets checked throwables escape undeclared. The method never returns;
        // the return type only lets callers write throw.
        throw (T) thrown;
    }
}

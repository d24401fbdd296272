/*
 * Holds a volatile reference that do_ clears, visible to other threads at once, and defines the
 * key type aux.
 */
package com.google.android.gms.c;

public final class com8<L> {
    private volatile L do_;

    public static final class aux<L> {
        private L do_;
        private String if_;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof aux)) {
                return false;
            }
            aux listenerKey = (aux) other;
            // Keys are equal only when do_ is the very same object and the if_ strings are equal.
            // hashCode mirrors this through identityHashCode, so equal keys hash alike. if_ must
            // be non-null for both methods.
            if (this.do_ != listenerKey.do_) {
                return false;
            }
            if (this.if_.equals(listenerKey.if_)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            return (System.identityHashCode(this.do_) * 31) + this.if_.hashCode();
        }
    }

    public void do_() {
        this.do_ = null;
    }
}

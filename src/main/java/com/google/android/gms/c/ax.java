package com.google.android.gms.c;

/**
 * Adds a one-time initialization flag to aw. public_ runs the subclass hook do__6 and then marks
 * the object initialized, and native_ throws until that has happened.
 */
public abstract class ax extends aw {
    private boolean do__2;

    protected ax(az context) {
        super(context);
    }

    protected abstract void do__6();

    public boolean import_() {
        return this.do__2;
    }

    protected void native_() {
        if (!import_()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void public_() {
        // The flag is set only after do__6 returns normally, so an exception leaves the object
        // uninitialized.
        do__6();
        this.do__2 = true;
    }
}

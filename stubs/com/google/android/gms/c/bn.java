// Stand-in for Play services analytics' default logger (obfuscated name c.bn), installed by c.bz:
// it sets the level from which c.bz writes to the platform log (1 = info), and adds no output of its
// own.
package com.google.android.gms.c;

import com.google.android.gms.analytics.com2;

class bn implements com2 {

    @Override
    public int do_() {
        return 1;
    }

    @Override
    public void do__2(String message) {
    }

    @Override
    public void for_(String message) {
    }

    @Override
    public void if_(String message) {
    }
}

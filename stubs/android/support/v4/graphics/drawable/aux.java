// Stands in for the support library's drawable helpers (DrawableCompat) under the obfuscated name
// android.support.v4.graphics.drawable.aux; the framework Drawable tints itself.
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class aux {
    private aux() {
    }

    /** Wraps a drawable for tinting: framework drawables tint themselves, so it is returned as is. */
    public static Drawable byte_(Drawable drawable) {
        return drawable;
    }

    /** Sets the tint list. */
    public static void do__6(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}

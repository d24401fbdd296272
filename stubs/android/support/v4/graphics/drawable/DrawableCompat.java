// Stands in for the support library's drawable helpers, android.support.v4.graphics.drawable.DrawableCompat;
// the framework Drawable tints itself.
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {
    }

    /** Wraps a drawable for tinting: framework drawables tint themselves, so it is returned as is. */
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    /** Sets the tint list. */
    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}

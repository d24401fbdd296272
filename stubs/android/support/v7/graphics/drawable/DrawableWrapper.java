// Stands in for the AppCompat android.support.v7.graphics.drawable.DrawableWrapper: the framework
// DrawableWrapper draws and tints the wrapped drawable.
package android.support.v7.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableWrapper extends android.graphics.drawable.DrawableWrapper {
    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }
}

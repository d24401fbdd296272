// Stand-in for the map renderer (Mapbox Android SDK): makes marker images from the app's drawables.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconFactory {

    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    /**
     * Makes a new factory on each call, unlike Mapbox, which hands out one shared instance.
     */
    public static IconFactory getInstance(Context context) {
        return new IconFactory(context);
    }

    public Icon fromResource(int resourceId) {
        Drawable drawable = context.getDrawable(resourceId);
        if (drawable instanceof BitmapDrawable) {
            return new Icon(((BitmapDrawable) drawable).getBitmap());
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new Icon(bitmap);
    }
}

package com.mapbox.mapboxsdk.d;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.ImageView;

public class ColorUtils {

  /**
   * Returns the primary color from the current theme.
   *
   * @param context the {@link Context} to find the attribute id in
   * @return color int
   */
  public static int getPrimaryColor(Context context) {
    TypedValue typedValue = new TypedValue();
    // If the theme lacks the attribute, data keeps the TypedValue default of 0.
    context.getTheme().resolveAttribute(com.mapbox.mapboxsdk.R.attr.colorPrimary, typedValue, true);
    return typedValue.data;
  }

  /**
   * Creates a {@link ColorStateList} with the provided color being added when the
   * view is in the pressed state.
   *
   * @param pressedColor the color to add when in alternate state
   * @return a new color state list
   */
  public static ColorStateList getSelector(int pressedColor) {
    // Both states get the same color, so pressed and normal look alike; the empty set matches any
    // state and must come last.
    return new ColorStateList(
      new int[][]{
        new int[]{android.R.attr.state_pressed},
        new int[]{}
      },
      new int[]{
        pressedColor,
        pressedColor
      });
  }

  /**
   * Tints the drawable of the image view with the given color.
   */
  public static void setTintList(ImageView imageView, int color) {
    // Tints through the compat wrapper, using the selector from getSelector.
    android.support.v4.graphics.drawable.DrawableCompat.setTintList(
      android.support.v4.graphics.drawable.DrawableCompat.wrap(imageView.getDrawable()), getSelector(color));
  }
}

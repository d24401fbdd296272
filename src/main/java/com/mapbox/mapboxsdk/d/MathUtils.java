package com.mapbox.mapboxsdk.d;

/**
 * Provides various useful comparison & calculation methods,
 * which may or may not be present in {@link Math}
 */
public class MathUtils {

  /**
   * Clamp a double value between a range.
   *
   * @param value the value that needs to be clamped
   * @param min   the minimum value that {@code value} can be
   * @param max   the maximum value that {@code value} can be
   * @return the clamped value of {@code value}
   */
  public static double clamp(double value, double min, double max) {
    // If min is greater than max, min is returned.
    return Math.max(min, Math.min(max, value));
  }

  /**
   * Wrap value for a range.
   *
   * @param value the value that needs to be wrapped
   * @param min   the minimum value that {@code value} can be
   * @param max   the maximum value that {@code value} can be
   * @return the wrapped value of {@code value}
   */
  public static double wrap(double value, double min, double max) {
    double delta = max - min;
    // Adding delta before the second % handles Java's negative remainders; wrap(190, -180, 180)
    // gives -170. max itself maps to min, and min equal to max gives NaN.
    return (((value - min) % delta) + delta) % delta + min;
  }
}

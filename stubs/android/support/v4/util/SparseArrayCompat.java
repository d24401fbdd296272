// Stands in for the support library's android.support.v4.util.SparseArrayCompat (used by the Room
// runtime); the framework's android.util.SparseArray does the work.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}

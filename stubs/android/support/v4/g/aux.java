// Stands in for the support library's array map under its obfuscated name android.support.v4.g.aux.
package android.support.v4.g;

import android.support.v4.util.ArrayMap;

public class aux<K, V> extends ArrayMap<K, V> {
}

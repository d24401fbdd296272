package lime.taxi.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** On the host JVM there are no secondary dex files: installing them is a no-op, as on ART. */
@Implements(className = "android.support.multidex.MultiDex")
public class ShadowMultiDex {
    @Implementation
    protected static void install(Context context) {
    }
}

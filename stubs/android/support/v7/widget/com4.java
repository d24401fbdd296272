// Stands in for the AppCompat button (AppCompatButton) under its obfuscated name
// android.support.v7.widget.com4: the framework Button.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class com4 extends Button {
    public com4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stands in for the AppCompat android.support.v7.app.AlertDialog and its Builder: the framework
// android.app.AlertDialog shows it; the Builder sets the dialog up as it goes.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        private CharSequence text(int resId) {
            return dialog.getContext().getText(resId);
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        /** Sets the title. */
        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(text(messageId));
        }

        /** Sets the message. */
        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Sets a custom view as the content. */
        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        /** Sets the title icon. */
        public Builder setIcon(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text(textId), listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text(textId), listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        /**
         * Each call shows the one dialog made in the constructor and already changed by every
         * setter, whereas the library's Builder stores settings and makes a new dialog on each
         * show().
         */
        public AlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}

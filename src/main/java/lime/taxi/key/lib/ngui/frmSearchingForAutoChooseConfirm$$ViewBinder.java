/*
 * Connects the confirm-screen layout to its fragment. It looks up the image, distance text and
 * scroll container by id, stores them in the fragment's fields, and sends clicks on the confirm
 * button to onConfirmClick through a debouncing listener. unbind clears only those three fields,
 * because the button has no field.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmSearchingForAutoChooseConfirm$$ViewBinder<T extends frmSearchingForAutoChooseConfirm> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivOrder, "field 'ivOrder'");
        target.ivOrder = finder.castView(view, R.id.ivOrder, "field 'ivOrder'");
        view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.svContainer, "field 'svContainer'");
        target.svContainer = finder.castView(view, R.id.svContainer, "field 'svContainer'");
        // The button is looked up only for its click handler, and the description string names
        // that method so a missing view reports what it was needed for.
        view = finder.findRequiredView(source, R.id.btnConfirmOrder, "method 'onConfirmClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onConfirmClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.ivOrder = null;
        target.tvDistance = null;
        target.svContainer = null;
    }
}

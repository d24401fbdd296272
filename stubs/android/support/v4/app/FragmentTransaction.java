// Stands in for the support library's android.support.v4.app.FragmentTransaction: hands every call on
// to the framework android.app.FragmentTransaction it wraps.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction ft;

    FragmentTransaction(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ft.replace(containerViewId, fragment);
        return this;
    }

    /** Removes the fragment. */
    public FragmentTransaction remove(Fragment fragment) {
        ft.remove(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        ft.addToBackStack(name);
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    /** Commits. */
    public int commit() {
        return ft.commit();
    }

    /** Commits even after the activity's state was saved. */
    public int commitAllowingStateLoss() {
        return ft.commitAllowingStateLoss();
    }
}

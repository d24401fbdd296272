/*
 * Serves as the parent of the app's fragments: it logs lifecycle steps, ties background tasks and
 * their progress dialogs to an owner id, and offers keyboard and navigation helpers. onCreate
 * restores or allocates ownerId. onActivityCreated then registers the fragment with the event bus
 * and attaches progressListener to the task runner under that id, and onDestroyView detaches both.
 * Tasks submitted through the submit methods carry ownerId. When one finishes, progressListener
 * removes its dialog and calls onTaskUpdate, the hook subclasses override to read task results.
 * Instance initializers fetch the analytics tracker and formatters from OrderManager while the
 * fragment is constructed.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.AnalyticsTracker;
import lime.taxi.key.lib.service.background.BackgroundTaskRunner;
import lime.taxi.key.lib.util.ErrorLogger;

/* Parent класс для фрагментов приложения */
public abstract class BaseFragment extends Fragment {

    protected ErrorLogger logger = ErrorLogger.getInstance();
    private boolean started = false;
    private boolean viewDestroyed = false;
    private boolean destroyed = true;
    protected android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    /**
     * Zero means not yet assigned. The id is saved in onSaveInstanceState and read back in
     * onCreate, so a recreated fragment keeps the id its earlier tasks were submitted under.
     */
    protected int ownerId = 0; //once initialized used for bond tasks to fragments
    /**
     * Assigned by the instance initializer at the end of the class; field initializers and
     * initializer blocks run before the constructor body, so it is set before any lifecycle call.
     */
    protected FormatHolder formatters;

    public BaseFragment() {
        localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(ClientApplication.getInstance());
    }

    public void onCreate(Bundle savedInstanceState) {
        logger.info(getClass().getSimpleName() + " onCreate");
        super.onCreate(savedInstanceState);
        // Restore first and allocate only if still zero. A saved id of 5 is kept as 5; a fresh
        // fragment, or a bundle without the key, gets nextOwnerId().
        if (savedInstanceState != null) ownerId = savedInstanceState.getInt("owner_id", 0);
        if (ownerId == 0) ownerId = BackgroundTaskRunner.getInstance().nextOwnerId();
        setHasOptionsMenu(true); //This points to Activity to call onOptionsItemSelected handler
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.info(getClass().getSimpleName() + " onSaveInstanceState ");
        if (outState != null) {
            // The key matches the one read in onCreate; renaming one side would make every
            // recreated fragment allocate a new id.
            outState.putInt("owner_id", ownerId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger.info(getClass().getSimpleName() + " onActivityCreated ");
        destroyed = false;
        // Runs after each new view, so a view recreated from the back stack counts as live again.
        viewDestroyed = false;
        // registerSticky delivers the most recent sticky event of each subscribed type right away,
        // so a new view gets current state without waiting for a post.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        // Attaches the listener under ownerId; onDestroyView removes it by the same id, so results
        // reach onTaskUpdate only while a view exists.
        BackgroundTaskRunner.getInstance().addListener(ownerId, progressListener);
    }

    protected OrderManager getServices() {
        return OrderManager.getInstance();
    }

    public void onResume() {
        logger.info(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    public void onPause() {
        logger.info(getClass().getSimpleName() + " onPause");
        super.onPause();
    }

    @Override
    public void onStart() {
        started = true;
        logger.info(getClass().getSimpleName() + " onStart");
        super.onStart();
        // Sends the screen name on every start, so returning from the back stack or from the
        // background is counted again.
        tracker.sendScreen(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        started = false;
        logger.info(getClass().getSimpleName() + " onStop");
        super.onStop();
    }

    /**
     * Greenrobot EventBus finds handlers by the method name onEvent and rejects registration of a
     * class that has none, so this empty handler lets every subclass register; subclasses add
     * their own onEvent overloads.
     */
    public void onEvent(BaseFragment f) {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        logger.info(getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        logger.info(getClass().getSimpleName() + " onDestroyView");
        // Unregisters in onDestroyView rather than onDestroy to pair with the registration in
        // onActivityCreated, which runs again for each new view.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        BackgroundTaskRunner.getInstance().removeListener(ownerId);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    public String getTitle() {
        return getString(R.string.config_app_name);
    }

    public boolean isCacheable() {
        return false;
    }

    // Creates task using BackgroundTaskRunner appropriate for the fragment
    // no progress message used in progress indication
    // to submit task without progress message use submitTaskQuietly
    protected int submitTask(Runnable task) {
        return submitTaskWithMessage(task, null);
    }

    // Creates task using BackgroundTaskRunner appropriate for the fragment
    // All tasks have assigned id of submitter (fragment)
    // Progress message is added to progress indicator
    // Progress indicators with same ids are never duplicated
    protected int submitTaskWithMessage(Runnable task, String progressMsg) {
        // The runner returns a task id; together with ownerId it forms the dialog tag, and
        // onResult uses the same id to find the dialog again.
        int id = BackgroundTaskRunner.getInstance().runInBackground(ownerId, task);
        showProgress(id, progressMsg);
        return id;
    }

    // Creates task using BackgroundTaskRunner appropriate for the fragment
    // All tasks have assigned id of submitter (fragment), but no progress indication
    protected int submitTaskQuietly(Runnable task) {
        return BackgroundTaskRunner.getInstance().runInBackground(ownerId, task);
    }

    /**
     * Runs for every finished task of this owner, whether submitted quietly or not. For quiet
     * tasks hideProgress finds no dialog and does nothing, and then the subclass hook sees the
     * task.
     */
    private BackgroundTaskRunner.Listener progressListener = new BackgroundTaskRunner.Listener() {
        @Override
        public void onResult(int taskId, Runnable task) {
            hideProgress(taskId);
            onTaskUpdate(taskId, task);
        }
    };

    protected void onTaskUpdate(int taskId, Runnable task) {

    }

    /**
     * With ownerId 7 and task id 3 the tag is "progress_frgmnt_7_3".
     */
    private String progressTag(int taskId) {
        return "progress_frgmnt_" + ownerId + "_" + taskId;
    }

    /**
     * The dialog lives in this fragment's child manager. A second call with the same task id finds
     * the tagged dialog and returns, so one task never gets two dialogs, and a null message falls
     * back to the app's default progress text.
     */
    protected void showProgress(int taskId, String msg) {
        final String tag = progressTag(taskId);
        Fragment progress = (Fragment) getChildFragmentManager().findFragmentByTag(tag);
        if (progress == null) {
            if (msg == null)
                msg = ClientApplication.getInstance().getString(R.string.app_progress_default_message);
            ProgressDialogFragment.newInstance(msg).show(getChildFragmentManager(), tag);
        }

    }

    protected void hideProgress(int taskId) {
        final String tag = progressTag(taskId);
        Fragment progress = (Fragment) getChildFragmentManager().findFragmentByTag(tag);
        if (progress != null) {
            getChildFragmentManager().beginTransaction().
                    remove(progress).commit();
        }
    }

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
        view.requestFocus();
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected int openFragment(Fragment frm) {
        return openFragmentWithTag(frm, null, true);
    }

    /**
     * Replaces whatever sits in fragment_content and pushes the change onto the back stack under
     * the given tag (null from openFragment), so Back or popFragment restores the previous
     * fragment. The four animations are enter, exit, pop-enter and pop-exit: slide left going
     * forward, slide right on pop. Returns the back-stack entry id from commit.
     */
    protected int openFragmentWithTag(Fragment frm, String tag, boolean animate) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        }
        transaction.replace(R.id.fragment_content, frm);
        transaction.addToBackStack(tag);
        return transaction.commit();
    }

    protected void popFragment() {
        getFragmentManager().popBackStack();
    }

    public View getHeaderView() {
        return null;
    }

    /**
     * Initialized in textual order before the constructor body, so OrderManager must be usable
     * whenever any fragment is constructed; onStart relies on it being set.
     */
    protected AnalyticsTracker tracker = getServices().getAnalyticsTracker();
    {
        formatters = getServices().getSettings().getFormatters();
    }
}

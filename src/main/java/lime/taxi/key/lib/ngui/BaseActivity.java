/*
 * Base for the app's activities: it ties each screen to an owner id in BackgroundTaskRunner, runs
 * work there behind a progress dialog, and logs lifecycle calls. onCreate picks the owner id,
 * restored from saved state or newly issued, and registers requestListener under it; onDestroy
 * removes that listener and the EventBus registration. runWithProgressMessage starts a task and
 * shows a dialog tagged with the owner and request ids. When the runner reports the result, the
 * listener dismisses that dialog and hands the result to onRequestFinished for subclasses.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.AnalyticsTracker;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.BackgroundTaskRunner;
import lime.taxi.key.lib.util.ErrorLogger;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
	
	protected ErrorLogger logger = ErrorLogger.getInstance();
	/**
	 * Set only in onDestroy and read through isActivityDestroyed.
	 */
	private boolean destroyed = false;
	/**
	 * Zero means not yet assigned; onCreate replaces it with a saved or newly issued id.
	 */
	protected int ownerId = 0;
	/**
	 * Assigned at construction, before onCreate runs, from the OrderManager singleton.
	 */
	protected AnalyticsTracker screenTracker = getService().getAnalyticsTracker();
	
	protected OrderManager getService(){
        return OrderManager.getInstance();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		logger.info(getClass().getSimpleName()+" onCreate");
		if(savedInstanceState != null){
			ownerId = savedInstanceState.getInt("owner_id", 0);
		}
		// A saved id is reused, so the recreated activity registers under the same owner as before
		// and its progress dialog tags stay the same.
		if(ownerId == 0){
			ownerId = BackgroundTaskRunner.getInstance().nextOwnerId();
		}
		
		BackgroundTaskRunner.getInstance().addListener(ownerId, requestListener );
		// registerSticky also delivers the latest sticky events of the handled types straight
		// away.
		de.greenrobot.event.EventBus.getDefault().registerSticky(this);
		
	    super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent){
		logger.info(getClass().getSimpleName()+" onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy(){
		destroyed = true;
		logger.info(getClass().getSimpleName()+" onDestroy");
		// Removed by the same owner id used to register it in onCreate.
		BackgroundTaskRunner.getInstance().removeListener(ownerId);
		
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected void onStart(){
		logger.info(getClass().getSimpleName()+" onStart");
		super.onStart();
		ClientApplication.getInstance().onAppStarted();

        // Screen views are sent for every activity except frmRedirect and frmRegister.
        if (!(this instanceof frmRedirect) && !(this instanceof frmRegister))
		screenTracker.sendScreen(this.getClass().getSimpleName());
	}
	
	@Override
	protected void onStop(){
		logger.info(getClass().getSimpleName()+" onStop");
		super.onStop();
		ClientApplication.getInstance().onAppStopped();
	}
	
	@Override
	protected void onResume(){
		logger.info(getClass().getSimpleName()+" onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		logger.info(getClass().getSimpleName()+" onPause");
		super.onPause();
	}
	
	public boolean isActivityDestroyed(){
		return destroyed;
	}
	
	/**
	 * Empty handler taking a BaseActivity, which gives EventBus an onEvent method to find on every
	 * subclass registered in onCreate.
	 */
	public void onEvent(BaseActivity sender){}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		// Stored so that onCreate can read it back after recreation.
		outState.putInt("owner_id", ownerId);
        super.onSaveInstanceState(outState);
    }
	
	protected int runWithProgress(Runnable code){
		return runWithProgressMessage(code, null);
	}
	
	protected int runWithProgressMessage(Runnable code, String message){
		// The runner returns a request id, which also keys the progress dialog tag; a null message
		// shows the default progress string.
		int requestId = BackgroundTaskRunner.getInstance().runInBackground(ownerId, code);
		showProgressDialog(requestId, message);		
		return requestId;
	}          
	
	private BackgroundTaskRunner.Listener requestListener = new BackgroundTaskRunner.Listener() {
					
		@Override
		public void onResult(int requestId, Runnable onSuccess) {
			// The dialog is dismissed first, so it is gone before any subclass handling runs.
			dismissProgressDialog(requestId);
			onRequestFinished(requestId, onSuccess);			
		}
	};
	
   	/**
   	 * Hook for subclasses; it is empty by default, so results are dropped unless it is overridden.
   	 */
   	protected void onRequestFinished(int requestId, Runnable onSuccess){
		
	}
		
	/**
	 * For example, owner 7 and request 3 give "progress_7_3".
	 */
	private String progressKey(int requestId){
		return "progress_" + ownerId + "_" + requestId;
	}
	
	protected void showProgressDialog(int requestId, String message){
    	String key = progressKey(requestId);
    	// Showing is skipped when a fragment with this tag already exists, e.g. one the fragment
    	// manager restored after recreation.
    	if (getSupportFragmentManager().findFragmentByTag(key)==null) {
    		ProgressDialogFragment.newInstance(message==null ? getString(R.string.app_progress_default_message) : message).show(getSupportFragmentManager(), key);
    	}
    }
    
    protected void dismissProgressDialog(int requestId){
    	String key = progressKey(requestId);
    	Fragment dialog = getSupportFragmentManager().findFragmentByTag(key);
    	// No-op when no dialog with the tag is found.
    	if(dialog!=null){
    		getSupportFragmentManager().beginTransaction().remove(dialog).commit();
    	}
    }
    
    protected void hideKeyboard(View txt){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(txt.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
}

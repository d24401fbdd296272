package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;

import lime.taxi.key.id106.R;

/**
 * Launch activity that closes when it is not the task root and otherwise hands off to the redirect
 * activity.
 */
public class frmTop extends BaseActivity
{
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frmtop);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// если текущий таск не корневой, просто закрываемся
		if (!isTaskRoot())
		{
			finish();
			return;
		}

		// After one second the redirect activity opens and this one finishes; onPause removes the
		// posted runnable if the activity leaves earlier.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				getService().openRedirectActivity();
				finish();
			}
		}, 1000);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}
}

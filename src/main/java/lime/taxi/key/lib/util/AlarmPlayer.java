package lime.taxi.key.lib.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

import lime.taxi.key.id106.R;

public class AlarmPlayer {

	/**
	 * Shared by all alarm threads; one stopAlarm call ends whichever loop is running.
	 */
	private static volatile boolean alarmStopped = false;

	public static void stopAlarm() {
		alarmStopped = true;
	}

	public static void startAlarm(final int times, final Context context) {
		// Reset before the thread starts, so a stop from an earlier alarm does not cancel this
		// one and a stop right after this call is not lost.
		alarmStopped = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					audioManager.setMode(AudioManager.MODE_NORMAL);

					MediaPlayer mMediaPlayer = new MediaPlayer();
					// the alarm sound, referenced by its raw resource id
					String path = "android.resource://" + context.getPackageName() + "/" + R.raw.alarm;
					Uri uri = Uri.parse(path);
					{
						try {
							mMediaPlayer.setDataSource(context, uri);
							mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
							// Prepare failures are only logged; the loop still runs and vibrates.
							mMediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

					// Each round lasts about 7.5 s, so times = 4 plays for roughly 30 s unless
					// stopped.
					for (int i = 0; !alarmStopped && i < times; i++) {
						mMediaPlayer.start();
						vibrator.vibrate(500L);
						Thread.sleep(7000L);
						Thread.yield();
					}

					mMediaPlayer.release();
					// Marks the alarm finished even when it ran its full count.
					stopAlarm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}

package lime.taxi.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.FirstRunActivity;
import lime.taxi.key.lib.ngui.frmDistrict;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmRegister;
import lime.taxi.key.lib.ngui.frmTop;
import localserver.TaxiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side of a run: starts the activities the app asks for (as the system would), runs the main
 * looper and the clock, and lets the app's background threads talk to the local server replacement.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Intents for other apps (dialer, mail, share, browser): the system would hand them on. */
    public final List<Intent> external = new ArrayList<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    public final TaxiServer server;

    public AppDriver() {
        // frames come with the clock, as on a screen at 60 Hz (endless animations would otherwise spin idle())
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        server = TaxiServer.start(RuntimeEnvironment.getApplication());
    }

    /** Starts an activity as the launcher or the system would, then lets the app run for a moment. */
    public Activity launch(Intent intent) {
        start(intent);
        run(300);
        return current();
    }

    /**
     * A new user's way in, through the app's own screens: the launcher, the first-run screen, the first
     * district, the phone and the PIN the server sent. Ends on the composing screen (frmRedirect).
     */
    public Activity registerNewUser(String phone) {
        toPhoneScreen();
        return register(phone);
    }

    /** The launcher, the first-run screen and the first district: ends on the phone screen (frmRegister). */
    public Activity toPhoneScreen() {
        launch(new Intent(RuntimeEnvironment.getApplication(), frmTop.class));
        runUntil(5000, () -> current() instanceof FirstRunActivity);
        click(R.id.btnOK);
        runUntil(5000, () -> current() instanceof frmDistrict
                && ((RadioGroup) current().findViewById(R.id.rgDistrict)).getChildCount() > 0);
        ((RadioButton) ((RadioGroup) current().findViewById(R.id.rgDistrict)).getChildAt(0)).setChecked(true);
        click(R.id.btnOK);
        runUntil(5000, () -> current() instanceof frmRegister);
        return current();
    }

    /** Types the phone and the PIN the server sent; ends on the composing screen (frmRedirect). */
    public Activity register(String phone) {
        ((EditText) current().findViewById(R.id.edPhone)).setText(phone);
        click(R.id.btnRequestPin);
        runUntil(5000, () -> server.lastPin(phone) != null && current().findViewById(R.id.btnRegister).isEnabled());
        ((EditText) current().findViewById(R.id.edPin)).setText(server.lastPin(phone));
        click(R.id.btnRegister);
        runUntil(10000, () -> current() instanceof frmRedirect && ShadowToast.getTextOfLatestToast() != null);
        return current();
    }

    /** Clicks a view of the current activity. */
    public void click(int id) {
        current().findViewById(id).performClick();
        run(100);
    }

    /** Lets the app run for the given clock time, following every activity it starts. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            followStartedActivities();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        followStartedActivities();
    }

    /** Runs the app until the condition holds (checked every 50 ms of clock time), at most the given time. */
    public boolean runUntil(long maxMillis, java.util.function.BooleanSupplier condition) {
        for (long t = 0; t < maxMillis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(50);
            try {
                Thread.sleep(20); // the app's background threads and the server work in real time
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return condition.getAsBoolean();
    }

    private void followStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next); // the shadow hands the newest first
        }
        for (Intent intent : started) {
            next = intent;
            if (next.getComponent() == null) {
                external.add(next);
            } else {
                start(next);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!stopped.remove(c.get())) {
                    c.pause().stop();
                }
                c.destroy();
                controllers.remove(c);
            }
        }
        Activity top = current();
        if (top != null && stopped.remove(top)) {
            controllerOf(top).restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = current();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // the activities above an existing instance finish; with SINGLE_TOP it gets the intent
                for (int i = controllers.size() - 1; i >= 0; i--) {
                    Activity a = controllers.get(i).get();
                    if (a.getClass() == type && !a.isFinishing()) {
                        for (int j = controllers.size() - 1; j > i; j--) {
                            controllers.get(j).get().finish();
                        }
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                            a.finish();
                            break;
                        }
                        if (top == a) {
                            controllers.get(i).pause();
                        } else if (stopped.remove(a)) {
                            controllers.get(i).restart();
                        }
                        controllers.get(i).newIntent(intent).resume();
                        return;
                    }
                }
            } else if (top != null && top.getClass() == type
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                controllerOf(top).pause().newIntent(intent).resume();
                return;
            }
            if (top != null && !top.isFinishing()) {
                controllerOf(top).pause().stop();
                stopped.add(top);
            }
            controllers.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException(activity.toString());
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) {
                return controllers.get(i).get();
            }
        }
        return null;
    }

    /** What the user sees: the activity, its visible fragments and the visible texts. */
    public String screen() {
        Activity a = current();
        if (a == null) {
            return "(no activity)";
        }
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName());
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                sb.append(" / ").append(f.getClass().getSimpleName());
            }
        }
        sb.append('\n');
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}

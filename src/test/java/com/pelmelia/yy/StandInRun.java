package com.pelmelia.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.evlelin.Vers;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import standin.StandInSites;

/**
 * Runs the app as a user would under Robolectric: the stand-in sites answer as the JVM's HTTP
 * proxy (surefire's -Dhttp.proxyPort), and screens are opened from the intents the app starts.
 */
public abstract class StandInRun {
    /**
     * Shared by every test in a subclass: it is set in startSites and stopped in stopSites.
     */
    protected static StandInSites sites;

    @BeforeClass
    public static void startSites() throws Exception {
        sites = new StandInSites(Integer.getInteger("http.proxyPort"), new File("stubs/sites")).start();
    }

    @AfterClass
    public static void stopSites() {
        sites.stop();
    }

    @Before
    public void clearPageCache() {
        // listFiles gives null when the path is missing or is not a directory, hence the check
        // below. Only top-level entries are removed, because File.delete fails on a non-empty
        // subdirectory.
        File[] files = new File(Vers.BASE_FILES_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static ActivityController<LoginActivity> launch() {
        // The intent is built as Android's launcher builds it (MAIN action, LAUNCHER category), so
        // LoginActivity starts as it would on a device.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelmelia.yy", LoginActivity.class.getName());
        // setup drives the activity through create, start, resume and visible, so the screen is
        // laid out when it is returned.
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup();
    }

    public static SharedPreferences appPrefs(Context c) {
        // The name must match the preferences file the app itself writes; otherwise the helpers
        // read an empty file and a wait on "searchurl" times out.
        return c.getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
    }

    /** Logs in (no password) once the config has been stored, and opens the main screen. */
    public static ActivityController<MainActivity> loginToMain() throws Exception {
        LoginActivity login = launch().get();
        // The login button is clicked only after the config has been stored, as the loginToMain
        // comment requires.
        waitUntil("the config", () -> appPrefs(login).contains("searchurl"));
        login.findViewById(R.id.btn_login).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class)).setup();
        // Gives MainActivity 200 ms of looper time, so that work it posts while starting has run
        // before the test uses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    /** Lets the main looper run, with its clock moving on, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is kept in wall-clock time, because idleFor below only moves the looper's
        // simulated clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round moves the looper clock on 50 ms and runs whatever has come due. The 10 ms
            // real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Taps a dialog's button; the dialog handles it on the main looper. */
    public static void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // idle runs everything already queued on the main looper without moving its clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the activity started last, checked to open the given screen. */
    public static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the next intent, or null. started, open and viewed each consume one intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Only the target class name is compared, not the package.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the activity started last, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** The texts of every row the adapter gives. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row. The row's visible texts are
            // joined with single spaces, for example "Title" and "2019" give "Title 2019".
            out.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** Help opens HelpActivity with its type, which shows that type's text. */
    public static void checkHelp(Activity screen, int type, int text) {
        screen.findViewById(R.id.btn_help).performClick();
        Intent intent = started(screen, HelpActivity.class);
        // -1 is the default, so a missing "type" extra fails the check unless -1 was expected.
        assertEquals(type, intent.getIntExtra("type", -1));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(help.getString(text), ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
    }

    /** The address of the view intent the activity started last. */
    public static String viewed(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The texts of every visible TextView (buttons included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Skipping a view that is not VISIBLE also skips its whole subtree, so text inside a
        // hidden container is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out. Order is depth-first, with a view's own text ahead of its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

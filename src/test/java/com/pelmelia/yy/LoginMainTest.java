/*
 * Robolectric tests of the login and main screens, driven through the StandInRun helpers: launch,
 * open, started, loginToMain, waitUntil and the shared sites server. They cover the password gate,
 * the id and config stored on first start, setting a password, the new-version dialog against the
 * share dialog, and the main buttons. sites.configFile is shared state. serveConfigWithNewVersion
 * swaps it, so the test that calls it puts the default file back in a finally block for the tests
 * that follow.
 */
package com.pelmelia.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.google.android.gms.ads.AdView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts the app afresh from the login screen or through loginToMain, and reads results
 * from intents, preferences, toasts and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMainTest extends StandInRun {
    /**
     * Every key that the fetched config must leave in the app preferences after the first start.
     */
    private static final String[] CONFIG_KEYS = {"newvcode", "newdwurl", "gadb", "gadi", "awzurl", "bwzurl",
            "aurl1", "aurl2", "burl1", "burl2", "aurlsear", "burlsear", "searchurl"};

    /**
     * Copies the config to a temp file with newvcode set to the given digits and points sites at
     * that file. The caller must restore sites.configFile afterwards.
     */
    private static void serveConfigWithNewVersion(String newvcode) throws Exception {
        File config = File.createTempFile("config", ".json");
        String json = new String(Files.readAllBytes(new File("stubs/sites/config.json").toPath()), StandardCharsets.UTF_8);
        // The pattern matches only a quoted all-digit newvcode written as "newvcode": "N", and
        // replaceFirst changes the first such entry only.
        Files.write(config.toPath(), json.replaceFirst("\"newvcode\": \"\\d+\"", "\"newvcode\": \"" + newvcode + "\"").getBytes(StandardCharsets.UTF_8));
        sites.configFile = config;
    }

    @Test
    public void loginWithoutPasswordOpensMain() {
        LoginActivity login = launch().get();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.et_pw).getVisibility());
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = open(login, MainActivity.class);
        assertTrue(main.findViewById(R.id.btn_xbyy1).isShown());
    }

    @Test
    public void firstStartStoresIdOnceAndTheConfig() throws Exception {
        LoginActivity login = launch().get();
        String unid = appPrefs(login).getString("unid", null);
        // The id must be exactly 13 digits.
        assertTrue(unid.matches("\\d{13}"));
        LinearLayout gv = login.findViewById(R.id.gv);
        assertTrue(gv.getChildAt(0) instanceof AdView);
        // The config arrives after the screen has opened, so the test waits for searchurl and then
        // checks every key.
        waitUntil("the config", () -> appPrefs(login).contains("searchurl"));
        for (String key : CONFIG_KEYS) {
            assertTrue(key, appPrefs(login).contains(key));
        }
        assertEquals("http://www.film-b.example/", appPrefs(login).getString("bwzurl", null));
        assertEquals("http://www.video-search.example/find?wd=", appPrefs(login).getString("searchurl", null));
        // After a short pause a second launch must leave unid unchanged, so the id is written only
        // on the first start.
        Thread.sleep(5);
        launch();
        assertEquals(unid, appPrefs(login).getString("unid", null));
    }

    @Test
    public void passwordGateLetsOnlyTheStoredPasswordIn() {
        // The throwaway activity only supplies a Context for the default preferences, which must
        // be written before the login screen reads them.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.buildActivity(LoginActivity.class).get())
                .edit().putBoolean("password_switch", true).putString("password_text", "8642").commit();
        LoginActivity login = launch().get();
        EditText pw = login.findViewById(R.id.et_pw);
        assertEquals(View.VISIBLE, pw.getVisibility());
        // Both an empty entry and a near miss are refused with the err_pw toast and no started
        // activity.
        for (String wrong : new String[]{"", "8641"}) {
            pw.setText(wrong);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(login.getString(R.string.err_pw), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            // Clearing the toast lets each pass check only its own toast.
            ShadowToast.reset();
        }
        pw.setText("8642");
        login.findViewById(R.id.btn_login).performClick();
        started(login, MainActivity.class);
    }

    @Test
    public void settingsStoreThePasswordTheNextLoginAsksFor() throws Exception {
        MainActivity main = loginToMain().get();
        main.findViewById(R.id.btn_setting).performClick();
        SettingsActivity settings = open(main, SettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Position 0 turns the password switch on and position 1 opens the password text dialog,
        // as the stored values checked below confirm.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        EditTextPreference text = (EditTextPreference) fragment.findPreference("password_text");
        text.getEditText().setText("2468");
        // The positive button commits the typed text to the default preferences.
        click((AlertDialog) text.getDialog(), AlertDialog.BUTTON_POSITIVE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertTrue(prefs.getBoolean("password_switch", false));
        assertEquals("2468", prefs.getString("password_text", null));

        // The next login must accept the password that was just stored.
        LoginActivity login = launch().get();
        ((EditText) login.findViewById(R.id.et_pw)).setText("2468");
        login.findViewById(R.id.btn_login).performClick();
        started(login, MainActivity.class);
    }

    @Test
    public void newerVersionInTheConfigOffersTheDownload() throws Exception {
        // A config naming version 2 makes the main screen offer the download instead of the share
        // dialog.
        serveConfigWithNewVersion("2");
        try {
            MainActivity main = loginToMain().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.new_version_detail), shadowOf(dialog).getMessage().toString());
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.yyapp.example/download/yy-latest.apk", view.getDataString());
        } finally {
            sites.configFile = new File("stubs/sites/config.json");
        }
    }

    /**
     * NATIVE graphics mode lets the share thumbnail be encoded into real image bytes, which are
     * checked by their PNG header.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sameVersionOffersTheShareAndEachButtonSharesOnce() throws Exception {
        // Pass 0 uses the negative button and pass 1 the positive; the two arrays line up by
        // index, so negative shares to the timeline and positive to a session.
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
        int[] scenes = {SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession};
        for (int i = 0; i < 2; i++) {
            // Cleared so that each pass reads only the request its own button sent.
            WXAPIFactory.lastReq = null;
            ActivityController<MainActivity> controller = loginToMain();
            MainActivity main = controller.get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.share_d_detail), shadowOf(dialog).getMessage().toString());
            click(dialog, buttons[i]);
            SendMessageToWX.Req req = WXAPIFactory.lastReq;
            assertEquals(scenes[i], req.scene);
            assertEquals("http://www.yyapp.example/", req.message.mediaObject.webpageUrl);
            assertEquals(main.getString(R.string.share_wx_title), req.message.title);
            assertEquals(main.getString(R.string.share_wx_detail), req.message.description);
            assertTrue(Arrays.equals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(req.message.thumbData, 4)));

            // Leaving and returning to the screen must not show the share dialog again: each
            // button shares once.
            controller.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    /**
     * Each case pairs a button with either the class name of the screen it starts or, for the web
     * buttons, the viewed address; the check at the end picks whichever the intent carries.
     */
    @Test
    public void mainButtonsOpenSectionsSitesAndSettings() throws Exception {
        MainActivity main = loginToMain().get();
        Object[][] cases = {
                {R.id.btn_xbyy1, xb.yy1.Xb1HomeActivity.class.getName()},
                {R.id.btn_xbyy2, xb.yy2.Xb2HomeActivity.class.getName()},
                {R.id.btn_setting, SettingsActivity.class.getName()},
                {R.id.btn_gw, "http://www.yyapp.example/"},
                {R.id.btn_lt, "http://www.forum.example/"}};
        for (Object[] c : cases) {
            main.findViewById((Integer) c[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(c[1], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
        }
    }
}

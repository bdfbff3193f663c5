/*
 * Runs a section's user jobs from the main screen: the home buttons, search, the hot and new
 * lists, category paging, the film page and its Baidu, Xunlei and Xigua link screens. A concrete
 * subclass supplies the main-screen button, eight screen classes in a fixed order, the film and
 * poster prefixes, the play host, the expected hot rows and filmDetail. Navigation helpers build
 * on one another: home logs in and opens the section, openFromHome clicks one home button,
 * filmScreen starts a film screen directly, and film also waits for its page. Tests that stop
 * sites or take over its port restart it in a finally block, so later tests find it running.
 */
package com.pelmelia.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.evlelin.Vers;
import org.junit.Test;
import org.more.ItemMovDetail;
import org.utils.BestUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of one section (xb.yy1 or xb.yy2), run as a user would from the main screen's section
 * button against that section's stand-in site. Each section's test names its own screens.
 */
public abstract class SectionJobs extends StandInRun {
    /**
     * Id of the main-screen button that opens this section.
     */
    private final int mainButton;
    /**
     * Filled from the constructor's list in index order: home, search, hot, category, film, Baidu,
     * Xunlei, Xigua.
     */
    private final Class<? extends Activity> homeScreen, searchScreen, hotScreen, categoryScreen, filmScreen, baiduScreen,
            xunleiScreen, xiguaScreen;
    /**
     * filmPath and posterBase are prefixes to which a film id and ".html" or ".png" are added; id
     * 5 gives filmPath + "5.html".
     */
    private final String filmPath;
    private final String posterBase;
    private final String playHost;
    /**
     * Row texts expected on the hot list, because they differ between sections.
     */
    private final List<String> hotRows;

    /**
     * screens must hold at least eight classes in the order the fields read them, or a get call
     * throws.
     */
    protected SectionJobs(int mainButton, List<Class<? extends Activity>> screens, String filmPath, String posterBase,
            String playHost, List<String> hotRows) {
        this.mainButton = mainButton;
        homeScreen = screens.get(0);
        searchScreen = screens.get(1);
        hotScreen = screens.get(2);
        categoryScreen = screens.get(3);
        filmScreen = screens.get(4);
        baiduScreen = screens.get(5);
        xunleiScreen = screens.get(6);
        xiguaScreen = screens.get(7);
        this.filmPath = filmPath;
        this.posterBase = posterBase;
        this.playHost = playHost;
        this.hotRows = hotRows;
    }

    /** What the section's film screen parsed from the film page. */
    protected abstract ItemMovDetail filmDetail();

    private Activity home() throws Exception {
        MainActivity main = loginToMain().get();
        main.findViewById(mainButton).performClick();
        return open(main, homeScreen);
    }

    /**
     * Each call logs in again and starts from the main screen, so screens opened this way never
     * share a home instance.
     */
    private Activity openFromHome(int button, Class<? extends Activity> screen) throws Exception {
        Activity home = home();
        home.findViewById(button).performClick();
        return open(home, screen);
    }

    /**
     * Sends the same extras a list click does (title, url and img_url), built from the prefixes
     * and the film id, and runs the activity through setup.
     */
    private ActivityController<? extends Activity> filmScreen(String title, int id) {
        Intent intent = new Intent().putExtra("title", title).putExtra("url", filmPath + id + ".html")
                .putExtra("img_url", posterBase + id + ".png");
        return Robolectric.buildActivity(filmScreen, intent).setup();
    }

    private Activity film(String title, int id) throws Exception {
        Activity mov = filmScreen(title, id).get();
        // tv_info gets text only once the film page has been parsed, so its length marks the
        // screen as loaded.
        waitUntil("the film page", () -> ((TextView) mov.findViewById(R.id.tv_info)).length() > 0);
        return mov;
    }

    /** The first film's Xigua screen, both groups open. */
    private Activity xiguaOfTheFirstFilm() throws Exception {
        // Film 1 is used because it has all three link kinds.
        Activity mov = film("风暴行动", 1);
        mov.findViewById(R.id.btn_xigua).performClick();
        Activity xigua = open(mov, xiguaScreen);
        ExpandableListView list = xigua.findViewById(R.id.lv_xigualist);
        // With both groups open the flat positions are 0 group 1, 1 and 2 its episodes, 3 group 2
        // and 4 its episode, which the Xigua tests click by number.
        list.expandGroup(0);
        list.expandGroup(1);
        return xigua;
    }

    private static void waitForTheLoadingToClose() throws InterruptedException {
        // Relies on the latest dialog being the screen's loading dialog.
        waitUntil("the loading to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Answers on the proxy port in place of the stand-in sites: scripts with script, all else with page. */
    private static HttpServer serveInstead(String page, String script) throws IOException {
        // Stops sites first so that the port is free for this server.
        sites.stop();
        // Binds to the port given in the http.proxyPort system property, so the app's requests
        // reach this server. The caller must stop it and call startSites.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", ex -> {
            // Bodies are sent GBK-encoded; any path ending in .js gets the script text.
            byte[] body = (ex.getRequestURI().getPath().endsWith(".js") ? script : page).getBytes("GBK");
            // The length given is the encoded byte count, not the character count.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        Activity home = home();
        // The "index" extra expected for btn_1 to btn_18 in order.
        String[] indexes = {"sear", "hot", "new", "1", "2", "3", "4", "5", "6", "13", "14", "9", "10", "11", "12", "17", "8", "7"};
        for (int i = 0; i < 18; i++) {
            int id = home.getResources().getIdentifier("btn_" + (i + 1), "id", home.getPackageName());
            home.findViewById(id).performClick();
            // btn_1 opens search, btn_2 and btn_3 open the hot screen, and all the rest open the
            // category screen.
            Class<?> screen = i == 0 ? searchScreen : i < 3 ? hotScreen : categoryScreen;
            Intent intent = started(home, screen);
            assertEquals(indexes[i], intent.getStringExtra("index"));
            // Each screen's title must equal its button's label.
            assertEquals(((TextView) home.findViewById(id)).getText().toString(), intent.getStringExtra("title"));
        }
    }

    @Test
    public void searchListsTheHitsAndToastsWhenThereAreNone() throws Exception {
        Activity search = openFromHome(R.id.btn_1, searchScreen);
        // An empty keyword starts nothing.
        search.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("风暴");
        search.findViewById(R.id.btn_search).performClick();
        // The results screen is built from the exact intent that search started.
        ActivityController<? extends Activity> hits = Robolectric.buildActivity(categoryScreen,
                started(search, categoryScreen)).setup();
        Activity result = hits.get();
        assertEquals("风暴", result.getTitle().toString());
        AdapterView<?> grid = result.findViewById(R.id.yp_listview);
        waitUntil("the hits", () -> grid.getCount() > 0);
        assertEquals(Arrays.asList("风暴行动 8.6", "暗夜风暴 7.2"), rows(grid));
        hits.pause().stop().destroy();

        ((EditText) search.findViewById(R.id.et_search)).setText("不存在");
        search.findViewById(R.id.btn_search).performClick();
        Activity none = open(search, categoryScreen);
        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(none.getString(R.string.search_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotListShowsSectionsInRowsOfThreeAndOpensTheFilm() throws Exception {
        Activity hot = openFromHome(R.id.btn_2, hotScreen);
        AdapterView<?> list = hot.findViewById(R.id.yp_listview);
        waitUntil("the home page", () -> list.getCount() > 0);
        assertEquals(hotRows, rows(list));
        // Position 1 is the first film row under the first section header, and mov2 is its second
        // film: film 5.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.mov2).performClick();
        Intent intent = started(hot, filmScreen);
        assertEquals("边境猎手", intent.getStringExtra("title"));
        assertEquals(filmPath + "5.html", intent.getStringExtra("url"));
        assertEquals(posterBase + "5.png", intent.getStringExtra("img_url"));

        // the saved page, every poster after the first gone: the parse fails part-way
        File page = new File(Vers.BASE_FILES_PATH).listFiles((dir, name) -> name.endsWith("HOT_P.html"))[0];
        // The home page is read back from the cache file whose name ends in HOT_P.html under
        // Vers.BASE_FILES_PATH.
        String html = new String(Files.readAllBytes(page.toPath()), "GBK");
        // The offset points just past the first "<img", so that tag stays whole and only later
        // tags are broken.
        int first = html.indexOf("<img") + 4;
        Files.write(page.toPath(), (html.substring(0, first) + html.substring(first).replace("<img", "<i")).getBytes("GBK"));
        // A new screen with the same intent reads the altered cache, and must show loads_fail with
        // an empty list instead of the films parsed before the failure.
        Activity broken = Robolectric.buildActivity(hotScreen, hot.getIntent()).setup().get();
        waitUntil("the failure", () -> broken.getString(R.string.loads_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((AdapterView<?>) broken.findViewById(R.id.yp_listview)).getAdapter().getCount());
    }

    @Test
    public void newListShowsEachTabsNewestFilms() throws Exception {
        Activity news = openFromHome(R.id.btn_3, hotScreen);
        AdapterView<?> list = news.findViewById(R.id.yp_listview);
        waitUntil("the home page", () -> list.getCount() > 0);
        // Each tab's films are laid out in rows of up to three under its header, so five films
        // become a row of three and a row of two.
        assertEquals(Arrays.asList("动作片", "边境猎手 孤岛营救 暗夜风暴", "极速追击 风暴行动", "喜剧片", "欢乐邻居 大话厨神 囧途归来", "开心假期",
                "国产剧", "小城故事 长街 山河故人", "精选", "边境猎手 孤岛营救 暗夜风暴", "极速追击 风暴行动", "精选", "小城故事 长街 山河故人"), rows(list));
        // Row 4 is the second tab's first film row; mov1 opens film 9.
        list.getAdapter().getView(4, null, list).findViewById(R.id.mov1).performClick();
        assertEquals(filmPath + "9.html", started(news, filmScreen).getStringExtra("url"));
    }

    @Test
    public void categoryPagesWrapAndGoToATypedPage() throws Exception {
        Activity cat = openFromHome(R.id.btn_4, categoryScreen);
        AdapterView<?> grid = cat.findViewById(R.id.yp_listview);
        TextView tip = cat.findViewById(R.id.tv_page_tip);
        // The tip reads current page / page count.
        waitUntil("page 1", () -> "1/2".equals(tip.getText().toString()));
        assertEquals(Arrays.asList("风暴行动 8.6", "极速追击 7.9", "暗夜风暴 7.2"), rows(grid));
        // Moving next from 2/2 wraps to 1/2, and moving back from 1/2 wraps to 2/2.
        String[][] steps = {{"btn_nex_page", "2/2"}, {"btn_nex_page", "1/2"}, {"btn_pre_page", "2/2"}, {"btn_pre_page", "1/2"}};
        for (String[] step : steps) {
            cat.findViewById(cat.getResources().getIdentifier(step[0], "id", cat.getPackageName())).performClick();
            waitUntil(step[1], () -> step[1].equals(tip.getText().toString()));
        }
        EditText pageNum = cat.findViewById(R.id.et_page_num);
        // Both an empty entry and a number too large for an int leave the page at 1/2.
        for (String typed : new String[]{"", "99999999999"}) {
            pageNum.setText(typed);
            cat.findViewById(R.id.btn_go_page).performClick();
            assertEquals("1/2", tip.getText().toString());
        }
        pageNum.setText("2");
        cat.findViewById(R.id.btn_go_page).performClick();
        waitUntil("page 2", () -> "2/2".equals(tip.getText().toString()));
        assertEquals(Arrays.asList("孤岛营救 6.8", "边境猎手 8.1"), rows(grid));
        // Position 1 on page 2 is film 5.
        grid.performItemClick(null, 1, 1);
        assertEquals(filmPath + "5.html", started(cat, filmScreen).getStringExtra("url"));
    }

    @Test
    public void filmPageShowsItsInfoAndOnlyTheLinkKindsItHas() throws Exception {
        // Logging in first stores the config, whose searchurl the online button uses below.
        loginToMain();
        Activity mov = film("风暴行动", 1);
        assertTrue(((TextView) mov.findViewById(R.id.tv_info)).getText().toString().startsWith("评分：8.6\n导演：陈立\n"));
        assertEquals("一支特警小队在台风夜追查走私集团，却发现内鬼就在身边。", ((TextView) mov.findViewById(R.id.tv_detail)).getText().toString());
        for (int button : new int[]{R.id.btn_baidu, R.id.btn_xunlei, R.id.btn_xigua}) {
            assertEquals(View.VISIBLE, mov.findViewById(button).getVisibility());
        }
        String ed2k = filmDetail().downloadUrlList.get(0).get(0).originalUrlStr;
        assertEquals("thunder://" + Base64.encodeToString(("AA" + ed2k + "ZZ").getBytes("UTF-8"), Base64.NO_WRAP),
                filmDetail().downloadUrlList.get(0).get(0).thunderUrlStr);
        mov.findViewById(R.id.btn_online).performClick();
        // Online search views searchurl followed by the Uri-encoded film title.
        assertEquals("http://www.video-search.example/find?wd=" + android.net.Uri.encode("风暴行动"), viewed(mov));
        mov.finish();

        // Film 4 has no links, so all three buttons are gone; film 7 has only Baidu links.
        Activity plain = film("孤岛营救", 4);
        for (int button : new int[]{R.id.btn_baidu, R.id.btn_xunlei, R.id.btn_xigua}) {
            assertEquals(View.GONE, plain.findViewById(button).getVisibility());
        }
        Activity baiduOnly = film("囧途归来", 7);
        assertEquals(View.VISIBLE, baiduOnly.findViewById(R.id.btn_baidu).getVisibility());
        assertEquals(View.GONE, baiduOnly.findViewById(R.id.btn_xunlei).getVisibility());
        assertEquals(View.GONE, baiduOnly.findViewById(R.id.btn_xigua).getVisibility());
    }

    @Test
    public void filmPageWithoutInfoClosesItsLoadingAndAnOlderScreenLeavesTheNewerFilm() throws Exception {
        // An empty page is put in the cache under the url's cache name, so the screen parses it
        // without a download.
        new File(Vers.BASE_FILES_PATH).mkdirs();
        Files.write(new File(Vers.BASE_FILES_PATH + BestUtils.cacheFileName(filmPath + "99.html")).toPath(), "<html><body></body></html>".getBytes());
        Activity empty = filmScreen("无", 99).get();
        // A page with no info must still close the loading dialog and leave tv_info empty.
        waitForTheLoadingToClose();
        assertEquals(0, ((TextView) empty.findViewById(R.id.tv_info)).length());

        ActivityController<? extends Activity> older = filmScreen("风暴行动", 1);
        waitUntil("the film page", () -> ((TextView) older.get().findViewById(R.id.tv_info)).length() > 0);
        Activity newer = film("囧途归来", 7);
        // Destroying the older screen after the newer one has loaded must leave the newer film's
        // links: film 7 has one Baidu entry.
        older.pause().stop().destroy();
        newer.findViewById(R.id.btn_baidu).performClick();
        assertEquals(1, ((AdapterView<?>) open(newer, baiduScreen).findViewById(R.id.lv_baidulist)).getCount());
    }

    @Test
    public void baiduLinksOpenAndHelpAndDownloadWork() throws Exception {
        Activity mov = film("暗夜风暴", 3);
        mov.findViewById(R.id.btn_baidu).performClick();
        Activity baidu = open(mov, baiduScreen);
        AdapterView<?> list = baidu.findViewById(R.id.lv_baidulist);
        assertEquals(Arrays.asList("暗夜风暴 国语中字（提取码 c3d4）", "暗夜风暴 粤语中字（提取码 e5f6）"), rows(list));
        // Position 1 views the second link's address.
        list.performItemClick(null, 1, 1);
        assertEquals("http://pan.baidu.example/s/5eF6gH", viewed(baidu));
        checkHelp(baidu, 0, R.string.help_baidu);
        baidu.findViewById(R.id.btn_download).performClick();
        // The download button views the fixed Baidu download page.
        assertEquals("http://pan.baidu.com/download", viewed(baidu));
    }

    @Test
    public void xunleiLinksAreTitledByTheirRulesAndCopyOrOpen() throws Exception {
        Activity mov = film("风暴行动", 1);
        mov.findViewById(R.id.btn_xunlei).performClick();
        Activity xunlei = open(mov, xunleiScreen);
        ExpandableListView list = xunlei.findViewById(R.id.lv_xunleilist);
        list.expandGroup(0);
        list.expandGroup(1);
        assertEquals(Arrays.asList("下载地址 - 1", "风暴行动.BD1080P.mkv", "风暴行动.HD720P.mkv", "下载地址 - 2", "风暴行动.TC.mp4",
                "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=风暴行动.mkv"), rows(list));

        // Position 2 is group 1's second link; in the dialog that follows, item 0 copies and item
        // 1 opens.
        list.performItemClick(null, 2, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) xunlei.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ftp://a:a@dl.film-a.example:21/[www.film-a.example]风暴行动.HD720P.mkv",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(xunlei.getString(R.string.copy_succ), ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 4, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("http://dl.film-a.example/down/风暴行动.TC.mp4", viewed(xunlei));
        checkHelp(xunlei, 1, R.string.help_xunlei);
        xunlei.findViewById(R.id.btn_download).performClick();
        assertEquals("http://www.xunlei.com/", viewed(xunlei));

        // no app for the link: nothing opens, and the screen stays
        shadowOf(xunlei.getApplication()).checkActivities(true);
        // Position 5 is the magnet link. With activity checking on, Robolectric refuses it because
        // no app takes it, and the screen must not close.
        list.performItemClick(null, 5, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(xunlei.isFinishing());
    }

    @Test
    public void xiguaEpisodeResolvesItsPlayUrlOnceThenOpensIt() throws Exception {
        Activity xigua = xiguaOfTheFirstFilm();
        ExpandableListView list = xigua.findViewById(R.id.lv_xigualist);
        assertEquals(Arrays.asList("播放列表 - 1", "正片", "花絮", "播放列表 - 2", "高清版"), rows(list));

        // The first tap fetches the episode page to find its play address.
        list.performItemClick(null, 2, 0);
        waitUntil("the play url", () -> shadowOf(xigua).peekNextStartedActivity() != null);
        assertEquals("xg://" + playHost + "/1/1-2.rmvb", viewed(xigua));
        // With the sites stopped, position 2 reuses its stored address and position 4 still gives
        // its own, so neither tap needs the network.
        sites.stop();
        try {
            list.performItemClick(null, 2, 0);
            assertEquals("xg://" + playHost + "/1/1-2.rmvb", viewed(xigua));
            list.performItemClick(null, 4, 0);
            assertEquals("xg://" + playHost + "/1/2-1.rmvb", viewed(xigua));
        } finally {
            startSites();
        }
        // Help item 2 belongs to the Xigua screen.
        checkHelp(xigua, 2, R.string.help_xigua);
        xigua.findViewById(R.id.btn_download).performClick();
        assertEquals("http://www.xigua.com/", viewed(xigua));
    }

    @Test
    public void xiguaEpisodeThatCannotBeResolvedOrOpenedOnlyClosesTheLoading() throws Exception {
        Activity xigua = xiguaOfTheFirstFilm();
        ExpandableListView list = xigua.findViewById(R.id.lv_xigualist);
        // The first answer has no player at all; the second has a player script from which the
        // screen starts nothing.
        String[][] answers = {{"<html><body></body></html>", ""}, {"<html><body><div id=\"player\"><script src=\"d/1.js\"></script></div></body></html>",
                "var VideoListJson='xigua$$a$ftp://h/1.rmvb$xigua',urlinfo='';"}};
        for (String[] answer : answers) {
            HttpServer server = serveInstead(answer[0], answer[1]);
            try {
                // Position 4 has not been resolved in this test, so each tap goes to the network
                // and gets the answer served above.
                list.performItemClick(null, 4, 0);
                waitForTheLoadingToClose();
                // A failed resolve only closes the loading dialog and starts nothing.
                assertNull(shadowOf(xigua).getNextStartedActivity());
            } finally {
                server.stop(0);
                startSites();
            }
        }
        // no player app: the resolved address, then the known one, opens nothing
        shadowOf(xigua.getApplication()).checkActivities(true);
        // The first tap resolves through the restarted sites and the second uses the stored
        // address; neither may close the screen.
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, 2, 0);
            waitForTheLoadingToClose();
        }
        assertFalse(xigua.isFinishing());
    }
}

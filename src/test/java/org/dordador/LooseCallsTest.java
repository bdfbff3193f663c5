/*
 * Calls each loose library entry point against a fresh HttpServer on a free loopback port, which
 * is created before and stopped after every test. Background threads report back as Messages to a
 * Handler on the main looper, which records them in arrival order. next and expect take those
 * records, pumping the looper through StandInRun.waitUntil. The parser tests call the models
 * directly and need no server.
 */
package org.dordador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.pelmelia.yy.StandInRun;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.evlelin.MainUts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.model.AppConfig;
import org.model.HttpJson;
import org.model.PostListModel;
import org.model.PostModel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The public calls that no screen uses yet, each run from a short caller against a server on
 * 127.0.0.1 (loopback goes around the JVM's proxy setting).
 */
@RunWith(RobolectricTestRunner.class)
public class LooseCallsTest {
    private HttpServer server;
    private String base;
    /**
     * Each entry is {msg.what, msg.obj}. handleMessage runs only when the test thread idles the
     * main looper, so the list is only touched from the test thread.
     */
    private final List<Object[]> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(new Object[]{msg.what, msg.obj});
        }
    };

    /**
     * Every context sends its fixed body followed by the request body, so a POST's form data comes
     * back in the reply. For example, /form answers "got:" plus the posted fields.
     */
    private void serve(String path, int status, String location, String body) {
        server.createContext(path, ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            // The request body is read to the end before replying. The length passed to
            // sendResponseHeaders is the byte count of the UTF-8 reply.
            for (int b; (b = in.read()) != -1; ) {
                request.write(b);
            }
            byte[] out = (body + request.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            if (location != null) {
                ex.getResponseHeaders().set("Location", location);
            }
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/moved", 302, "http://www.film-a.example/new.html", "");
        serve("/plain", 200, null, "plain");
        serve("/json", 200, null, "{\"status\":\"ok\"}");
        serve("/form", 200, null, "got:");
        serve("/busy", 503, null, "busy");
        // A '$'-separated body. The tests below expect the second field unchanged ("b%E9%A3%8E")
        // and the fourth URL-decoded, with %20 becoming a space.
        serve("/fields", 200, null, "a$b%E9%A3%8E$c$d%E9%A3%8E%20x");
        serve("/missing", 404, null, "");
        server.createContext("/poster.png", ex -> {
            // The image is read from the working directory on every request. The test below
            // expects an intrinsic width of 60 for it.
            byte[] png = java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/papiholder.png").toPath());
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object[] next() throws Exception {
        StandInRun.waitUntil("a message", () -> !messages.isEmpty());
        // Removes the oldest record, so messages are checked first-in, first-out.
        return messages.remove(0);
    }

    private void expect(int what, Object obj) throws Exception {
        Object[] m = next();
        assertEquals(what, m[0]);
        assertEquals(obj, m[1]);
    }

    @Test
    public void postListParsesAndConvertsTitlesToTraditional() {
        String json = "{\"status\":\"ok\",\"count\":2,\"pages\":5,\"category\":{\"post_count\":9},"
                + "\"posts\":[{\"id\":7,\"title\":\"电影天堂\"},{\"id\":8,\"title\":\"\\\\u53d1\\\\u5e03\"}]}";
        PostListModel model = PostListModel.getInstance();
        assertTrue(model.parsePostList(json, "t"));
        assertEquals(5, model.getPageCount());
        assertEquals(9, model.getPostCount());
        assertEquals(7, model.getDataList().get(0).getId());
        assertEquals("電影天堂", model.getDataList().get(0).getTitle());
        assertEquals("發布", model.getDataList().get(1).getTitle());
        // PostListModel is a shared instance. It is reset here and at the end so that later calls
        // and tests start with an empty list.
        model.reset();
        PostListModel simplified = PostListModel.getInstance();
        assertTrue(simplified.parsePostList(json, "s"));
        assertEquals("电影天堂", simplified.getDataList().get(0).getTitle());
        // A status other than "ok" gives false even when a posts array is present.
        assertFalse(simplified.parsePostList("{\"status\":\"error\",\"posts\":[]}", "t"));
        simplified.reset();
    }

    @Test
    public void postContentIsReadOnlyFromAnOkStatus() {
        PostModel post = PostModel.getInstance();
        assertTrue(post.parsePostContent("{\"status\":\"ok\",\"post\":{\"content\":\"<p>正文</p>\"}}"));
        assertEquals("<p>正文</p>", post.getContentStr());
        assertFalse(post.parsePostContent("{\"status\":\"error\",\"post\":{\"content\":\"x\"}}"));
        // A failed parse leaves the previously stored content in place.
        assertEquals("<p>正文</p>", post.getContentStr());
    }

    @Test
    public void getPostHandsOverTheBodyOrAFailure() throws Exception {
        HttpJson.getInstance().getPost(base + "/json", handler);
        expect(HttpJson.MSG_HP_POST_SUCCS, "{\"status\":\"ok\"}");
        // No server listens on loopback port 1, so the connection fails and the failure message
        // carries a null obj.
        HttpJson.getInstance().getPost("http://127.0.0.1:1/none", handler);
        expect(HttpJson.MSG_HP_POST_FAILS, null);
        // two calls at once: each request keeps its own address
        HttpJson.getInstance().getPost(base + "/json", handler);
        HttpJson.getInstance().getPost(base + "/plain", handler);
        // The results are compared as a set because the two threads may finish in either order.
        assertEquals(new HashSet<>(Arrays.asList("{\"status\":\"ok\"}", "plain")), new HashSet<>(Arrays.asList(next()[1], next()[1])));
    }

    @Test
    public void localPageParsesOrFailsWithNoHandlerToTell() throws Exception {
        File page = File.createTempFile("page", ".html");
        java.nio.file.Files.write(page.toPath(), "<div class=\"vInfo\"><h4><a href=\"m/1.html\">A</a></h4><img src=\"1.png\"></div>".getBytes(StandardCharsets.UTF_8));
        // There are no assertions: the test passes as long as neither the existing page nor the
        // missing file makes parseContent throw.
        AppConfig.parseContent(page.getPath());
        AppConfig.parseContent(page.getPath() + ".gone");
    }

    @Test
    public void loaderThreadsReportWithTheirOwnCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RedirectLoadThread(app, handler, base + "/moved", null).start();
        // The redirect thread reports the Location header's value as its result. A 200 without
        // Location is reported as a failure with a null obj.
        expect(RedirectLoadThread.MSG_DOWNLOAD_SUCC_A, "http://www.film-a.example/new.html");
        new RedirectLoadThread(app, handler, base + "/plain", null).start();
        expect(RedirectLoadThread.MSG_DOWNLOAD_FAIL_A, null);

        new JsonLoadThread(app, handler, base + "/json", null).start();
        expect(JsonLoadThread.MSG_DOWNLOAD_SUCC_A, "{\"status\":\"ok\"}");
        new JsonLoadThread(app, handler, base + "/missing", null).start();
        expect(JsonLoadThread.MSG_DOWNLOAD_FAIL_A, "");

        new FormPostThread(app, handler, base + "/form").start();
        // The echoed reply shows the form the thread posts: a=get&system=android&v=1.3 after the
        // server's "got:".
        expect(FormPostThread.MSG_DOWNLOAD_SUCC_A, "got:a=get&system=android&v=1.3");
        new FormPostThread(app, handler, base + "/busy").start();
        expect(FormPostThread.MSG_DOWNLOAD_FAIL_A, null);

        new SecondFieldLoadThread(app, handler, base + "/fields", "fields2.txt").start();
        expect(SecondFieldLoadThread.MSG_DOWNLOAD_SUCC_C, "b%E9%A3%8E");
        new FourthFieldLoadThread(app, handler, base + "/fields", "fields4.txt").start();
        expect(FourthFieldLoadThread.MSG_DOWNLOAD_SUCC_C, "d风 x");
        new SecondFieldLoadThread(app, handler, base + "/missing", "gone2.txt").start();
        // Only the message code is checked for these failures. obj is not compared.
        assertEquals(SecondFieldLoadThread.MSG_DOWNLOAD_FAIL_C, next()[0]);
        new FourthFieldLoadThread(app, handler, base + "/missing", "gone4.txt").start();
        assertEquals(FourthFieldLoadThread.MSG_DOWNLOAD_FAIL_C, next()[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageLoadsIntoItsTaggedViewAndIsCachedOnDisk() throws Exception {
        // Marks external storage as mounted so that the image can be written to the SD card cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(app);
        ImageView poster = new ImageView(app);
        root.addView(poster);
        String url = base + "/poster.png";
        MainUts.loadImgForView(app, root, poster, url, null);
        StandInRun.waitUntil("the image", () -> poster.getDrawable() != null);
        // The view's tag is expected to be null once the image is set.
        assertNull(poster.getTag());
        assertEquals(60, poster.getDrawable().getIntrinsicWidth());
        // The cache file is named by SHA1U of the URL, under cacheimage in the SD card path.
        assertTrue(new File(MainUts.getSDCardPath() + "/cacheimage/" + MainUts.SHA1U(url)).length() > 0);
        // md5U gives the MD5 of "abc" as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainUts.md5U("abc"));
    }
}

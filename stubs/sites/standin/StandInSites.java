// Stand-in for the outside web sites the app downloads from: the config host and film sites A
// (section xb.yy1) and B (section xb.yy2). None of them can be had here, so this small program on
// the JDK's own HTTP server answers as an HTTP proxy on 127.0.0.1: the app's own URLs reach it
// through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. The config is stubs/sites/config.json;
// every film page is built on request from stubs/sites/catalogue.properties, in the markup and
// the GBK encoding that each section's parsers read.
// Run alone: java stubs/sites/standin/StandInSites.java PORT [stubs/sites]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInSites {
    public static final String CONFIG_HOST = "www.config-host.example";
    public static final String SITE_A = "www.film-a.example";
    public static final String SITE_B = "www.film-b.example";
    private static final int PAGE_SIZE = 3;

    private final HttpServer server;
    private final File dir;
    /** The JSON served at the config URL; a run may point it at another file. */
    public File configFile;

    public StandInSites(int port, File dir) throws IOException {
        this.dir = dir;
        this.configFile = new File(dir, "config.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public StandInSites start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new StandInSites(port, new File(args.length > 1 ? args[1] : "stubs/sites")).start();
        System.out.println("stand-in sites: proxy on 127.0.0.1:" + port);
    }

    static class Film {
        int id;
        int cat;
        Properties p;

        String get(String key) {
            return p.getProperty("f" + id + "." + key, "");
        }

        List<String> groups(String key) {
            List<String> out = new ArrayList<>();
            for (int k = 1; !get(key + k).isEmpty(); k++) {
                out.add(get(key + k));
            }
            return out;
        }
    }

    /**
     * A real HTTP proxy forwards each request to the host it names. This one answers only the
     * config host and sites A and B, from its own data. Any other host or path gets a 404 with no
     * body, and so does any request whose handling throws a RuntimeException.
     */
    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = uri.getRawPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        byte[] body = null;
        String type = "text/html; charset=gbk";
        try {
            if (CONFIG_HOST.equals(host) && path.equals("/ios/a_conf_xb_f1.txt")) {
                body = Files.readAllBytes(configFile.toPath());
                type = "text/plain; charset=utf-8";
            } else if (SITE_A.equals(host) || SITE_B.equals(host)) {
                boolean a = SITE_A.equals(host);
                List<Film> films = loadCatalogue();
                Matcher m;
                String page = null;
                if (path.equals("/")) {
                    page = a ? homeA(films) : homeB(films);
                } else if ((m = match(a ? "/list/(\\d+)(?:_(\\d+))?\\.html" : "/type/(\\d+)/(?:(\\d+)/)?", path)) != null) {
                    int cat = Integer.parseInt(m.group(1));
                    List<Film> hits = new ArrayList<>();
                    for (Film f : films) {
                        if (f.cat == cat) {
                            hits.add(f);
                        }
                    }
                    page = listPage(a, hits, m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
                } else if (path.equals(a ? "/search.asp" : "/so.php")) {
                    String key = URLDecoder.decode(query.getOrDefault(a ? "key" : "wd", ""), "GBK");
                    List<Film> hits = new ArrayList<>();
                    for (Film f : films) {
                        if (!key.isEmpty() && f.get("title").contains(key)) {
                            hits.add(f);
                        }
                    }
                    page = listPage(a, hits, Integer.parseInt(query.getOrDefault(a ? "page" : "p", "1")));
                } else if ((m = match(a ? "/mov/(\\d+)\\.html" : "/detail/(\\d+)\\.html", path)) != null) {
                    page = filmPage(a, find(films, m.group(1)));
                } else if ((m = match(a ? "/play/(\\d+)-\\d+-\\d+\\.html" : "/vplay/(\\d+)-\\d+-\\d+\\.html", path)) != null) {
                    Film f = find(films, m.group(1));
                    page = "<html><body><div id=\"player\"><script type=\"text/javascript\" src=\""
                            + (a ? "playdata/" : "vdata/") + f.id + ".js\"></script></div></body></html>";
                } else if ((m = match(a ? "/playdata/(\\d+)\\.js" : "/vdata/(\\d+)\\.js", path)) != null) {
                    page = playData(a, find(films, m.group(1)));
                    type = "application/javascript; charset=gbk";
                } else if ((m = match(a ? "/img/(\\d+)\\.png" : "/pic/(\\d+)\\.png", path)) != null) {
                    body = poster(find(films, m.group(1)).id);
                    type = "image/png";
                }
                if (page != null) {
                    body = page.getBytes("GBK");
                }
            }
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return out;
    }

    private static Film find(List<Film> films, String id) {
        for (Film f : films) {
            if (f.id == Integer.parseInt(id)) {
                return f;
            }
        }
        throw new IllegalArgumentException("no film " + id);
    }

    private List<Film> loadCatalogue() throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "catalogue.properties").toPath()), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        List<Film> films = new ArrayList<>();
        for (int id = 1; p.containsKey("f" + id + ".title"); id++) {
            Film f = new Film();
            f.id = id;
            f.p = p;
            f.cat = Integer.parseInt(f.get("cat"));
            films.add(f);
        }
        return films;
    }

    private static String catName(Film anyFilm, int cat) {
        return anyFilm.p.getProperty("cat." + cat, "");
    }

    private static String img(boolean a, Film f) {
        return a ? "http://" + SITE_A + "/img/" + f.id + ".png" : "http://" + SITE_B + "/pic/" + f.id + ".png";
    }

    private static String href(boolean a, Film f) {
        return (a ? "mov/" : "detail/") + f.id + ".html";
    }

    /** The films of the categories, best rated first (hot) or newest first. */
    private static List<Film> pick(List<Film> films, int[] cats, boolean hot) {
        List<Film> out = new ArrayList<>();
        for (Film f : films) {
            for (int c : cats) {
                if (f.cat == c) {
                    out.add(f);
                }
            }
        }
        out.sort(hot ? Comparator.comparing((Film f) -> Double.valueOf(f.get("star"))).reversed()
                : Comparator.comparing((Film f) -> f.id).reversed());
        return out.size() > 6 ? out.subList(0, 6) : out;
    }

    private static String homeItems(boolean a, List<Film> films) {
        StringBuilder sb = new StringBuilder();
        for (Film f : films) {
            sb.append("<li><a href=\"").append(href(a, f)).append("\" title=\"").append(f.get("title"))
                    .append("\"><img src=\"").append(img(a, f)).append("\"></a><span>").append(f.get("title")).append("</span></li>");
        }
        return sb.toString();
    }

    // Home sections: a name and the category tabs it has
    private static final String[] SECTION_NAMES = {"电影", "电视剧", "精选"};
    private static final int[][] SECTION_CATS = {{1, 2}, {13}, {1, 13}};

    /**
     * Site A: each div.content has a title (span b, dl dd tabs: the first is the hot tab) and one
     * div.clearfix whose first ul is the hot list and whose later uls are the tabs' newest films.
     */
    private static String homeA(List<Film> films) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"gbk\"><title>A</title></head><body>");
        for (int s = 0; s < SECTION_NAMES.length; s++) {
            sb.append("<div class=\"content\"><div class=\"title\"><span><b>").append(SECTION_NAMES[s]).append("</b></span><dl><dd><a href=\"#\">热门</a></dd>");
            for (int c : SECTION_CATS[s]) {
                sb.append("<dd><a href=\"list/").append(c).append(".html\">").append(catName(films.get(0), c)).append("</a></dd>");
            }
            sb.append("</dl></div><div class=\"bd\"><div class=\"clearfix\"><ul>").append(homeItems(true, pick(films, SECTION_CATS[s], true))).append("</ul>");
            for (int c : SECTION_CATS[s]) {
                sb.append("<ul>").append(homeItems(true, pick(films, new int[]{c}, false))).append("</ul>");
            }
            sb.append("</div></div></div>");
        }
        return sb.append("</body></html>").toString();
    }

    /**
     * Site B: the first div.content is a notice. The next two have a title (h2 a, dl dd tabs: the
     * first is the hot tab), a ul.dis hot list and one ul.undis per tab; the last has one dd and
     * one ul.dis per tab.
     */
    private static String homeB(List<Film> films) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"gbk\"><title>B</title></head><body>");
        sb.append("<div class=\"content\"><p>本站影片均来自网络</p></div>");
        for (int s = 0; s < SECTION_NAMES.length; s++) {
            boolean last = s == SECTION_NAMES.length - 1;
            sb.append("<div class=\"content\"><div class=\"title\"><h2><a href=\"#\">").append(SECTION_NAMES[s]).append("</a></h2><dl>");
            if (!last) {
                sb.append("<dd><a href=\"#\">热播</a></dd>");
            }
            for (int c : SECTION_CATS[s]) {
                sb.append("<dd><a href=\"type/").append(c).append("/\">").append(catName(films.get(0), c)).append("</a></dd>");
            }
            sb.append("</dl></div>");
            if (!last) {
                sb.append("<ul class=\"img-list dis clearfix\">").append(homeItems(false, pick(films, SECTION_CATS[s], true))).append("</ul>");
            }
            for (int c : SECTION_CATS[s]) {
                sb.append("<ul class=\"img-list ").append(last ? "dis" : "undis").append(" clearfix\">")
                        .append(homeItems(false, pick(films, new int[]{c}, false))).append("</ul>");
            }
            sb.append("</div>");
        }
        return sb.append("</body></html>").toString();
    }

    /** A category or search page: div#pages span with the film count, the page and the page count. */
    private static String listPage(boolean a, List<Film> hits, int page) {
        int pages = Math.max(1, (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"gbk\"></head><body>");
        sb.append(a ? "<ul class=\"img-list clearfix\">" : "<ul class=\"mlist\">");
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            Film f = hits.get(i);
            String image = "<img src=\"" + img(a, f) + "\" alt=\"" + f.get("title") + "\">";
            if (a) {
                sb.append("<li><a href=\"").append(href(a, f)).append("\">").append(image).append("</a><h3>").append(f.get("title"))
                        .append("</h3><p class=\"star\">评分：<em>").append(f.get("star")).append("</em></p></li>");
            } else {
                sb.append("<li><a href=\"").append(href(a, f)).append("\">").append(image).append("<i>").append(f.get("star"))
                        .append("</i></a><h3>").append(f.get("title")).append("</h3></li>");
            }
        }
        sb.append("</ul><div id=\"pages\"><span>共").append(hits.size()).append("部 第").append(page).append("/").append(pages)
                .append("页</span></div>");
        return sb.append("</body></html>").toString();
    }

    /** A film page: div.info ul li, div.endtext, div.mox play lists, li.wbaidu, div.ndownlist scripts. */
    private static String filmPage(boolean a, Film f) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"gbk\"><title>").append(f.get("title")).append("</title></head><body>");
        sb.append("<div class=\"info\"><h1>").append(f.get("title")).append("</h1><ul><li>评分：").append(f.get("star")).append("</li>");
        for (String line : f.get("info").split("\\|")) {
            sb.append("<li>").append(line).append("</li>");
        }
        sb.append("</ul></div><div class=\"endtext\">").append(f.get("plot")).append("</div>");
        List<String> xigua = f.groups("xigua");
        if (!xigua.isEmpty()) {
            sb.append("<div class=\"mox\"><h3>云播放</h3><div class=\"play-list\"><a href=\"#\" title=\"正片\">正片</a></div></div>");
        }
        for (int g = 0; g < xigua.size(); g++) {
            sb.append("<div class=\"mox\"><h3>西瓜影音 线路").append(g + 1).append("</h3><div class=\"play-list\">");
            String[] eps = xigua.get(g).split(" ");
            for (int e = 0; e < eps.length; e++) {
                sb.append("<a title=\"").append(eps[e]).append("\" href=\"").append(a ? "play/" : "vplay/")
                        .append(f.id).append("-").append(g + 1).append("-").append(e + 1).append(".html\">").append(eps[e]).append("</a>");
            }
            sb.append("</div></div>");
        }
        List<String> baidu = f.groups("baidu");
        if (!baidu.isEmpty()) {
            sb.append("<ul>");
            for (String b : baidu) {
                String[] tl = b.split("\\|");
                sb.append("<li class=\"wbaidu\"><a href=\"").append(tl[1]).append("\">").append(tl[0]).append("</a></li>");
            }
            sb.append("</ul>");
        }
        List<String> downs = f.groups("down");
        for (int g = 0; g < downs.size(); g++) {
            sb.append("<div class=\"ndownlist\"><script type=\"text/javascript\">var downTitle = '下载地址").append(g + 1)
                    .append("';</script><script type=\"text/javascript\">var GvodUrls = \"").append(downs.get(g)).append("\";</script></div>");
        }
        return sb.append("</body></html>").toString();
    }

    /**
     * The play-data script: one JavaScript-escaped string of "$$$"-separated player segments; a
     * Xigua segment is "xigua$$" then "#"-separated "name$url$xigua" entries.
     */
    private static String playData(boolean a, Film f) {
        String host = a ? "xg.film-a.example" : "xg.film-b.example";
        StringBuilder data = new StringBuilder("yun$$正片$http://v." + (a ? "film-a" : "film-b") + ".example/" + f.id + "/index.m3u8$yun");
        List<String> xigua = f.groups("xigua");
        for (int g = 0; g < xigua.size(); g++) {
            data.append("$$$xigua$$");
            String[] eps = xigua.get(g).split(" ");
            for (int e = 0; e < eps.length; e++) {
                data.append(e > 0 ? "#" : "").append(eps[e]).append("$ftp://").append(host).append("/").append(f.id)
                        .append("/").append(g + 1).append("-").append(e + 1).append(".rmvb$xigua");
            }
        }
        return "var VideoListJson='" + escape(data.toString()) + "',urlinfo='http://" + (a ? SITE_A : SITE_B) + "/';";
    }

    /** JavaScript's escape(). */
    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(String.format("%%u%04X", (int) c));
            }
        }
        return sb.toString();
    }

    /** A small solid PNG poster, its colour set by the film id. */
    static byte[] poster(int id) throws IOException {
        int w = 60;
        int h = 80;
        int rgb = Color.values()[id % Color.values().length].rgb;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[8192];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private enum Color {
        RED(0xC62828), BLUE(0x1565C0), GREEN(0x2E7D32), ORANGE(0xEF6C00), PURPLE(0x6A1B9A), TEAL(0x00838F);
        final int rgb;

        Color(int rgb) {
            this.rgb = rgb;
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}

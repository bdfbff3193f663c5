/*
 * Shows a grid of listing entries scraped from HTML pages, one page at a time, with Previous, Next
 * and Go-to-page controls and a banner ad. onCreate takes the title and index from the launching
 * intent and picks normal or search mode from the index. It reads the URL parts from preferences,
 * and iniView joins them into format templates and queues the first load. loadData fills a
 * template and starts a PageLoadThread, which answers through myHandler with the path of the saved
 * page; parseContent then reads that file with Jsoup, updates curPage, totalPage and ypDataList,
 * and refreshes DataAdapter. Because myHandler runs on the activity's thread, the paging fields
 * and the list are only touched there. Tapping a cell opens Xb1MovActivity with that entry's
 * title, image and link.
 */
package xb.yy1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelmelia.yy.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.dordador.PageLoadThread;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

/**
 * Serves as its own listener for grid taps and for the three pager buttons; onClick tells the
 * buttons apart by comparing view references.
 */
public class Xb1CatetoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private InterstitialAd mInterstitialAd;
    private String noad;

    /**
     * Handler message codes. The switch also takes PageLoadThread's MSG_DOWNLOAD_SUCC_A (page
     * saved, parse it) and MSG_DOWNLOAD_FAIL_A (load failed).
     */
    private static final int MSG_LOAD_INIT_DATA = 0;
    /**
     * parseContent sends this 100 ms after notifyDataSetChanged, so the jump back to the first
     * cell comes after the grid has received the new items.
     */
    private static final int MSG_TO_LIST_TOP = 1;
    private boolean isFromBtn = false;
    private boolean hasAd = true;

    /**
     * curType only ever holds TYPE_NORMAL or TYPE_SEARCH in this class; onCreate picks one from
     * the index extra and nothing changes it afterwards.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_NY = 2;
    private static final int TYPE_LB = 3;
    private static final int TYPE_SEARCH = 4;

    /**
     * Each URL part comes from SharedPreferences with a Vers default as fallback. The three
     * suffixes are format strings that iniView appends to mBaseUrl.
     */
    private String mBaseUrl;
    private String mUrl1;
    private String mUrl2;
    private String mUrlSear;
    /**
     * Index extra from the launching intent, and the precondition for onCreate, which calls
     * equalsIgnoreCase on it directly. It is the first format argument of normal listing URLs and
     * the seed of every cache file name; "sear" in any letter case selects search mode.
     */
    private String mIndexStr;
    /**
     * In search mode the activity title is also the search term, so the caller must put the query
     * in the title extra.
     */
    private String mSearchStr;

    /**
     * ypDataList is the adapter's only data source. parseContent clears and refills it, and
     * onItemClick indexes into it by grid position, so positions map one-to-one to list entries.
     */
    private GridView ypListView;
    private DataAdapter ypAdapter;
    private ArrayList<ArticleItem> ypDataList;
    private int curType;
    private String listUrlTemplate;
    private String pagedListUrlTemplate;
    private String typeStr;
    private String categoryId;

    private ArticleItem tmpItem;
    private int counter;
    private String unusedText;
    private String unid;

    private TextView tvPageTip;
    private EditText etPageNum;
    private View btnV;
    private Button btnPrePage;
    private Button btnNextPage;
    private Button btnGoPage;
    /**
     * curPage and totalPage are both 0 until a page has been parsed; after that they hold the
     * numbers parsePageNum reads from the page's pager text. goPage keeps the last number typed
     * into the page box.
     */
    private int curPage;
    private int totalPage;
    private int goPage;

    /**
     * Built with the no-argument constructor while the activity is being created, so it is tied to
     * the main thread's looper. Every case below, including the Jsoup parse, therefore runs on the
     * UI thread, while the download results from PageLoadThread arrive here as messages.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg1) {

            if (AppConfig.sones) {
                ArrayList<ArticleItem> youList = null;
                Handler myHandler = null;

                String filePath = "";

                File input = new File(filePath);
                Document doc = null;
                try {
                    doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                    return;
                }
                try {

                    if (youList.size() > 0) {
                        ArticleItem item = youList.get(youList.size() - 1);
                        if (item.status != 0) {
                            youList.remove(youList.size() - 1);
                        }
                    }

                    Elements darray = doc.select("div.vInfo");
                    for (Element dy : darray) {
                        ArticleItem item = new ArticleItem();
                        Elements darr = null;
                        item.status = 0;

                        darr = dy.select("h4");
                        item.title = darr.get(0).select("a[href]").text();

                        item.detail_url = darr.get(0).select("a[href]").attr("href");

                        darr = dy.select("img");
                        item.img_url = darr.get(0).attr("src");

                        youList.add(item);

                    }

                    if (youList.size() > 0) {
                        ArticleItem item = youList.get(youList.size() - 1);
                        if (item.status == 0) {
                            ArticleItem load = new ArticleItem();

                            load.status = 1;
                            youList.add(load);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            }

            if (AppConfig.sones) {
                String fileName = null;
                String sName = null;
                String sPath = null;
                String sURL = null;
                fileName = sPath + sName;

                URL url = null;
                InputStream is = null;
                BufferedOutputStream bos = null;
                try {
                    url = new URL(sURL);

                    is = url.openStream();

                    File file = new File(fileName);

                    bos = new BufferedOutputStream(new FileOutputStream(file));

                    int ch = 0;
                    while ((ch = is.read()) != -1) {
                        bos.write(ch);
                    }

                    bos.flush();

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {

                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            switch (msg1.what) {
                // Queued once from iniView. curPage is still 0 at that point, so this asks for
                // page 1 and builds the cache name for page 1.
                case MSG_LOAD_INIT_DATA: {
                    loadData(curPage + 1, obtainSaveName(mIndexStr, curPage + 1));

                    iniAD();

                    break;
                }
                case MSG_TO_LIST_TOP: {
                    // Skips the scroll when no items have been loaded yet.
                    if (ypDataList != null && !ypDataList.isEmpty()) {
                        ypListView.setSelection(0);
                    }
                    break;
                }
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A: {
                    // String.valueOf turns a null obj into the text "null", which parseContent then
                    // tries to open as a file.
                    String filePath = String.valueOf(msg1.obj);
                    // A page that arrives after the screen was left is deleted, not parsed.
                    if (isFinishing()) {
                        FileUtils.deleteFile(filePath);
                        break;
                    }
                    parseContent(filePath);
                    break;
                }
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A: {
                    // Both PageLoadThread and parseContent send this code with the file path as
                    // obj. parseContent also sends it when a search page has no list items, which
                    // is why search mode shows R.string.search_no here rather than a load-failure
                    // message.
                    String filePath = (String) msg1.obj;
                    // Closes the indicator that loadData showed before starting the thread.
                    BestUtils.closeLoading(Xb1CatetoryActivity.this);
                    FileUtils.deleteFile(filePath);
                    if (TYPE_SEARCH == curType) {
                        Toast.makeText(Xb1CatetoryActivity.this, R.string.search_no, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Xb1CatetoryActivity.this, R.string.loads_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb1_catetory);
        // Both extras are read with getStringExtra, so a missing title gives a null title and, in
        // search mode, a null search term.
        String title = getIntent().getStringExtra("title");
        mIndexStr = getIntent().getStringExtra("index");
        setTitle(title);

        // Normal mode is the default and only the index value "sear" switches it; the switch must
        // happen before iniView, which picks the URL template from curType.
        curType = TYPE_NORMAL;
        if (mIndexStr.equalsIgnoreCase("sear")) {
            curType = TYPE_SEARCH;
            mSearchStr = title;
        }

        // AppConfig.sones is static, so clearing it here holds for every block in this class that
        // tests it, and for any other code that reads the flag later.
        AppConfig.sones = false;

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String sName = null;
            String sPath = null;
            String sURL = null;
            String fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        counter = 3;

        // The URL parts must be read before iniView. iniView joins them into listUrlTemplate and
        // pagedListUrlTemplate, and the first load uses them.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
        mBaseUrl = sp.getString(Vers.SP_KEY_A_WZ_URL, Vers.DEFAULT_A_WZ_URL);
        mUrl1 = sp.getString(Vers.SP_KEY_A_URL_1, Vers.DEFAULT_A_URL_1);
        mUrl2 = sp.getString(Vers.SP_KEY_A_URL_2, Vers.DEFAULT_A_URL_2);
        mUrlSear = sp.getString(Vers.SP_KEY_A_URL_SEAR, Vers.DEFAULT_A_URL_SEAR);
        // The banner's ad unit id comes from the same preferences file, with Vers.DEFAULT_G_AD_B
        // as fallback.
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);

        // iniView also queues MSG_LOAD_INIT_DATA. Since myHandler runs on this same thread, that
        // first load starts only after onCreate has returned.
        iniView();

        // The banner is built in code and appended to the LinearLayout with id gv, so it comes
        // after any children that layout already has.
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A smart banner sizes itself to the screen width, and the WRAP_CONTENT params let it take
        // that size.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        LinearLayout layout = this.findViewById(R.id.gv);
        layout.addView(mAdView);

        // loadAd returns at once; the ad is fetched and shown in the background, separate from the
        // page loading.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void iniAD() {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can measure each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onRestart();
    }

    /**
     * Looks up the views, builds the URL templates, wires the listeners and the adapter, resets
     * paging to 0 of 0 and queues the first load. It depends on mBaseUrl, the URL suffixes and
     * curType, which onCreate sets before calling it.
     */
    private void iniView() {

        AppConfig.sones = false;

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // These ids must exist in activity_xb1_catetory; a missing one leaves the field null and
        // the listener setup below throws.
        ypListView = findViewById(R.id.yp_listview);
        btnPrePage = findViewById(R.id.btn_pre_page);
        btnNextPage = findViewById(R.id.btn_nex_page);
        btnGoPage = findViewById(R.id.btn_go_page);
        tvPageTip = findViewById(R.id.tv_page_tip);
        etPageNum = findViewById(R.id.et_page_num);

        // listUrlTemplate is for page 1, or for every page in search mode. pagedListUrlTemplate is
        // for the later pages of a normal listing.
        listUrlTemplate = mBaseUrl + mUrl1;
        pagedListUrlTemplate = mBaseUrl + mUrl2;
        // Search mode replaces only listUrlTemplate. pagedListUrlTemplate is built but never used
        // for searches.
        if (TYPE_SEARCH == curType) {
            listUrlTemplate = mBaseUrl + mUrlSear;
        }

        // All three buttons route to onClick, which compares the clicked view with these fields.
        btnPrePage.setOnClickListener(this);
        btnNextPage.setOnClickListener(this);
        btnGoPage.setOnClickListener(this);

        // Zero means no page has been parsed yet. MSG_LOAD_INIT_DATA turns curPage 0 into a
        // request for page 1, and onClick treats 0 of 0 as a special case.
        curPage = 0;
        totalPage = 0;

        // The list must exist before the adapter is attached, because getCount reads its size as
        // soon as the grid lays out.
        ypDataList = new ArrayList<ArticleItem>();

        ypAdapter = new DataAdapter();

        ypListView.setAdapter(ypAdapter);

        ypListView.setOnItemClickListener(this);

        // Sent rather than called directly, so the first load runs after onCreate has finished
        // adding the banner.
        myHandler.sendEmptyMessage(MSG_LOAD_INIT_DATA);

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Pending messages are removed after super.onDestroy. A PageLoadThread that finishes later
        // can still post to myHandler, and the isFinishing check in the success case deletes that
        // file instead of parsing it.
        super.onDestroy();
        // Messages still queued would load or show a page on a screen that is gone.
        myHandler.removeCallbacksAndMessages(null);
        // Clears the saved listing pages, because each page file is only needed until parseContent
        // has read it.
        FileUtils.deleteAllCacheFile();

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Position indexes ypDataList directly; getItemId also returns the position and the grid
        // has no header cells, so the two always agree.
        ArticleItem movItem = ypDataList.get(position);
        // Xb1MovActivity receives the title, the cover image URL and the detail link under the
        // keys title, img_url and url. The link is the raw href value, because parseContent reads
        // it with attr and does not resolve it against a base URI.
        Intent intent = new Intent(this, Xb1MovActivity.class);
        intent.putExtra("title", movItem.title);
        intent.putExtra("img_url", movItem.img_url);
        intent.putExtra("url", movItem.detail_url);
        startActivity(intent);
    }

    /**
     * Builds the cache file name for a listing page from the index string and the page number.
     * Example: page 3 gives "the6_papitbyy_index" + BestUtils.cacheFileName(pUrl) + "_P3.html".
     * Every caller passes mIndexStr, which is "sear" in search mode. The search term is therefore
     * not part of the name, only the page number.
     */
    private String obtainSaveName(String pUrl, int page) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return "";
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // BestUtils.cacheFileName turns the index string into part of the file name. The name
        // depends only on the index and the page number, so the same index and page always give
        // the same name.
        return "the6_papitbyy_index" + BestUtils.cacheFileName(pUrl) + "_P" + page + ".html";
    }

    /**
     * Starts fetching one listing page. The URL template depends on the mode and on whether the
     * page is the first one. PageLoadThread is given myHandler and the save name. In that handler,
     * case 101 parses a saved page and case 102 reports a failure. Both of those cases close the
     * loading indicator shown here.
     */
    private void loadData(int page, String saveFileName) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Shown before the URL is built, so even a search whose term fails to encode shows the
        // indicator until a handler case closes it.
        BestUtils.showLoading(Xb1CatetoryActivity.this);
        // If encoding the search term throws, url stays empty and the thread is still started with
        // that empty URL.
        String url = "";
        if (TYPE_SEARCH == curType) {
            try {
                // The search term is percent-encoded as GBK. parseContent also decodes the saved
                // page as GBK.
                String encodedKey = URLEncoder.encode(mSearchStr, "gbk");
                // The search template takes the page number first and the encoded term second, the
                // reverse of the normal paged template. Example: page 2 gives
                // String.format(listUrlTemplate, 2, encodedKey).
                url = String.format(listUrlTemplate, page, encodedKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Outside search mode, page 1 uses listUrlTemplate with only the index. Every later
            // page uses pagedListUrlTemplate with the index and then the page number. Example:
            // page 1 formats mUrl1 with mIndexStr, and page 4 formats mUrl2 with mIndexStr and 4.
            if (1 == page) {
                url = String.format(listUrlTemplate, mIndexStr);
            } else {
                url = String.format(pagedListUrlTemplate, mIndexStr, page);
            }
        }
        // The thread gets myHandler to reply to and saveFileName to store the page under; the path
        // of that file is what comes back as obj in the success and failure cases.
        new PageLoadThread(this, myHandler, url, saveFileName).start();
    }

    /**
     * Reads curPage and totalPage from the pager text by taking its second and third runs of
     * digits. Example: for a text such as "12 items 3/40" the runs are 12, 3 and 40, so curPage
     * becomes 3 and totalPage 40. The first run is read but never used.
     */
    private void parsePageNum(String pageStr) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // the second number in the page text is the current page, the third the total
        int[] nums = new int[3];
        int i = 0;
        // With fewer than three digit runs, the missing entries stay 0. A fourth run overflows the
        // three-slot array. The resulting exception reaches the catch in parseContent, which sends
        // the page to 102.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(pageStr);
        while (m.find()) {

            String s = m.group();
            if (s != null && !"".equals(s)) {
                // A run of digits too long for an int makes Integer.valueOf throw
                // NumberFormatException, which also reaches the catch in parseContent and fails
                // the page.
                nums[i] = Integer.valueOf(s);
                i++;
            }
        }
        // Both fields are overwritten even when fewer runs were found. Example: a text with only
        // "5" sets curPage and totalPage to 0, which onClick then treats like the start state.
        curPage = nums[1];
        totalPage = nums[2];
    }

    /**
     * Turns a saved page file into grid content: it reads the page numbers, fills ypDataList,
     * refreshes the adapter and asks for a scroll to the top. Any failure, from reading the file
     * to a missing element, is turned into a MSG_DOWNLOAD_FAIL_A message carrying the same path.
     * One handler case therefore closes the loading indicator, deletes the file and shows the
     * toast.
     */
    private void parseContent(String filePath) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath1 = "";

            File input = new File(filePath1);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath1);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath1);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        File input = new File(filePath);
        Document doc = null;
        try {
            // The file is decoded as GBK, the same charset loadData uses for the search term. The
            // base URI only matters for abs: lookups, and this method reads its attributes with
            // plain attr.
            doc = Jsoup.parse(input, "gbk", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
            return;
        }
        try {
            // Read before the list check but used only when the list has items. If the page lacks
            // div#pages, get(0) below throws and the whole page fails.
            Elements pageElements = doc.select("div#pages");
            // Only the first matching list is used; any later matches on the page are ignored.
            Elements divPs = doc.select("ul.img-list").select("ul.clearfix");

            // When no list is found at all, ypDataList keeps its old items, yet the indicator is
            // still closed and the scroll still runs, so the grid shows the previous page again.
            if (divPs != null && !divPs.isEmpty()) {
                Element divP = divPs.get(0);
                Elements liElements = divP.select("li");
                if (liElements != null && !liElements.isEmpty()) {
                    // The page text is the first span inside the first div#pages. It is read only
                    // when the list has entries, so empty pages leave curPage and totalPage as
                    // they were.
                    String pageStr = pageElements.get(0).select("span").get(0).text();
                    parsePageNum(pageStr);
                    tvPageTip.setText(curPage + "/" + totalPage);
                } else {
                    // A normal listing with an empty list falls through: the clear below empties
                    // the grid while the pager label keeps its old numbers. Only a search treats
                    // an empty list as a failure.
                    if (TYPE_SEARCH == curType) {
                        Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
                        myHandler.sendMessage(msg);
                        return;
                    }
                }

                // The list is cleared only after the checks above, so a page that fails before
                // this point keeps the old items. An exception inside the loop leaves ypDataList
                // holding only the entries added before it.
                ypDataList.clear();
                for (Element liItem : liElements) {
                    Element aNode = null;
                    Element emNode = null;
                    Element imgNode = null;

                    // Each li must contain a p.star with an em and an a with an img. If any of
                    // these is missing, get(0) throws and the whole page goes to the failure case.
                    Elements aList = liItem.select("a");
                    emNode = liItem.select("p.star").get(0).select("em").get(0);
                    aNode = aList.get(0);
                    Elements imgList = aNode.select("img");
                    imgNode = imgList.get(0);
                    ArticleItem item = new ArticleItem();
                    item.setMore(false);

                    // All three values are stored exactly as they appear in the markup; the title
                    // comes from the image's alt text, not from the link text.
                    item.detail_url = aNode.attr("href");
                    item.img_url = imgNode.attr("src");
                    item.title = imgNode.attr("alt");
                    // The text of the star em is stored as-is and later shown unchanged in the
                    // cell's tv_star view.
                    item.star = emNode.text();

                    ypDataList.add(item);
                }

                // The page box is set to the parsed current page, so Go submits the page already
                // shown unless the number is edited.
                etPageNum.setText("" + curPage);
            }

            BestUtils.closeLoading(this);
            // Called once after the whole list has been rebuilt, so the grid redraws from the
            // finished list.
            ypAdapter.notifyDataSetChanged();
            myHandler.sendEmptyMessageDelayed(MSG_TO_LIST_TOP, 100);

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
        }

    }

    @Override
    public void onClick(View v) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (v == btnPrePage) {
            int page = curPage - 1;
            // Before any page count is known, curPage and totalPage are both 0. In that state
            // Previous and Next both ask for page 1.
            if (page <= 0) {
                // Going back from page 1 wraps to the last page. Example: curPage 1 and totalPage
                // 40 give page 0, which becomes 40.
                page = Math.max(totalPage, 1);
            }
            loadData(page, obtainSaveName(mIndexStr, page));
        } else if (v == btnNextPage) {
            int page = curPage + 1;
            // Going forward from the last page wraps to page 1. Example: curPage 40 and totalPage
            // 40 give 41, which is more than 40 and becomes 1.
            if (page > totalPage) {
                page = 1;
            }
            // curPage is not changed here; it moves only when parseContent reads the new page, so
            // a failed load leaves the pager on the old numbers.
            loadData(page, obtainSaveName(mIndexStr, page));
        } else if (v == btnGoPage) {
            String pageStr = etPageNum.getText().toString();
            if (!BestUtils.isNullEmptyStr(pageStr)) {
                // An entry that does not parse as an int is ignored like an empty one. It is not
                // checked against totalPage, so any number is requested as typed.
                try {
                    goPage = Integer.valueOf(pageStr);
                } catch (NumberFormatException e) {
                    return;
                }
                // The number is requested without checking it; zero or a negative number still
                // goes to loadData and obtainSaveName as typed.
                loadData(goPage, obtainSaveName(mIndexStr, goPage));
                // The keyboard is hidden only after a number parsed; an empty or invalid entry
                // returns early and leaves it open.
                hideInputMethod(etPageNum);
            }
        }
    }

    /**
     * Hides the soft keyboard that belongs to the given view's window; onClick calls it after the
     * Go button has submitted a page number.
     */
    private void hideInputMethod(View view) {

        if (AppConfig.sones) {
            ArrayList<ArticleItem> youList = null;
            Handler myHandler = null;

            String filePath = "";

            File input = new File(filePath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
            try {

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements darray = doc.select("div.vInfo");
                for (Element dy : darray) {
                    ArticleItem item = new ArticleItem();
                    Elements darr = null;
                    item.status = 0;

                    darr = dy.select("h4");
                    item.title = darr.get(0).select("a[href]").text();

                    item.detail_url = darr.get(0).select("a[href]").attr("href");

                    darr = dy.select("img");
                    item.img_url = darr.get(0).attr("src");

                    youList.add(item);

                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem load = new ArticleItem();

                        load.status = 1;
                        youList.add(load);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String fileName = null;
            String sName = null;
            String sPath = null;
            String sURL = null;
            fileName = sPath + sName;

            URL url = null;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                url = new URL(sURL);

                is = url.openStream();

                File file = new File(fileName);

                bos = new BufferedOutputStream(new FileOutputStream(file));

                int ch = 0;
                while ((ch = is.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        InputMethodManager imm = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and the check turns that case into doing nothing.
        if (imm != null) {
            // Flags 0 hides the keyboard however it was opened, whether by the user or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads ypDataList directly with no copy of its own, so the grid shows whatever the list held
     * at the last notifyDataSetChanged call.
     */
    private class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read on every layout pass, so this count must match the list whenever the grid
            // redraws.
            return ypDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return ypDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across pages; onItemClick
            // relies on the position, not on this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleItem item = ypDataList.get(position);
            ViewHolder holder = null;
            // A recycled cell already holds a ViewHolder in its tag, so inflating and findViewById
            // happen only once for each cell the grid creates.
            if (convertView == null) {
                convertView = LayoutInflater.from(Xb1CatetoryActivity.this).inflate(R.layout.item_mov_c, parent, false);
                holder = new ViewHolder();

                holder.ivMoveImg = convertView.findViewById(R.id.mov_img);
                holder.tvMovName = convertView.findViewById(R.id.mov_name);
                holder.tvStar = convertView.findViewById(R.id.tv_star);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field of the holder is set on each call, so no value from the recycled cell's
            // previous item survives.
            holder.tvMovName.setText(item.title);
            holder.tvStar.setText(item.star);

            // Picasso cancels any earlier request on the same ImageView, so a recycled cell does
            // not end up with the old item's image. The papiholder drawable is shown while loading
            // and also when loading fails.
            Picasso.with(Xb1CatetoryActivity.this)
                    .load(item.img_url)
                    .placeholder(R.drawable.papiholder)
                    .error(R.drawable.papiholder)
                    .into(holder.ivMoveImg);

            return convertView;
        }
    }

    /**
     * Holds the three child views of one inflated cell; getView stores it as the cell's tag and
     * reads it back when the grid reuses that cell.
     */
    private class ViewHolder {
        public ImageView ivMoveImg;
        public TextView tvMovName;
        public TextView tvStar;
    }
}

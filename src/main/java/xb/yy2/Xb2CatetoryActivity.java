/*
 * Pages through category listings or keyword search results, with the intent extras choosing the
 * mode and stored preference values supplying the URL pieces that become two format templates. A
 * posted MSG_LOAD_INIT_DATA message starts the first request. Each later request starts a loader
 * thread that answers on myHandler with a success or failure message carrying the cache file path.
 * On success the saved page is parsed on the main thread, which replaces ypDataList, updates
 * curPage and totalPage, and refreshes the grid through DataAdapter. The pager buttons read those
 * two page fields to pick the next page, so every step goes through the same load, message and
 * parse cycle.
 */
package xb.yy2;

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
 * List screen for one category or for a search. It fetches a page through a PageLoadThread
 * into a cache file, parses that file with Jsoup into ArticleItem items, shows them in a grid, and
 * pages with previous, next and go-to buttons.
 */
public class Xb2CatetoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Site prefix read from preferences in onCreate. iniView puts it in front of every URL suffix
     * as soon as it runs, so it must be loaded before iniView is called, or the templates start
     * with the text null.
     */
    private String mBaseUrl;
    /**
     * Suffix joined to mBaseUrl to form listUrlTemplate, the address format for page 1 of a
     * category.
     */
    private String mUrl1;
    /**
     * Suffix joined to mBaseUrl to form pagedListUrlTemplate, the address format for category
     * pages after the first.
     */
    private String mUrl2;

    /**
     * Grid that shows ypDataList through DataAdapter. A tap on a cell opens the detail screen for
     * the item at that position, so the grid and the list must stay in step.
     */
    private GridView ypListView;
    /**
     * The three pager buttons share one listener, onClick, which tells them apart by comparing
     * references with these fields.
     */
    private Button btnPrePage;
    private Button btnNextPage;
    private Button btnGoPage;
    /**
     * Shows the parsed position as current/total, for example 2/7. It is written only when a page
     * has list entries, so on other outcomes it keeps the last value shown.
     */
    private TextView tvPageTip;
    /**
     * Holds the page number for the go button. parseContent fills it with curPage after each page
     * that has a list, so it shows the page on screen until the user types over it.
     */
    private EditText etPageNum;
    private View btnV;

    /**
     * Current and total page as read from the page's pager text by parsePageNum. Both start at 0
     * in iniView, so the first load asks for page 1, and both keep their last values when a
     * response has no usable list or fails.
     */
    private int curPage;
    private int totalPage;
    /**
     * Last page number parsed from the go field and handed to loadData; any int is accepted.
     */
    private int goPage;
    private int counter;

    /**
     * Backing list for DataAdapter and onItemClick. parseContent clears and refills it on the main
     * thread, the same thread the grid reads it on, so a read never meets a half-written list.
     */
    private ArrayList<ArticleItem> ypDataList;
    /**
     * Adapter over ypDataList. parseContent calls notifyDataSetChanged on it once a page has been
     * read, and that is when the grid picks up the new entries.
     */
    private DataAdapter ypAdapter;
    private ArticleItem tmpItem;

    private String typeStr;
    private String zUrl;
    private String cid;

    /**
     * Handler codes of this screen, 0 here and 1 below. They share one switch in handleMessage
     * with PageLoadThread's success and failure codes, so all four values must differ or a case
     * would be taken for the wrong message.
     */
    private static final int MSG_LOAD_INIT_DATA = 0;

    private static final int MSG_TO_LIST_TOP = 1;

    private boolean isFromBtn = false;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_NY = 2;
    private static final int TYPE_LB = 3;
    private static final int TYPE_SEARCH = 4;
    /**
     * Mode set in onCreate before iniView reads it: TYPE_SEARCH when the index extra is sear,
     * otherwise TYPE_NORMAL. It picks the page-1 template, the order of the URL arguments and the
     * toast shown when a load fails.
     */
    private int curType;
    private InterstitialAd mInterstitialAd;
    private boolean hasAd = true;
    private String noad,unid;

    /**
     * Search query, taken from the title extra in search mode. loadData percent-encodes it as GBK
     * again for each page request.
     */
    private String mSearchStr;

    /**
     * Search suffix joined to mBaseUrl. In search mode it replaces the page-1 template and is
     * formatted with the page number first and the encoded query second.
     */
    private String mUrlSear;

    /**
     * Value of the index extra. It is the category argument for both category templates and the
     * key in every cache file name, and the value sear switches the screen to search mode.
     * onCreate calls a method on it, so the extra must be present.
     */
    private String mIndexStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before iniView, which looks up the grid, the buttons, the tip and
        // the page field by id.
        setContentView(R.layout.activity_xb2_catetory);

        // The title extra is both the screen title and, in search mode, the query text.
        String titleStr = getIntent().getStringExtra("title");
        mIndexStr = getIntent().getStringExtra("index");

        setTitle(titleStr);
        curType = TYPE_NORMAL;
        // The comparison ignores case, so SEAR or Sear also selects search mode.
        if(mIndexStr.equalsIgnoreCase("sear")) {
            curType = TYPE_SEARCH;
            mSearchStr = titleStr;
        }

        // keeps the blocks guarded by this flag switched off
        AppConfig.sones = false;
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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

        // Mode 0 opens the preferences privately. Each stored value falls back to its default from
        // Vers, so on a first run the URL pieces and the ad unit id are still all present.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", 0);

        mBaseUrl = sp.getString(Vers.SP_KEY_B_WZ_URL, Vers.DEFAULT_B_WZ_URL);
        mUrl1 = sp.getString(Vers.SP_KEY_B_URL_1, Vers.DEFAULT_B_URL_1);
        mUrl2 = sp.getString(Vers.SP_KEY_B_URL_2, Vers.DEFAULT_B_URL_2);
        mUrlSear=sp.getString(Vers.SP_KEY_B_URL_SEAR, Vers.DEFAULT_B_URL_SEAR);
        // Ad unit id for the banner built below, read from the same preferences as the URL pieces.
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // Called only after the URL fields are read and curType is set, because it builds the
        // templates from them at once. The first page request it queues runs after onCreate
        // returns.
        iniView();
        // The banner is made in code and appended to the container R.id.gv. Its size and unit id
        // are set before loadAd, as the ads library requires, with the unit id coming from
        // preferences rather than from the layout.
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        LinearLayout layout = findViewById(R.id.gv);
        layout.addView(mAdView);
        // A default request with no extra targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        // Paired with the matching call in onPause, so the analytics agent sees each period in
        // which this screen is in the foreground.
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
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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

    private void iniView(){
        AppConfig.sones = false;
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        // These lookups depend on setContentView having run in onCreate.
        ypListView = findViewById(R.id.yp_listview);
        btnPrePage = findViewById(R.id.btn_pre_page);
        btnNextPage = findViewById(R.id.btn_nex_page);
        btnGoPage = findViewById(R.id.btn_go_page);
        tvPageTip = findViewById(R.id.tv_page_tip);
        etPageNum = findViewById(R.id.et_page_num);
        // Both templates are filled by String.format in loadData. For a category, listUrlTemplate
        // gets only mIndexStr, and pagedListUrlTemplate gets mIndexStr and then the page number.
        listUrlTemplate = mBaseUrl + mUrl1;
        pagedListUrlTemplate = mBaseUrl + mUrl2;
        // Search mode swaps the page-1 template for the search one. pagedListUrlTemplate then goes
        // unread, because loadData formats every search page, page 1 included, with
        // listUrlTemplate.
        if(TYPE_SEARCH == curType)
        {
            listUrlTemplate = mBaseUrl+mUrlSear;
        }
        btnPrePage.setOnClickListener(this);
        btnNextPage.setOnClickListener(this);
        btnGoPage.setOnClickListener(this);

        // With both at 0, MSG_LOAD_INIT_DATA asks for page 1, and the next and previous buttons
        // also land on page 1 until a page reports its numbers.
        curPage = totalPage = 0;

        // Created before the adapter is set, since getCount reads its size as soon as the grid
        // asks for rows.
        ypDataList = new ArrayList<ArticleItem>();

        ypAdapter = new DataAdapter();
        ypListView.setAdapter(ypAdapter);
        ypListView.setOnItemClickListener(this);
        // Posted rather than called, so the first request runs on a later pass of the main looper,
        // after onCreate has finished, including the banner setup.
        myHandler.sendEmptyMessage(MSG_LOAD_INIT_DATA);

        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        super.onDestroy();
        // Messages still queued would load or show a page on a screen that is gone.
        myHandler.removeCallbacksAndMessages(null);
        // Runs after the queue has been cleared. A loader thread still running can post later; its
        // success message then meets the isFinishing check in handleMessage, and its file is
        // deleted there instead of being parsed.
        FileUtils.deleteAllCacheFile();
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        // Grid positions map one to one onto ypDataList, matching getItemId in DataAdapter, so the
        // clicked cell and the list entry are the same item.
        ArticleItem movItem = ypDataList.get(position);
        // The detail screen receives the title, image URL and link that parseContent took from the
        // clicked entry. The link is passed as it appears in the page, without being made
        // absolute.
        Intent intent = new Intent(this,Xb2MovActivity.class);
        intent.putExtra("title", movItem.title);
        intent.putExtra("img_url", movItem.img_url);
        intent.putExtra("url", movItem.detail_url);
        startActivity(intent);
    }

    /**
     * Format for page 1 of a category, with mIndexStr as its one argument. In search mode it holds
     * the search format instead and is given the page and the encoded query in that order.
     * String.format ignores surplus arguments, so a template may use fewer specifiers than it is
     * given.
     */
    private String listUrlTemplate;
    /**
     * Format for category pages after the first, given mIndexStr and then the page number.
     */
    private String pagedListUrlTemplate;

    /**
     * Every caller passes mIndexStr, so a request for the same page of the same category always
     * gets the same file name, while another page of that category gets a different page suffix.
     */
    private String obtainSaveName(String pUrl, int page) {
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return "";
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        // The cache name is a fixed prefix, BestUtils.cacheFileName of the given string, "_P", the
        // page number and ".html". For page 2 it ends in "_P2.html". In search mode mIndexStr is
        // "sear", so the name changes with the page but not with the query.
        return "the2_papitbyy2_index" + BestUtils.cacheFileName(pUrl) + "_P"  + page +  ".html";
    }

    /**
     * Shows the loading spinner and starts a loader for the page. The spinner is closed only by
     * the 102 handling or by the end of parseContent.
     */
    private void loadData(int page, String saveFileName) {
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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

        // The spinner opens before the URL is built, so even a search whose encoding throws keeps
        // it up until the loader reports back through myHandler.
        BestUtils.showLoading(this);
        String url = "";

        // Search pages all use listUrlTemplate, including page 1; only category mode tells page 1
        // apart from later pages.
        if(TYPE_SEARCH == curType)
        {
            try {
                // The query is percent-encoded as GBK, the same charset parseContent uses to read
                // the saved page. If encoding or formatting throws, url stays empty and the loader
                // thread is still started with it.
                String encodedKey = URLEncoder.encode(mSearchStr,"gbk");
                // For a query on page 2 the template receives 2 and then the encoded text.
                url = String.format(listUrlTemplate, page, encodedKey);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else if(1 == page)
        {
            url = String.format(listUrlTemplate, mIndexStr);
        }
        else
        {
            url = String.format(pagedListUrlTemplate, mIndexStr, page);
        }
        // Each call starts a new loader that answers on myHandler with the saved file path.
        // Earlier loaders are not stopped, so with two loads in flight the grid ends up with
        // whichever page's success message is handled last.
        new PageLoadThread(this, myHandler, url, saveFileName).start();
    }

    /**
     * Created on the main thread, so every case, including parsing in parseContent and the view
     * updates, runs on the UI thread.
     */
    private Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (AppConfig.sones) {
                String path = "";
                Handler handler = null;
                ArrayList<ArticleItem> moreDatas = null;
                File f = new File(path);
                Document doc = null;
                try {
                    doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg_ = handler.obtainMessage(102, path);
                    handler.sendMessage(msg_);
                    return;
                }

                try {
                    if(moreDatas.size() > 0)
                    {
                        ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                        if(0 != item.status)
                        {
                            moreDatas.remove(moreDatas.size() - 1);
                        }
                    }
                    Elements dys = doc.select("div.vInfo");
                    for (Element dy : dys) {
                        ArticleItem item = new ArticleItem();
                        item.status = 0;
                        Elements divs = dy.select("h4");

                        item.title = divs.get(0).select("a[href]").text();
                        item.detail_url = divs.get(0).select("a[href]").attr("href");

                        divs = dy.select("img");
                        item.img_url = divs.get(0).attr("src");

                        moreDatas.add(item);
                    }
                    if(moreDatas.size() > 0)
                    {
                        ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                        if(0 == item.status)
                        {
                            item = new ArticleItem();
                            item.status = 1;
                            moreDatas.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg_ = handler.obtainMessage(102, path);
                    handler.sendMessage(msg_);
                }
            }
            if (AppConfig.sones) {
                String sPath = null;
                String sName = null;
                String sURL = null;
                String filePath = sPath + sName;

                InputStream inputStream = null;
                BufferedOutputStream bos = null;
                try {

                    URL url = new URL(sURL);
                    inputStream = url.openStream();
                    File file = new File(filePath);
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    int ch;

                    while ((ch = inputStream.read()) != -1) {
                        bos.write(ch);
                    }

                    bos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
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

            // Every case runs on the main thread. The two loader cases carry the cache file path
            // in msg.obj, which the failure case also uses to delete that file.
            switch(msg.what)
            {
                // curPage is 0 here after iniView, so this asks for page 1 under the matching
                // cache name.
                case MSG_LOAD_INIT_DATA:
                    loadData(curPage + 1, obtainSaveName(mIndexStr, curPage + 1));
                    iniAD();
                    break;
                // Reached from the loader on a failed download and from parseContent when a file
                // cannot be read, has no search results, or throws while being parsed. The cast
                // needs msg.obj to be a String or null.
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A:
                    String saveFilePath = (String)msg.obj;
                    // Closing the spinner here and at the end of parseContent covers both outcomes
                    // of a load.
                    BestUtils.closeLoading(Xb2CatetoryActivity.this);
                    // The failed file is removed, so the same cache name no longer holds a broken
                    // or empty page.
                    FileUtils.deleteFile(saveFilePath);
                    // In search mode an empty result list comes here too, so a failed search and a
                    // search with no hits show the same no-results message.
                    if(TYPE_SEARCH == curType)
                    {
                        Toast.makeText(Xb2CatetoryActivity.this, R.string.search_no, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(Xb2CatetoryActivity.this, R.string.loads_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // String.valueOf turns a null obj into the text "null", which parseContent then
                // fails to open and reports through 102. A page that arrives after the screen was
                // left is deleted, not parsed.
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A:
                    saveFilePath = String.valueOf(msg.obj);
                    if (isFinishing()) {
                        FileUtils.deleteFile(saveFilePath);
                        break;
                    }
                    parseContent(saveFilePath);
                    break;
                // Sent 100 ms after each parsed page. An empty list is left alone, since there is
                // no first row to select.
                case MSG_TO_LIST_TOP:
                    if(null != ypDataList && false == ypDataList.isEmpty())
                    {
                        ypListView.setSelection(0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the pager text that parseContent takes from the first span in div#pages and sets
     * curPage and totalPage from its numbers. It must run before tvPageTip is written, because the
     * tip shows the two values it leaves.
     */
    private void parsePageNum(String content){
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        int[] indexArr = new int[3];
        int index = 0;

        // The pattern matches one or more digits, so every match is non-empty and the null or
        // empty check below never skips one.
        final String regEx="\\d+";
        final Pattern p = Pattern.compile(regEx);
        final Matcher m = p.matcher(content);

        // Every run of digits in the text is stored in order, and the second and third runs are
        // taken as current and total page. For example, text whose digit runs are 120, 2 and 7
        // gives curPage 2 and totalPage 7. With fewer than three runs the missing values stay 0. A
        // fourth run overflows the three-slot array and throws, and so does a run too long for an
        // int. Either exception propagates to parseContent's catch, which reports the load as
        // failed.
        while(m.find()) {
            String foundString = m.group();
            if(null != foundString && !"".equals(foundString))
            {
                indexArr[index++] = Integer.valueOf(foundString) ;
            }
        }
        curPage = indexArr[1];
        totalPage = indexArr[2];
    }

    /**
     * Parses a saved list page on the main thread and, when it has a ul.mlist, replaces the grid
     * contents and the page fields. Every failure is sent back to myHandler as MSG_DOWNLOAD_FAIL_A
     * with the same path, so spinner close, file deletion and the error toast are handled in one
     * place.
     */
    private void parseContent(String saveFilePath) {
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        File input = new File(saveFilePath);
        org.jsoup.nodes.Document doc = null;
        try {
            // The file is decoded as GBK. The base URI matters only for absolute-URL lookups; attr
            // returns raw attribute values, so the links stored below stay as written in the page.
            doc = Jsoup.parse(input, "gbk", "http://www.126.com");
        } catch (IOException e1) {
            e1.printStackTrace();
            // A file that cannot be opened is reported as failed. The return skips the spinner
            // close below, because the failure case closes it.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, saveFilePath);
            myHandler.sendMessage(msg);
            return;
        }

        try{
            // div#pages holds the pager text and ul.mlist the entries; only the first match of
            // each is used.
            Elements divList = doc.select("div#pages");
            Elements ulList = doc.select("ul.mlist");
            // With no ul.mlist the grid, the page fields and the tip keep their previous values,
            // yet the spinner is still closed below and no message is shown.
            if(null == ulList || ulList.isEmpty())
            {

            }
            else
            {
                Element ulNode = ulList.get(0);
                Elements liList = ulNode.select("li");

                // An empty entry list counts as a failure only in search mode. In category mode it
                // falls through: the grid is cleared, and the tip and the page fields keep their
                // old values.
                if(null == liList || true == liList.isEmpty())
                {
                    if(TYPE_SEARCH == curType)
                    {
                        Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, saveFilePath) ;
                        myHandler.sendMessage(msg);
                        return;
                    }
                }
                else
                {
                    // The first span in the first div#pages holds the pager text. If either is
                    // missing, get(0) throws and the catch reports the page as failed.
                    String pageTipInfo = divList.get(0).select("span").get(0).text();
                    parsePageNum(pageTipInfo);
                    // Written after parsePageNum, so for text whose numbers are 120, 2 and 7 the
                    // tip reads 2/7.
                    tvPageTip.setText(curPage + "/" + totalPage);
                }
                // For pages with entries this runs after the pager text has been read, so a page
                // that fails at that step leaves the previous entries on screen.
                ypDataList.clear();
                // Each li needs an a element with an img and an i inside the first a. If any of
                // them is missing, get(0) throws and the catch reports the whole page as failed.
                for(Element liNode : liList)
                {
                    Elements aList = liNode.select("a");
                    Element emNode = liNode.select("a").get(0).select("i").get(0);
                    Element aNode = aList.get(0);
                    Elements imgList = aNode.select("img");
                    Element imgNode = imgList.get(0);
                    ArticleItem movItem= new ArticleItem();
                    movItem.setMore(false);
                    movItem.detail_url = aNode.attr("href");
                    movItem.img_url = imgNode.attr("src");
                    // The title comes from the image's alt text, not from the link text, and star
                    // comes from the text of the i element in the first link.
                    movItem.title = imgNode.attr("alt");
                    movItem.star = emNode.text();
                    ypDataList.add(movItem);
                }

                // The go field is reset to the page now shown, so pressing go without typing
                // requests that page again.
                etPageNum.setText( "" + curPage);
            }
            // Reached on both the list and the no-list paths. The jump to the first row is posted
            // 100 ms later through MSG_TO_LIST_TOP rather than done here.
            BestUtils.closeLoading(Xb2CatetoryActivity.this);
            ypAdapter.notifyDataSetChanged();
            myHandler.sendEmptyMessageDelayed(MSG_TO_LIST_TOP, 100);
        }catch(Exception e){
            // Any runtime error in the selection or text steps goes through the same failure case,
            // which also deletes the file so the cache name is free for a retry.
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, saveFilePath) ;
            myHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {

        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        // Buttons are told apart by reference. All three paths end in loadData with a cache name
        // made from mIndexStr and the chosen page.
        if(v == btnPrePage) {

            // Previous from page 1 wraps to the last page. With curPage 1 and totalPage 7 this
            // loads page 7. Before any page is parsed both are 0, and this requests page 1.
            int page = curPage - 1;
            if(page <= 0)
            {
                page = Math.max(totalPage, 1);
            }
            loadData(page, this.obtainSaveName(mIndexStr, page));
        }else if (v == btnNextPage){
            // Next past the last page wraps to 1. With curPage 7 and totalPage 7 this gives 8,
            // which exceeds 7, so page 1 loads; with both still 0 it also loads page 1.
            int page = curPage + 1;
            if(page > totalPage)
            {
                page = 1;
            }
            loadData(page, this.obtainSaveName(mIndexStr, page));
        }else if (v == btnGoPage){
            String pageStr = etPageNum.getText().toString();
            if(!BestUtils.isNullEmptyStr(pageStr))
            {
                // The typed number is not checked against totalPage. Text that is not an integer,
                // or one that overflows an int, is ignored like an empty field.
                try {
                    goPage = Integer.valueOf(pageStr);
                } catch (NumberFormatException e) {
                    return;
                }
                // Zero and negative numbers parse as well and are requested as they are.
                loadData(goPage, this.obtainSaveName(mIndexStr, goPage));
            } else {
                // An empty field loads nothing, and returning here also skips hiding the keyboard.
                return;
            }
            // Reached only after a go request has started; it closes the keyboard opened for the
            // page field.
            hideInputMethod(etPageNum);
        }
    }

    /**
     * Closes the soft keyboard tied to the window of the given view; onClick passes the page
     * field.
     */
    private void hideInputMethod(View view)
    {
        if (AppConfig.sones) {
            String path = "";
            Handler handler = null;
            ArrayList<ArticleItem> moreDatas = null;
            File f = new File(path);
            Document doc = null;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
                return;
            }

            try {
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 != item.status)
                    {
                        moreDatas.remove(moreDatas.size() - 1);
                    }
                }
                Elements dys = doc.select("div.vInfo");
                for (Element dy : dys) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements divs = dy.select("h4");

                    item.title = divs.get(0).select("a[href]").text();
                    item.detail_url = divs.get(0).select("a[href]").attr("href");

                    divs = dy.select("img");
                    item.img_url = divs.get(0).attr("src");

                    moreDatas.add(item);
                }
                if(moreDatas.size() > 0)
                {
                    ArticleItem item = moreDatas.get(moreDatas.size() - 1);
                    if(0 == item.status)
                    {
                        item = new ArticleItem();
                        item.status = 1;
                        moreDatas.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg_ = handler.obtainMessage(102, path);
                handler.sendMessage(msg_);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath = sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(sURL);
                inputStream = url.openStream();
                File file = new File(filePath);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int ch;

                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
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
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the call is made only when a manager was returned.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads ypDataList directly, without a copy, so the grid shows a new page only after
     * parseContent calls notifyDataSetChanged. getItem and getItemId use positions as list
     * indexes.
     */
    private class DataAdapter
            extends BaseAdapter
    {
        @Override
        public int getCount() {
            // The size is read on each call, so the count follows ypDataList as of the grid's last
            // refresh.
            return ypDataList.size();
        }

        @Override
        public Object getItem(int pos) {
            return ypDataList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Inflates item_mov_c only when no recycled cell is offered and keeps its child views in a
         * ViewHolder tag, so scrolling reuses cells without new view lookups.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ArticleItem item = ypDataList.get(pos);
            ViewHolder holder = null;

            if (null == convertView)
            {
                // Passing the parent with attach set to false gives the cell the grid's layout
                // params without adding it; the grid adds the returned view itself.
                convertView = LayoutInflater.from(Xb2CatetoryActivity.this).inflate(R.layout.item_mov_c, parent, false);

                holder = new ViewHolder();
                holder.ivMoveImg = convertView.findViewById(R.id.mov_img);
                holder.tvMovName = convertView.findViewById(R.id.mov_name);
                holder.tvStar = convertView.findViewById(R.id.tv_star);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Every field is set on each call, because a recycled cell still shows the values of
            // the item it held before.
            holder.tvMovName.setText(item.title);
            holder.tvStar.setText(item.star);
            // The papiholder drawable is shown while the image loads and when it fails. Loading
            // into an ImageView cancels any request still running for that view, so a recycled
            // cell does not end up with the earlier item's image.
            Picasso.with(Xb2CatetoryActivity.this).load(item.img_url).placeholder(R.drawable.papiholder)
                    .error(R.drawable.papiholder)
                    .into(holder.ivMoveImg);
            return convertView;
        }
    }

    /**
     * Child views of one grid cell, stored as the cell's tag by getView and read back when the
     * cell is recycled.
     */
    private class ViewHolder {
        public ImageView ivMoveImg;
        public TextView tvMovName;
        public TextView tvStar;
    }

}

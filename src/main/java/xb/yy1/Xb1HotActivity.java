/*
 * Shows a scrollable list of titled sections, each followed by rows of up to three image-and-name
 * cells, built from a downloaded HTML page, with a banner ad under it. onCreate picks the hot or
 * new layout from the launching intent, and iniView sets up the list and posts MSG_LOAD_INIT_DATA
 * to myHandler. The handler then calls loadData, which starts a PageLoadThread with the same
 * handler, a base URL from shared preferences and a cache file name from obtainSaveName. A success
 * message carries a file path to parseContent or parseContentForNew, which fill ypDataList and
 * refresh DataAdapter, while a failure message deletes the file and shows a toast. Tapping a cell
 * opens Xb1MovActivity with that cell's title, image URL and detail URL.
 */
package xb.yy1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelmelia.yy.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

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
 * The activity is its own click listener. getView attaches it only to the three cell layouts of a
 * row, so onClick only sees views tagged with a cell item.
 */
public class Xb1HotActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Selects parseContent and the HOT cache name. Any "index" extra other than "new" leads here.
     */
    private static final int TYPE_HOT=0;
    /**
     * Selects parseContentForNew and the NEW cache name. It is chosen only when the "index" extra
     * equals "new", ignoring case.
     */
    private static final int TYPE_NEW=1;
    /**
     * Set once in onCreate from the intent. It is read by obtainSaveName for the cache file name
     * and by the success branch of myHandler to pick a parser, so both always agree on the page
     * kind.
     */
    private int mType;

    private ListView ypListView;
    private DataAdapter ypAdapter;
    /**
     * Flat backing list for DataAdapter that mixes section headers (status 4) with cell rows
     * (status 5). Each row's movList holds one to three cell items (status 6), in page order. Rows
     * are only appended while parsing and the list is only cleared when a parse fails.
     */
    private ArrayList<ArticleItem> ypDataList;
    /**
     * Base URL read from shared preferences in iniView, with the Vers default when no value is
     * stored. It must be set before the first MSG_LOAD_INIT_DATA is handled, because loadData
     * passes it to PageLoadThread.
     */
    private String mBaseUrl;

    /**
     * Posted exactly once, from iniView, to start the first page load through loadData. It shares
     * the handler's switch with the PageLoadThread message codes.
     */
    private static final int MSG_LOAD_INIT_DATA = 0;

    /**
     * Built with the no-argument Handler constructor, which binds it to the looper of the thread
     * that creates it. Field initializers run when the activity is instantiated on the main
     * thread, so every message, and therefore parsing and adapter updates, runs on the UI thread.
     * It is also handed to PageLoadThread so that results come back here.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (AppConfig.sones) {
                String filePath3 = "";
                Handler handler = null;
                ArrayList<ArticleItem> itemList = null;
                Document doc;
                File file = new File(filePath3);
                try {
                    doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
                } catch (IOException e) {
                    e.printStackTrace();
                    Message errorMsg = handler.obtainMessage(102, filePath3);
                    handler.sendMessage(errorMsg);
                    return;
                }
                try {
                    ArticleItem aItem;
                    if (itemList.size() > 0) {
                        aItem = itemList.get(itemList.size() - 1);
                        if (aItem.status != 0) {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements btList = doc.select("div.vInfo");
                    for (Element btItem : btList) {
                        aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements titleList = btItem.select("h4");
                        aItem.title = titleList.get(0).select("a[href]").text();
                        aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                        Elements imgList = btItem.select("img");
                        aItem.img_url = imgList.get(0).attr("src");

                        itemList.add(aItem);
                    }
                    if (itemList.size() > 0) {
                        aItem = itemList.get(itemList.size() - 1);
                        if (aItem.status == 0) {
                            aItem = new ArticleItem();
                            aItem.status = 1;
                            itemList.add(aItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message errorMsg = handler.obtainMessage(102, filePath3);
                    handler.sendMessage(errorMsg);
                }
            }
            if (AppConfig.sones) {
                String sPath = null;
                String sName = null;
                String sURL = null;
                String sFile = sPath + sName;
                InputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = new URL(sURL).openStream();
                    File file = new File(sFile);
                    FileOutputStream fout = new FileOutputStream(file);
                    out = new BufferedOutputStream(fout);
                    int ch;
                    while ((ch = in.read()) != -1) {
                        out.write(ch);
                    }
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Dispatches on msg.what. MSG_LOAD_INIT_DATA starts a download, and the two
            // PageLoadThread codes report its outcome with the cache file path in msg.obj. Any
            // other code falls through to super.handleMessage only.
            switch (msg.what) {
                case MSG_LOAD_INIT_DATA: {
                    // The file name depends on mType, so a hot screen and a new screen write to
                    // different cache files.
                    loadData(obtainSaveName());
                }
                break;
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A: {
                    // String.valueOf turns a null obj into the text "null" rather than null, so
                    // the parser then tries to open a file by that name. If that fails, the parser
                    // posts MSG_DOWNLOAD_FAIL_A with that text.
                    String filePath = String.valueOf(msg.obj);
                    // The parser is chosen from the same mType that chose the cache file name, so
                    // a HOT file is never read with the NEW layout rules.
                    if (mType == TYPE_HOT) {
                        parseContent(filePath);
                    } else {
                        parseContentForNew(filePath);
                    }
                }
                break;
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A: {
                    // This cast keeps a null obj as null, unlike the success branch, and
                    // FileUtils.deleteFile then receives null.
                    String filePath = (String) msg.obj;
                    // Closes the loading indicator opened in loadData. Both parsers skip their own
                    // closeLoading when they fail and route here instead, so the indicator is
                    // closed on every error path they report.
                    BestUtils.closeLoading(Xb1HotActivity.this);
                    // Removes the cache file of the failed load so that a broken page is not left
                    // on disk. A parse failure reaches here too, with the same path the parser was
                    // given.
                    FileUtils.deleteFile(filePath);
                    Toast.makeText(Xb1HotActivity.this, R.string.loads_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Runs after every case, including unknown codes, and is not a substitute for the
            // switch.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb1_hot);
        // Becomes the activity title through setTitle below, and may be null if the caller did not
        // supply it.
        String title = getIntent().getStringExtra("title");
        // "index" chooses the page kind. The extra is required: equalsIgnoreCase is called on it
        // directly, so a missing extra throws NullPointerException before the layout is used.
        String sType = getIntent().getStringExtra("index");
        mType=TYPE_HOT;
        // Compares ignoring case, so "NEW" or "New" also select TYPE_NEW. Every other value keeps
        // the TYPE_HOT default set just above.
        if(sType.equalsIgnoreCase("new")){
            mType=TYPE_NEW;
        }

        setTitle(title);
        AppConfig.sones = false;
        if (AppConfig.sones) {
            String filePath3 = "";
            Handler handler = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath3);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath3);
                handler.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath3);
                handler.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // iniView sets mBaseUrl, the list, the adapter and the load message, and it must run after
        // setContentView so that R.id.yp_listview exists. The load message is only handled after
        // onCreate returns, because it goes through the main-thread queue.
        iniView();
        // ad
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", 0);
        // The banner ad unit ID comes from the same preferences file as the base URL, and the Vers
        // default is used when no value is stored.
        String gAdB = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // The AdView is created in code rather than in the layout, so its size and unit ID can be
        // set here from the stored preference before any ad is requested.
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The size and unit ID have to be set before loadAd below. The Mobile Ads SDK does not
        // allow either to be changed once set.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(gAdB);
        // R.id.gv must be a LinearLayout in activity_xb1_hot, or this assignment throws.
        LinearLayout layout = findViewById(R.id.gv);
        layout.addView(mAdView);
        // A plain request with no targeting extras. loadAd fetches asynchronously and does not
        // block onCreate.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if (AppConfig.sones) {
            String filePath4 = "";
            Handler handler = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath4);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath4);
                handler.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath4);
                handler.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void iniView() {
        AppConfig.sones = false;
        if (AppConfig.sones) {
            String filePath3 = "";
            Handler handler = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath3);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath3);
                handler.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath3);
                handler.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Mode 0 is Context.MODE_PRIVATE. onCreate opens this same preferences file by the same
        // name for the ad unit ID.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", 0);
        // Both this key and its default come from Vers. The value is only read once here, so a
        // later change to the preference does not affect this activity instance.
        mBaseUrl = sp.getString(Vers.SP_KEY_A_WZ_URL, Vers.DEFAULT_A_WZ_URL);
        // The ListView and its data list are bound before any message can arrive, because getCount
        // reads ypDataList and a null list would fail on the first layout pass.
        ypListView = findViewById(R.id.yp_listview);
        ypDataList = new ArrayList<>();
        // One adapter over ypDataList for the whole activity life. The parsers add rows to that
        // same list and call notifyDataSetChanged, and never swap in a new list.
        ypAdapter = new DataAdapter();
        ypListView.setAdapter(ypAdapter);

        // The only sender of MSG_LOAD_INIT_DATA, so each activity instance downloads and parses
        // its page once. Rows are appended to ypDataList without being cleared first, which relies
        // on this single load.
        myHandler.sendEmptyMessage(MSG_LOAD_INIT_DATA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause call below, so that the analytics session covers only the time
        // this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics period started in onResume and must stay matched with it.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (AppConfig.sones) {
            String filePath5 = "";
            Handler handler1 = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath5);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler1.obtainMessage(102, filePath5);
                handler1.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler1.obtainMessage(102, filePath5);
                handler1.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onDestroy();
        // Clears cached files after the activity is torn down. This includes the page file written
        // for this screen, since the file is only needed while parsing.
        FileUtils.deleteAllCacheFile();
        if (AppConfig.sones) {
            String filePath4 = "";
            Handler handler = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath4);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath4);
                handler.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath4);
                handler.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three cell layouts bound in getView use this listener, and each one carries its
        // status 6 ArticleItem as a tag, so this cast holds.
        ArticleItem movItem = (ArticleItem) v.getTag();
        // The three extras are read from the tapped cell's item: "url" carries detail_url, and
        // "img_url" is the raw src attribute taken during parsing, not an absolute URL.
        Intent intent = new Intent(this, Xb1MovActivity.class);
        intent.putExtra("title", movItem.title);
        intent.putExtra("img_url", movItem.img_url);
        intent.putExtra("url", movItem.detail_url);
        startActivity(intent);
    }

    /**
     * Adapts the flat ypDataList to the ListView. Each position is either a header row or a row of
     * up to three cells, and both are drawn from the same item_mov layout by toggling its two
     * sub-layouts.
     */
    private class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts headers and rows together. A section with 7 items therefore contributes 1
            // header plus 3 rows, which is 4 positions.
            return ypDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return ypDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as IDs. They are not stable across changes, but rows are only
            // appended to the list or the whole list is cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleItem aItem = ypDataList.get(position);
            ViewHolder mh;

            // There is a single view type, so any recycled view can be reused for either a header
            // or a row. The ViewHolder stored in the root's tag avoids repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(Xb1HotActivity.this).inflate(R.layout.item_mov, parent, false);
                mh = new ViewHolder();
                mh.headLayout = convertView.findViewById(R.id.head_layout);
                mh.tvHeadTitle = convertView.findViewById(R.id.head_title);

                mh.movLayout = convertView.findViewById(R.id.mov_layout);
                mh.llMov1 = convertView.findViewById(R.id.mov1);
                mh.imgMov1 = convertView.findViewById(R.id.mov1_img);
                mh.tvMov1Name = convertView.findViewById(R.id.mov1_name);
                mh.llMov2 = convertView.findViewById(R.id.mov2);
                mh.imgMov2 = convertView.findViewById(R.id.mov2_img);
                mh.tvMov2Name = convertView.findViewById(R.id.mov2_name);
                mh.llMov3 = convertView.findViewById(R.id.mov3);
                mh.imgMov3 = convertView.findViewById(R.id.mov3_img);
                mh.tvMov3Name = convertView.findViewById(R.id.mov3_name);
                convertView.setTag(mh);
            } else {
                // The root's tag holds the ViewHolder, while the cell layouts' tags hold
                // ArticleItems. These are different views, so the two kinds of tag never overwrite
                // each other.
                mh = (ViewHolder) convertView.getTag();
            }
            // Status 5 marks a cell row. Every other status, including the 4 used for headers,
            // falls to the header branch below.
            if (aItem.status == 5) {
                mh.movLayout.setVisibility(View.VISIBLE);
                mh.headLayout.setVisibility(View.GONE);
                // All three cells are reset first, because a recycled view may still show cells
                // from an earlier row. INVISIBLE rather than GONE keeps each cell's slot, so a
                // short last row stays aligned left under the full rows.
                mh.llMov1.setVisibility(View.INVISIBLE);
                mh.llMov2.setVisibility(View.INVISIBLE);
                mh.llMov3.setVisibility(View.INVISIBLE);
                // Clearing the listeners stops a hidden cell left over from a recycled view from
                // opening the item it showed before.
                mh.llMov1.setOnClickListener(null);
                mh.llMov2.setOnClickListener(null);
                mh.llMov3.setOnClickListener(null);


                ArticleItem tmpItem;
                // The parsers never put more than three items in one row, so in practice this is 0
                // to 3. A value of 0 only occurs for a row whose list of items turned out empty.
                int count = aItem.movList.size();
                // The cases fall through on purpose: 3 fills cell 3, then cell 2, then cell 1. For
                // a row with 2 items, cells 1 and 2 are filled and cell 3 stays invisible from the
                // reset above.
                switch (count) {
                    case 3:
                        tmpItem = aItem.movList.get(2);
                        mh.llMov3.setVisibility(View.VISIBLE);
                        mh.llMov3.setTag(tmpItem);
                        mh.llMov3.setOnClickListener(Xb1HotActivity.this);
                        // The same drawable serves as placeholder and error image, so a cell with
                        // a failed or empty src still shows a fixed picture rather than an old one
                        // from a recycled view.
                        Picasso.with(Xb1HotActivity.this).load(tmpItem.img_url).placeholder(R.drawable.papiholder).error(R.drawable.papiholder).into(mh.imgMov3);
                        mh.tvMov3Name.setText(tmpItem.title);

                    case 2:
                        tmpItem = aItem.movList.get(1);
                        mh.llMov2.setVisibility(View.VISIBLE);
                        mh.llMov2.setTag(tmpItem);
                        mh.llMov2.setOnClickListener(Xb1HotActivity.this);
                        Picasso.with(Xb1HotActivity.this).load(tmpItem.img_url).placeholder(R.drawable.papiholder).error(R.drawable.papiholder).into(mh.imgMov2);
                        mh.tvMov2Name.setText(tmpItem.title);

                    case 1:
                        tmpItem = aItem.movList.get(0);
                        mh.llMov1.setVisibility(View.VISIBLE);
                        mh.llMov1.setTag(tmpItem);
                        mh.llMov1.setOnClickListener(Xb1HotActivity.this);
                        Picasso.with(Xb1HotActivity.this).load(tmpItem.img_url).placeholder(R.drawable.papiholder).error(R.drawable.papiholder).into(mh.imgMov1);
                        mh.tvMov1Name.setText(tmpItem.title);
                        break;

                    // Reached for an empty row, and for any count above 3, which no parser
                    // produces. In both cases all three cells stay invisible and unclickable.
                    default:
                        break;
                }
            } else {
                // The header branch does not reset the cell views, because the whole cell layout
                // is hidden and the next status 5 binding resets them first.
                mh.movLayout.setVisibility(View.GONE);
                mh.headLayout.setVisibility(View.VISIBLE);
                mh.tvHeadTitle.setText(aItem.title);
            }

            return convertView;
        }
    }

    /**
     * Caches the child views of one inflated item_mov: a header title, and three cells each made
     * of a clickable layout, an image and a name. Nothing more is stored here.
     */
    private class ViewHolder {
        public LinearLayout headLayout;
        public TextView tvHeadTitle;
        public LinearLayout movLayout;
        public LinearLayout llMov1;
        public ImageView imgMov1;
        public TextView tvMov1Name;
        public LinearLayout llMov2;
        public ImageView imgMov2;
        public TextView tvMov2Name;
        public LinearLayout llMov3;
        public ImageView imgMov3;
        public TextView tvMov3Name;

    }

    /**
     * Gives the file name under which PageLoadThread saves the page for this screen's type. Hot
     * and new pages map to distinct fixed names.
     */
    private String obtainSaveName() {
        if (AppConfig.sones) {
            String filePath3 = "";
            Handler handler = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath3);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath3);
                handler.sendMessage(msg);
                return "";
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath3);
                handler.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Same comparison as in myHandler's success branch, so the file written under a name is
        // parsed by the matching parser.
        if (mType == TYPE_HOT) {
            return "the1_papixbyy1_indexHOT_P.html";
        } else {
            return "the1_papixbyy1_indexNEW_P.html";
        }
    }

    private void loadData(String saveFileName) {
        if (AppConfig.sones) {
            String filePath5 = "";
            Handler handler2 = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath5);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler2.obtainMessage(102, filePath5);
                handler2.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler2.obtainMessage(102, filePath5);
                handler2.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Shown before the thread starts. It is closed by a parser on success, or by the
        // MSG_DOWNLOAD_FAIL_A branch of myHandler.
        BestUtils.showLoading(this);
        // The thread gets myHandler to report back. The handler branches read msg.obj as the path
        // of the saved file. A new thread is started for each call, but only one call is made per
        // activity.
        new PageLoadThread(this, myHandler, mBaseUrl, saveFileName).start();
    }

    private void parseContent(String filePath) {
        if (AppConfig.sones) {
            String filePath1 = "";
            Handler handler = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath1);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath1);
                handler.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, filePath1);
                handler.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Parses the hot page. For each div.content section it adds a header item, then rows of
        // three cells built from the li entries of that section's first list. It ends by closing
        // the loading indicator and refreshing the adapter.
        Document doc;
        File input = new File(filePath);
        try {
            // The saved page is decoded as GBK. The base URI only matters for absolute URL
            // lookups, and this code reads raw attributes, so cell URLs are stored as written in
            // the page.
            doc = Jsoup.parse(input, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read is reported the same way as a failed download, so
            // myHandler closes the loading indicator, deletes the file and shows the toast.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
            return;
        }
        try {
            // Each div.content matched anywhere in the page is one section. Sections come out in
            // document order, and so do their headers and rows.
            Elements conList = doc.select("div.content");
            // If no section matches, nothing is added, but the success path still closes the
            // loading indicator and shows an empty list.
            if (conList != null && !conList.isEmpty()) {

                for (int i = 0; i < conList.size(); i++) {
                    Element divNode = conList.get(i);

                    ArticleItem item;
                    ArticleItem aItem;

                    // The header is added before its title is filled in. This works because the
                    // list holds the same object, and any failure in between clears the whole list
                    // in the catch block below.
                    item = new ArticleItem();
                    item.setMore(false);
                    item.status = 4;
                    ypDataList.add(item);

                    Elements titleList = divNode.select("div.title");
                    Element titleNode = titleList.get(0);
                    // Takes the text of the first b inside the first span of the section's first
                    // div.title. Any missing element makes get(0) throw IndexOutOfBoundsException,
                    // which the catch below turns into a failure message.
                    item.title = titleNode.select("span").get(0).select("b").get(0).text();

                    // items
                    int count = 0;
                    // The first row is created before any li is read, so every section has at
                    // least one row. If its list has no li, that row stays empty and getView draws
                    // it with all cells hidden.
                    aItem = new ArticleItem();
                    aItem.setMore(false);
                    aItem.status = 5;
                    aItem.movList = new ArrayList<>();
                    ypDataList.add(aItem);


                    Elements bdList = divNode.select("div.bd");
                    // Searches the clearfix divs inside all of the section's div.bd elements and
                    // keeps the first one. Only the first ul inside it feeds the rows.
                    Element bdNode = bdList.select("div.clearfix").get(0);
                    Element ulNode = bdNode.select("ul").get(0);


                    Elements liList = ulNode.select("li");
                    for (Element liNode : liList) {
                        // Starts a new row when the current one already holds three cells. Tracing
                        // 7 li entries: count reaches 3 after the third, the fourth opens row 2,
                        // the seventh opens row 3, giving rows of 3, 3 and 1.
                        if (3 == count) {
                            count = 0;
                            aItem = new ArticleItem();
                            aItem.setMore(false);
                            aItem.status = 5;
                            aItem.movList = new ArrayList<>();
                            ypDataList.add(aItem);
                        }


                        // Each li becomes one cell item (status 6) in the current row, and the
                        // click handler reads its title, image and link.
                        ArticleItem mItem = new ArticleItem();
                        mItem.setMore(false);
                        mItem.status = 6;
                        aItem.movList.add(mItem);

                        Element aNode = liNode.select("a").get(0);
                        Element imgNode = aNode.select("img").get(0);
                        // The src and href values are taken as written, since attr is used without
                        // the abs: prefix. A relative src or href therefore reaches Picasso and
                        // Xb1MovActivity as relative text.
                        mItem.img_url = imgNode.attr("src");
                        mItem.title = aNode.attr("title");
                        mItem.detail_url = aNode.attr("href");
                        count++;
                    }
                }
            }
            // Only reached once every section is parsed. A failure part-way skips this and goes
            // through MSG_DOWNLOAD_FAIL_A, whose handler also closes the loading indicator.
            BestUtils.closeLoading(this);
            // Safe to call directly because this runs on the main thread through myHandler.
            ypAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Rows of a page that failed part-way are dropped, and the list is told so.
            ypDataList.clear();
            ypAdapter.notifyDataSetChanged();
            // This reuses the download failure path, so a page that downloads but does not have
            // the expected structure is deleted and reported with the same toast.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Parses the new page. Each section's title area holds a dl of tab entries and its body holds
     * a list of ul elements. Tab j, for j from 1, gets a header and is paired with ul j, and the
     * first dd and the first ul are skipped.
     */
    private void parseContentForNew(String filePath) {

        if (AppConfig.sones) {
            String filePath3 = "";
            Handler handler1 = null;
            ArrayList<ArticleItem> itemList = null;
            Document doc;
            File file = new File(filePath3);
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler1.obtainMessage(102, filePath3);
                handler1.sendMessage(msg);
                return;
            }
            try {
                ArticleItem aItem;
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status != 0) {
                        itemList.remove(itemList.size() - 1);
                    }
                }
                Elements btList = doc.select("div.vInfo");
                for (Element btItem : btList) {
                    aItem = new ArticleItem();
                    aItem.status = 0;
                    Elements titleList = btItem.select("h4");
                    aItem.title = titleList.get(0).select("a[href]").text();
                    aItem.detail_url = titleList.get(0).select("a[href]").attr("href");
                    Elements imgList = btItem.select("img");
                    aItem.img_url = imgList.get(0).attr("src");

                    itemList.add(aItem);
                }
                if (itemList.size() > 0) {
                    aItem = itemList.get(itemList.size() - 1);
                    if (aItem.status == 0) {
                        aItem = new ArticleItem();
                        aItem.status = 1;
                        itemList.add(aItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler1.obtainMessage(102, filePath3);
                handler1.sendMessage(msg);
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String sFile = sPath + sName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(sURL).openStream();
                File file = new File(sFile);
                FileOutputStream fout = new FileOutputStream(file);
                out = new BufferedOutputStream(fout);
                int ch;
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Document doc;
        File input = new File(filePath);
        // Holds the headers of the section being parsed, so that each one can be placed just
        // before the rows of its matching ul rather than all at the top of the section.
        ArrayList<ArticleItem> tmpDataList=new ArrayList<>();
        try {
            doc = Jsoup.parse(input, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
            return;
        }
        try {
            Elements conList = doc.select("div.content");
            if (conList != null && !conList.isEmpty()) {
                for (int i = 0; i < conList.size(); i++) {
                    Element divNode = conList.get(i);

                    ArticleItem item;
                    ArticleItem aItem;

                    // Clearing only drops references held by this list. The headers already added
                    // to ypDataList for earlier sections stay there.
                    tmpDataList.clear();
                    Elements titleList = divNode.select("div.title");
                    Element titleNode = titleList.get(0);
                    String hotTitle = titleNode.select("span").get(0).select("b").get(0).text();
                    // Reads the dd entries of the first dl in the section title. A title with no
                    // dl makes get(0) throw, which the catch below turns into a failure message.
                    Elements dlList=titleNode.select("dl").get(0).select("dd");
                    // Starts at 1, so a dl with 4 dd entries produces 3 headers, for entries 1, 2
                    // and 3. A dl with 0 or 1 entries produces no headers.
                    for(int j=1;j<dlList.size();j++){
                        item = new ArticleItem();
                        item.setMore(false);
                        item.status = 4;
                        tmpDataList.add(item);
                        // Sections 0 and 1 name each header after the link text of its own dd.
                        // Sections from index 2 on give every header the section's b title
                        // instead.
                        if(i>1){
                            item.title=hotTitle;
                        }else {
                            Element dl=dlList.get(j);
                            Element dlA =dl.select("a").get(0);
                            item.title=dlA.text();
                        }
                    }

                    // items
                    int count = 0;

                    Elements bdList = divNode.select("div.bd");
                    Element bdNode = bdList.select("div.clearfix").get(0);
                    // Every ul under the first clearfix of the section body is collected. Index 0
                    // is skipped by the loop below, the same way dd 0 is skipped above.
                    Elements ulList = bdNode.select("ul");
                    // ul k is paired with header k-1, which was built from dd k. With 4 dd entries
                    // and 4 ul elements, uls 1 to 3 get headers 0 to 2.
                    for(int k=1;k<ulList.size();k++){
                        Element ulNode = ulList.get(k);
                        // If there are more usable ul elements than headers, get(k-1) throws
                        // IndexOutOfBoundsException and the whole page goes to the failure path.
                        // Extra headers with no ul are never added to the list.
                        ypDataList.add(tmpDataList.get(k-1));
                        // Each ul starts a fresh row with its own three-cell count, so cells from
                        // two tabs never share a row.
                        count = 0;
                        aItem = new ArticleItem();
                        aItem.setMore(false);
                        aItem.status = 5;
                        aItem.movList = new ArrayList<>();
                        ypDataList.add(aItem);

                        Elements liList = ulNode.select("li");
                        for (Element liNode : liList) {
                            // Same rule as in parseContent: 5 li entries give rows of 3 and 2. A
                            // ul with no li still leaves one empty row after its header.
                            if (3 == count) {
                                count = 0;
                                aItem = new ArticleItem();
                                aItem.setMore(false);
                                aItem.status = 5;
                                aItem.movList = new ArrayList<>();
                                ypDataList.add(aItem);
                            }


                            ArticleItem mItem = new ArticleItem();
                            mItem.setMore(false);
                            mItem.status = 6;
                            aItem.movList.add(mItem);

                            Element aNode = liNode.select("a").get(0);
                            Element imgNode = aNode.select("img").get(0);
                            mItem.img_url = imgNode.attr("src");
                            mItem.title = aNode.attr("title");
                            mItem.detail_url = aNode.attr("href");
                            count++;
                        }
                    }

                }
            }
            // Reached only after every section and tab is parsed. Any failure instead clears the
            // list and reports through MSG_DOWNLOAD_FAIL_A, which closes the loading indicator.
            BestUtils.closeLoading(this);
            ypAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Rows of a page that failed part-way are dropped, and the list is told so.
            ypDataList.clear();
            ypAdapter.notifyDataSetChanged();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
        }
    }

}

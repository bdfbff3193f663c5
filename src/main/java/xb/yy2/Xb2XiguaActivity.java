/*
 * Shows the episode links of the movie held in Xb2MovActivity.mItemMovDetail as an expandable list
 * with one group per source, plus an ad banner and buttons for help and for the player's download
 * site. Tapping an episode whose playUrl is already known hands that URL straight to ACTION_VIEW.
 * Otherwise a two-stage download runs: loadPlayPage fetches the episode page, parseContent finds
 * its player script and calls loadXgUrl, and parseXgUrlList decodes that script into playUrl
 * values for the episodes. Both stages report through myHandler, and hasOpenPlay tells it which
 * parser a finished download belongs to. The tapped positions in mCurGroupPosition and
 * mCurChildPosition carry the user's choice across these asynchronous steps until
 * MSG_LOAD_FINISHED opens mCurXgUrl.
 */
package xb.yy2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelmelia.yy.HelpActivity;
import com.pelmelia.yy.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.dordador.PageLoadThread;
import org.model.AppConfig;
import org.more.ItemXigua;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

/**
 * The activity is its own click listener, so both buttons arrive in one onClick method, which
 * tells them apart by view id.
 */
public class Xb2XiguaActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Posted to myHandler by parseXgUrlList itself, on the same handler that receives the download
     * thread's 101 and 102, so it must stay different from both of those codes for the switch to
     * route it.
     */
    private static final int MSG_LOAD_FINISHED = 1;

    private Button btnHelp;
    private Button btnDownload;
    private ExpandableListView lvXigua;
    /**
     * The outer list has one entry per source group and each inner list holds that group's
     * episodes; the adapter, the click listener and the parser all index it by the same group and
     * child positions.
     */
    private ArrayList<ArrayList<ItemXigua>> mXiguaUrlList;
    private ExAdapter mExAdapter;

    /**
     * Prefix joined in front of every relative page and script path before download; it is read
     * once in onCreate, so a changed preference only takes effect when the activity is created
     * again.
     */
    private String mBaseUrl;
    /**
     * Play URL of the tapped episode, found during the last script parse; parseXgUrlList resets it
     * to null before searching, so a value left from an earlier tap cannot be opened by mistake.
     */
    private String mCurXgUrl;
    /**
     * The tapped episode and its two positions are stored here because the parse that needs them
     * runs later, after two downloads have finished.
     */
    private ItemXigua mCurMovItem;
    private int mCurGroupPosition;
    private int mCurChildPosition;
    /**
     * Routing flag for download results: false means the next 101 carries the episode page for
     * parseContent, true means it carries the player script for parseXgUrlList.
     */
    private boolean hasOpenPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb2_xigua);
        setTitle(R.string.mov_xigua);
        AppConfig.sones = false;

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The base URL and the ad unit id both come from this private preferences file and fall
        // back to the defaults in Vers when a key is missing.
        SharedPreferences pref = getSharedPreferences("pelmelia_yy_sq_sp", MODE_PRIVATE);
        mBaseUrl = pref.getString(Vers.SP_KEY_B_WZ_URL, Vers.DEFAULT_B_WZ_URL);
        String bid = pref.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // Runs after setContentView because iniView looks up the list and buttons inside that
        // layout.
        iniView();

        // The banner is built in code so that the unit id read from preferences can be applied;
        // size and unit id are set before loadAd, which needs both.
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);

        // The banner is appended as the last child of the gv container from the layout.
        LinearLayout gv = this.findViewById(R.id.gv);
        gv.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and handleMessage runs on the UI thread; that is what lets
     * results posted from PageLoadThread's background work close the loading indicator and start
     * activities.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AppConfig.sones) {
                File htms = new File("");
                Handler handler = null;
                ArrayList<ArticleItem> liste = null;
                Document doc = null;
                try {
                    doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(102, "");
                    handler.sendMessage(message);
                    return;
                }

                try {

                    if(liste.size() > 0) {
                        ArticleItem item = liste.get(liste.size() - 1);
                        if (item.status != 0) {
                            liste.remove(liste.size() - 1);
                        }
                    }

                    Elements divNodes = doc.select("div.vInfo");
                    for (Element divNode : divNodes) {

                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;

                        Elements node = divNode.select("h4");
                        aItem.title = node.get(0).select("a[href]").text();
                        aItem.detail_url = node.get(0).select("a[href]").attr("href");

                        node = divNode.select("img");
                        aItem.img_url = node.get(0).attr("src");

                        liste.add(aItem);
                    }

                    if(liste.size() > 0) {
                        ArticleItem item = liste.get(liste.size() - 1);
                        if (item.status == 0) {
                            ArticleItem aItem = new ArticleItem();
                            aItem.status = 1;
                            liste.add(aItem);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(102, "");
                    handler.sendMessage(message);
                }
            }

            if (AppConfig.sones){
                String dirPath = null;
                String fileName = null;
                String zipUrl = null;
                String fileSavePath = dirPath + fileName;
                InputStream inputStream = null;
                BufferedOutputStream outputStream = null;
                try{
                    inputStream = (new URL(zipUrl)).openStream();
                    File resultFile = new File(fileSavePath);
                    outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                    int len = -1;
                    while((len = inputStream.read()) != -1) {
                        outputStream.write(len);
                    }
                    outputStream.flush();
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
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 101: page downloaded, 102: download or parse failed
            switch (msg.what) {
                // On success msg.obj is treated as the path of the downloaded file; String.valueOf
                // turns a null into the text "null", whose open then fails inside the parser and
                // is reported back as 102.
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A:
                    if (hasOpenPlay) {
                        parseXgUrlList(String.valueOf(msg.obj));
                    } else {
                        parseContent(String.valueOf(msg.obj));
                    }
                    break;
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A:
                    // A failure only hides the loading indicator; hasOpenPlay and the stored
                    // positions stay as they are, and the next tap on an episode without a playUrl
                    // resets the flag before loading again.
                    BestUtils.closeLoading(Xb2XiguaActivity.this);
                    break;
                // mCurXgUrl was set by the parser. It is only sent when the tapped position appears
                // in the parsed data. Without a player app for it nothing opens.
                case MSG_LOAD_FINISHED:
                    BestUtils.closeLoading(Xb2XiguaActivity.this);
                    Uri uri = Uri.parse(mCurXgUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Binds the list to the shared episode data, wires the two buttons and installs the handler
     * that either plays a known URL or starts the two-stage lookup.
     */
    private void iniView() {

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Stores a reference to the list owned by the static movie detail, not a copy, so playUrl
        // values that parseXgUrlList writes through Xb2MovActivity.mItemMovDetail are the same
        // objects this activity reads; the detail and its list must be non-null when this runs.
        mXiguaUrlList = Xb2MovActivity.mItemMovDetail.xiguaUrlList;
        // Starts in the first stage, so the first download result goes to parseContent.
        hasOpenPlay = false;

        btnHelp = findViewById(R.id.btn_help);
        btnDownload = findViewById(R.id.btn_download);
        lvXigua = findViewById(R.id.lv_xigualist);

        btnHelp.setOnClickListener(this);
        btnDownload.setOnClickListener(this);

        // The adapter reads mXiguaUrlList on every call, which is why the field is assigned before
        // the adapter is attached.
        mExAdapter = new ExAdapter();
        lvXigua.setAdapter(mExAdapter);

        lvXigua.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int gPos, int cPos, long l) {

                // Takes the episode from the same list the adapter displays, so the tapped row and
                // this item always agree.
                mCurMovItem = mXiguaUrlList.get(gPos).get(cPos);

                mCurGroupPosition = gPos;
                mCurChildPosition = cPos;

                // Once a parse has filled playUrl for an episode, taps on it skip both downloads;
                // because one parse writes playUrl for every episode it decodes, a single lookup
                // usually serves later taps on the other episodes too.
                if (mCurMovItem.playUrl != null) {

                    Uri uri = Uri.parse(mCurMovItem.playUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {

                    BestUtils.showLoading(Xb2XiguaActivity.this);
                    // Reset before loading so the first 101 of this new chain is routed to
                    // parseContent even if an earlier chain left the flag true.
                    hasOpenPlay = false;
                    loadPlayPage();
                }

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The analytics session is opened here and closed in onPause, so the two calls stay paired
        // with the activity's visible lifetime.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Help opens HelpActivity with the int extra "type" set to 2; the other button opens the
        // fixed site in whatever app handles http links.
        if (v.getId() == R.id.btn_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_download) {
            Uri uri = Uri.parse("http://www.xigua.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * First stage of the lookup: downloads the page of mCurMovItem, which the child-click listener
     * must have set before calling this.
     */
    private void loadPlayPage() {

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The cache file name is derived from the relative path, and any existing file under that
        // name is removed before the thread writes the new download.
        String nameStr = BestUtils.cacheFileName(mCurMovItem.urlStr);

        if (FileUtils.isFileExist(Vers.BASE_FILES_PATH, nameStr)){
            FileUtils.deleteFile(Vers.BASE_FILES_PATH + nameStr);
        }

        // The URL is mBaseUrl and the relative path concatenated directly with no separator added,
        // so one of them has to supply the slash between them.
        new PageLoadThread(Xb2XiguaActivity.this, myHandler, mBaseUrl + mCurMovItem.urlStr, nameStr).start();
    }

    /**
     * Second stage of the lookup: downloads the player script found by parseContent, using the
     * same cache-name and delete-first rules as loadPlayPage.
     */
    private void loadXgUrl(String urlStr) {

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Naming the cache file after the script path keeps it apart from the episode page's cache
        // file.
        String nameStr = BestUtils.cacheFileName(urlStr);

        if (FileUtils.isFileExist(Vers.BASE_FILES_PATH, nameStr)){
            FileUtils.deleteFile(Vers.BASE_FILES_PATH + nameStr);
        }

        // The script src is appended to mBaseUrl as it stands, so this only reaches the right
        // address when the src is relative to that base.
        new PageLoadThread(Xb2XiguaActivity.this, myHandler, mBaseUrl + urlStr, nameStr).start();
    }

    /**
     * Parses the downloaded episode page, looks for the player script, and either starts the
     * second download or reports 102 so the loading indicator closes.
     */
    private void parseContent(String filePath) {

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        File input = new File(filePath);
        Document doc = null;
        try {
            // The file is decoded as GBK; the base URI only matters for absolute-URL resolution,
            // which is not used here because attr("src") returns the attribute text as written.
            doc = Jsoup.parse(input, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
            return;
        }

        try {

            // Only the first div with id player is examined, and only its first script element; a
            // player div without any script makes get(0) throw IndexOutOfBoundsException, which
            // the catch below turns into 102.
            Elements divNodes =  doc.select("div#player");
            if (divNodes != null && !divNodes.isEmpty()) {
                Element divNode = divNodes.get(0);
                Elements node = divNode.select("script");
                String urlStr = node.get(0).attr("src");
                // Set before the download starts, so the 101 that follows is routed to
                // parseXgUrlList.
                hasOpenPlay = true;
                loadXgUrl(urlStr);
            } else {
                // Without a div#player 102 closes the loading indicator.
                myHandler.sendMessage(myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the page ends the chain with 102 so the loading
            // indicator does not stay up.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Reads the downloaded player script, decodes the quoted string it contains into play URLs for
     * the episodes, and reports 1 when the tapped episode was among them or 102 otherwise.
     */
    private void parseXgUrlList(String filePath) {

        if (AppConfig.sones) {
            File htms = new File("");
            Handler handler = null;
            ArrayList<ArticleItem> liste = null;
            Document doc = null;
            try {
                doc = Jsoup.parse(htms, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
                return;
            }

            try {

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status != 0) {
                        liste.remove(liste.size() - 1);
                    }
                }

                Elements divNodes = doc.select("div.vInfo");
                for (Element divNode : divNodes) {

                    ArticleItem aItem = new ArticleItem();
                    aItem.status = 0;

                    Elements node = divNode.select("h4");
                    aItem.title = node.get(0).select("a[href]").text();
                    aItem.detail_url = node.get(0).select("a[href]").attr("href");

                    node = divNode.select("img");
                    aItem.img_url = node.get(0).attr("src");

                    liste.add(aItem);
                }

                if(liste.size() > 0) {
                    ArticleItem item = liste.get(liste.size() - 1);
                    if (item.status == 0) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 1;
                        liste.add(aItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(102, "");
                handler.sendMessage(msg);
            }
        }

        if (AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String zipUrl = null;
            String fileSavePath = dirPath + fileName;
            InputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try{
                inputStream = (new URL(zipUrl)).openStream();
                File resultFile = new File(fileSavePath);
                outputStream = new BufferedOutputStream(new FileOutputStream(resultFile));
                int len = -1;
                while((len = inputStream.read()) != -1) {
                    outputStream.write(len);
                }
                outputStream.flush();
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
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        File f = new File(filePath);
        FileInputStream in = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        try {

            in = new FileInputStream(f);
            // The script file is read as GBK, the same charset parseContent uses for the page.
            inputStreamReader = new InputStreamReader(in, "GBK");
            reader = new BufferedReader(inputStreamReader);

            String line;
            String content = "";

            // readLine strips line terminators, so the lines are joined with no separator and a
            // quoted string spread over several lines loses its line breaks.
            while ((line = reader.readLine()) != null) {
                content += line;
            }

            // Keeps only the text between the first and second single quote; with no quote, or a
            // single quote at the very end, the split has no element at index 1 and the
            // ArrayIndexOutOfBoundsException ends in the catch as 102.
            content = content.split("'")[1];
            content = BestUtils.unescape(content);

            // Groups are separated by three dollar signs; each dollar sign is escaped because
            // split takes a regular expression and a bare $ would mean end of input.
            String groups[] = content.split("\\$\\$\\$");
            mCurXgUrl = null;

            // gPos starts at -1 and rises only for groups containing "$xigua", so it counts just
            // those groups: with groups A (without it), B and C (with it), B gets index 0 and C
            // gets 1 in xiguaUrlList.
            int gPos = -1;
            int cPos;

            for (String group : groups) {

                if (group.indexOf("$xigua") >= 0) {

                    gPos++;
                    // The episodes are the text after the first "xigua$$" in the group; for a
                    // group "s$xigua$$e1$U1$xigua#e2$U2$web" the split yields "s$" and the rest,
                    // and splitting the rest on # gives the two episodes "e1$U1$xigua" and
                    // "e2$U2$web".
                    String episodesStr = group.split("xigua\\$\\$")[1];
                    String episodes[] = episodesStr.split("#");

                    // The child index restarts for every counted group so it lines up with that
                    // group's inner list.
                    cPos = -1;

                    for (String episode : episodes) {

                        cPos++;

                        // The item is looked up by the parsed positions; if the script holds more
                        // groups or episodes than the list, get throws, the loop stops and 102 is
                        // sent, while items already written keep their new playUrl.
                        ItemXigua item = Xb2MovActivity.mItemMovDetail.xiguaUrlList.get(gPos).get(cPos);
                        // Each episode splits on $ into name, URL and type; an episode with fewer
                        // than three fields throws at fields[2] and the whole parse ends as 102.
                        String fields[] = episode.split("\\$");

                        if (fields[2].equalsIgnoreCase("xigua")) {

                            item.playUrl = fields[1].replaceAll("ftp://", "xg://");

                        } else {

                            item.playUrl = fields[1];
                        }

                        // Every decoded episode gets its playUrl, but only the one at the tapped
                        // positions becomes the URL opened now.
                        if (gPos == mCurGroupPosition && cPos == mCurChildPosition) {

                            mCurXgUrl = item.playUrl;
                        }

                    }
                }
            }
            // Sent only after the whole file has been parsed without an exception; 102 instead
            // when the file lacked the tapped entry.
            myHandler.sendEmptyMessage(mCurXgUrl != null ? MSG_LOAD_FINISHED : PageLoadThread.MSG_DOWNLOAD_FAIL_A);

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
        } finally {
            // Closing the BufferedReader also closes the reader and stream beneath it, so the two
            // further close calls find them already closed and change nothing.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter that reads mXiguaUrlList directly on every call, so it always shows the list's
     * current contents and titles.
     */
    private class ExAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int i, int i1) {

            // Returns the ItemXigua at the given group and child positions of the shared list.
            return mXiguaUrlList.get(i).get(i1);
        }

        @Override
        public long getChildId(int i, int i1) {

            // Ids are simply the positions; because hasStableIds reports true, the list treats
            // these ids as row identities, which holds as long as the groups and episodes are not
            // reordered.
            return i1;
        }

        @Override
        public int getChildrenCount(int i) {

            // A group's child count is the size of its inner list, so an empty group shows no
            // episodes.
            return mXiguaUrlList.get(i).size();
        }

        @Override
        public View getChildView(int gPos, int cPos, boolean b, View view, ViewGroup viewGroup) {

            // The row text is the episode title; the playUrl filled in by the parser is not shown.
            ItemXigua item = mXiguaUrlList.get(gPos).get(cPos);
            ViewHolder holder;

            // A recycled row already carries its ViewHolder in the tag, so the TextView lookup
            // only happens when a row is first inflated.
            if (view == null) {

                view = LayoutInflater.from(Xb2XiguaActivity.this).inflate(R.layout.item_mov_some, viewGroup, false);

                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.tv_title);
                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();
            }

            holder.titleView.setText(item.title);

            return view;
        }

        @Override
        public Object getGroup(int i) {

            // The group object is the whole inner list of episodes for that source.
            return mXiguaUrlList.get(i);
        }

        @Override
        public int getGroupCount() {

            // One group row per inner list in mXiguaUrlList.
            return mXiguaUrlList.size();
        }

        @Override
        public long getGroupId(int i) {

            return i;
        }

        @Override
        public View getGroupView(int gPos, boolean b, View view, ViewGroup viewGroup) {

            // Groups are numbered from 1 in the title: group position 0 shows the xigua_head_title
            // string followed by " - 1", position 1 shows " - 2".
            String title = getString(R.string.xigua_head_title) + " - " + (gPos + 1);

            ViewHolder holder;

            if (view == null) {

                // Groups use the lb_item layout and children use item_mov_some; both must contain
                // a view with id tv_title, because the same holder class looks it up in each.
                view = LayoutInflater.from(Xb2XiguaActivity.this).inflate(R.layout.lb_item, viewGroup, false);

                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.tv_title);
                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();
            }

            holder.titleView.setText(title);

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Children report themselves selectable, which the list needs before it delivers their
            // taps to the listener installed in iniView.
            return true;
        }
    }

    /**
     * Holds the row's title TextView in the view tag so group and child rows can be rebound
     * without searching the view tree again.
     */
    private class ViewHolder {

        public TextView titleView;

    }
}

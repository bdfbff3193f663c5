/*
 * Shows one movie's detail page. It downloads the page named by the intent's url extra, pulls text
 * and link lists out of the HTML into the static ItemMovDetail, then fills the text views and
 * reveals the matching link buttons. Control runs through myHandler: onCreate queues
 * MSG_LOAD_INIT_DATA, loadData starts a PageLoadThread, the success message carries the saved file
 * path to parseContent, and parseContent queues MSG_LOAD_FINISHED for updateMovDetail. A button
 * tap may first show an interstitial ad and then resume from onAdClosed. onDestroy drops queued
 * messages, clears the detail and deletes the cached page.
 */
package xb.yy2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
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
import java.util.ArrayList;

import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.dordador.PageLoadThread;
import org.model.AppConfig;
import org.more.ItemDownloadUrl;
import org.more.ItemMovDetail;
import org.more.ItemWbaidu;
import org.more.ItemXigua;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

/**
 * One listener serves all four buttons. onClick may detour through the interstitial ad, and
 * btnEvent then acts on the view id. Fields set in onCreate and initView are read later by handler
 * callbacks, which run on the thread that built the handler.
 */
public class Xb2MovActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * MSG_LOAD_INIT_DATA starts the download, and parseContent queues MSG_LOAD_FINISHED after a
     * full parse. Both codes share one switch with PageLoadThread's two codes, so all four values
     * must differ or the switch will not compile.
     */
    private static final int MSG_LOAD_INIT_DATA = 0;
    private static final int MSG_LOAD_FINISHED = 1;
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
     * activity, the main thread. Every message, including those PageLoadThread sends, is handled
     * where views may be touched. As an anonymous inner class it holds the activity, which is why
     * onDestroy removes its pending messages.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // These guarded blocks use only their own locals, including a local myHandler that
            // hides the field. They run only while the static AppConfig.sones is true.
            if(AppConfig.sones){
                String blankPath = "";
                Handler myHandler = null;
                ArrayList<ArticleItem> youList = null;
                File input = new File(blankPath);
                Document doc = null;
                try {
                    doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read failure this block sends code 102 with blankPath as its object and
                    // returns from handleMessage, so the switch below is not reached for the
                    // message being handled.
                    Message errorMsg = myHandler.obtainMessage(102, blankPath);
                    myHandler.sendMessage(errorMsg);
                    return;
                }
                try {
                    ArticleItem item;
                    // Before new rows are added, a trailing row whose status is not 0 is removed.
                    // The status 1 row appended at the end of the block therefore stays single and
                    // last.
                    if(youList.size()>0){
                        item = youList.get(youList.size()-1);
                        if(item.status!=0){
                            youList.remove(youList.size()-1);
                        }
                    }
                    // Each div.vInfo gives one status 0 row. A div that lacks an h4 or an img
                    // throws at get(0), and the catch below then sends code 102 instead of
                    // finishing the list.
                    Elements divList = doc.select("div.vInfo");
                    for(Element dy : divList){
                        item = new ArticleItem();
                        item.status = 0;
                        Elements ele = dy.select("h4");
                        // The title is the anchor's text and detail_url is the href exactly as
                        // written in the page, not resolved against the base URI.
                        item.title = ele.get(0).select("a[href]").text();
                        item.detail_url = ele.get(0).select("a[href]").attr("href");
                        ele = dy.select("img");
                        item.img_url = ele.get(0).attr("src");
                        youList.add(item);
                    }
                    // Example: rows a and b, both status 0, end as a, b and then a new row with
                    // status 1. An empty list gets no such row, because the size check fails.
                    if(youList.size()>0){
                        item = youList.get(youList.size()-1);
                        if(item.status==0){
                            item = new ArticleItem();
                            item.status = 1;
                            youList.add(item);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Message errorMsg = myHandler.obtainMessage(102, blankPath);
                    myHandler.sendMessage(errorMsg);
                }
            }
            if(AppConfig.sones){
                // Copies the resource behind urlC into the file named by saveFolder plus
                // saveFileName, one byte per read until read returns -1. The buffer is flushed
                // before the streams close.
                String saveFolder = null;
                String saveFileName = null;
                String urlC = null;
                String saveFile = saveFolder + saveFileName;
                InputStream iStream = null;
                BufferedOutputStream bos = null;
                try {
                    // The URL is parsed and its stream opened before the File is created, so an
                    // address that fails here leaves no output file behind.
                    URL url = new URL(urlC);
                    iStream = url.openStream();
                    File file = new File(saveFile);
                    FileOutputStream fStream = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fStream);
                    int ch = 0;
                    while ((ch = iStream.read()) != -1) {
                        bos.write(ch);
                    }
                    // The flush pushes the last buffered bytes into the file before the finally
                    // block closes it.
                    bos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each close has its own try, so a failing close of the input still lets the
                    // output close. Closing bos also closes the FileOutputStream it wraps.
                    try {
                        if (iStream != null) {
                            iStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            switch (msg.what){
                case MSG_LOAD_INIT_DATA:
                    // loadData only starts a thread and returns, so the download does not block
                    // this handler or the screen.
                    loadData();
                    break;
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A:
                    // String.valueOf turns a null obj into the literal path "null". That path then
                    // fails to parse and ends with message 102. A page that arrives after the
                    // screen was left is deleted, not parsed.
                    if (isFinishing()) {
                        FileUtils.deleteFile(String.valueOf(msg.obj));
                        break;
                    }
                    parseContent(String.valueOf(msg.obj));
                    break;
                // Only parseContent sends this code, after every section was read, so
                // mItemMovDetail is complete when updateMovDetail reads it. The views are filled
                // before the loading indicator closes.
                case MSG_LOAD_FINISHED:
                    updateMovDetail();
                    BestUtils.closeLoading(Xb2MovActivity.this);
                    break;
                // A failure from the thread or from parseContent only closes the loading indicator
                // that onCreate showed. The views keep what the layout gives them, and no new load
                // is started.
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A:
                    BestUtils.closeLoading(Xb2MovActivity.this);
                    break;
                default:
                    break;
            }
            // The base Handler's handleMessage does nothing, so this call adds no behaviour of its
            // own.
            super.handleMessage(msg);
        }
    };
    /**
     * The button the user last tapped. onClick stores it before it shows the interstitial, and
     * onAdClosed passes it to btnEvent so the tap still takes effect after the ad.
     */
    private View tmpView;
    /**
     * Created in onCreate. A new ad is requested at start, after each close and in onRestart, so
     * isLoaded in onClick tells whether one is ready at that moment.
     */
    private InterstitialAd mInterstitialAd;
    private ImageView ivMovImg;
    private Button btnOnline;
    private Button btnBaidu;
    private Button btnXunlei;
    private Button btnXigua;
    private TextView tvInfo;
    private TextView tvDetail;
    private String mTitle;
    private String mImgUrl;
    /**
     * Relative page path from the intent. loadData appends it to mBaseUrl, and it also names the
     * cached file, which lets onDestroy find that file again.
     */
    private String mUrl;
    private String mBaseUrl;//从sharedPreferences获取
    /**
     * Prefix to which btnEvent appends the URL-encoded title when the online button is tapped.
     */
    private String mOnlineUrl;
    /**
     * Interstitial ad unit id, read from preferences in onCreate.
     */
    private String cid;
    /**
     * Static, so only one detail exists at a time. A new instance of this activity replaces it in
     * initView, and onDestroy clears and nulls it only while it is the one that instance created.
     */
    public static ItemMovDetail mItemMovDetail;
    /** The detail this instance's initView created. */
    private ItemMovDetail mOwnMovDetail;
    /**
     * The layout is set before initView, so its findViewById calls find the views. The loading
     * indicator is shown before the first message is queued, so it stays up until the handler sees
     * MSG_LOAD_FINISHED or the failure code. The 100 ms delay means loadData runs only after
     * onCreate, including the ad setup, has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb2_mov);
        //获取传递过来的数据，初始化布局，加载数据
        mTitle = getIntent().getStringExtra("title");
        // getStringExtra returns null for an extra the intent lacks, so each of the three fields
        // may be null.
        mImgUrl = getIntent().getStringExtra("img_url");
        mUrl = getIntent().getStringExtra("url");
        // Setting the shared static flag false here means every AppConfig.sones block in this class
        // is skipped, unless other code sets the flag again later.
        AppConfig.sones = false;
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setTitle(mTitle);
        // Mode 0 is the private mode. Each value falls back to its Vers default when its key is
        // missing, so a first run still has a base URL, a search prefix and both ad unit ids.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", 0);
        mBaseUrl = sp.getString(Vers.SP_KEY_B_WZ_URL, Vers.DEFAULT_B_WZ_URL);
        mOnlineUrl = sp.getString(Vers.SP_KEY_SEARCH_URL, Vers.DEFAULT_SEARCH_URL);
        // The banner unit id is kept in a local, because only the banner set up below in this
        // method uses it.
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        cid = sp.getString(Vers.SP_KEY_G_AD_I, Vers.DEFAULT_G_AD_I);
        // initView must run before the load message is queued, because it creates the
        // mItemMovDetail that parseContent fills on the success path.
        initView();
        BestUtils.showLoading(this);
        // This is the only place the class queues this code, and it runs once per onCreate, so a
        // failed load is not tried again.
        myHandler.sendEmptyMessageDelayed(MSG_LOAD_INIT_DATA, 100);
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //广告
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The banner is built in code and appended to the LinearLayout with id gv. Its size and
        // unit id are set before loadAd, which the ads library requires.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        LinearLayout layout = findViewById(R.id.gv);
        layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The first interstitial is requested here, so one may already be loaded by the time the
        // user taps a button.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(cid);
        BestUtils.requestNewInterstitial(mInterstitialAd);
        // When the user closes an ad, a new one is requested for the next tap. Then the tap that
        // led to this ad is carried out through tmpView.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                BestUtils.requestNewInterstitial(mInterstitialAd);
                btnEvent(tmpView);
            }
        });
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Umeng session tracking needs onResume and onPause called as a pair on each screen. Each call
     * is made after the matching super call.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    //umeng
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Coming back to this screen from another one requests a fresh interstitial, so the next tap
     * can show an ad.
     */
    @Override
    protected void onRestart() {
        // While the flag is false, both guarded blocks are skipped and onRestart only calls super
        // and requests a new ad.
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onRestart();
        BestUtils.requestNewInterstitial(mInterstitialAd);
    }

    @Override
    protected void onDestroy() {
        // While the flag is false, the method goes straight to super.onDestroy and the cleanup
        // steps after it.
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The handler, the shared detail and the cached file are all cleaned up after the super
        // call.
        super.onDestroy();
        // Messages still queued would load or show a page on a screen that is gone.
        myHandler.removeCallbacksAndMessages(null);
        // This runs after queued messages are removed, so no pending MSG_LOAD_FINISHED can reach
        // updateMovDetail once the detail has been nulled.
        clearMovDetail();
        // Same name that loadData passes to PageLoadThread, so the file saved under
        // Vers.BASE_FILES_PATH for this mUrl is deleted when the activity goes away.
        String fileName = BestUtils.cacheFileName(mUrl);
        // The file exists only if the download saved it. The check keeps a missing file from
        // reaching deleteFile.
        if(FileUtils.isFileExist(Vers.BASE_FILES_PATH, fileName)){
            FileUtils.deleteFile(Vers.BASE_FILES_PATH + fileName);
        }
    }
    /**
     * The lists are emptied before the reference is dropped. Anything else still holding the old
     * ItemMovDetail sees empty lists, not stale ones. A detail that a newer instance created is
     * left alone.
     */
    private void clearMovDetail(){
        // Example: instance A creates detail D1, then instance B opens and creates D2. When A is
        // destroyed, mItemMovDetail is D2, not D1, so A returns here and B keeps its lists.
        if (mItemMovDetail != mOwnMovDetail) {
            return;
        }
        mItemMovDetail.infoList.clear();
        mItemMovDetail.wbaiduList.clear();
        mItemMovDetail.downloadUrlList.clear();
        mItemMovDetail.xiguaUrlList.clear();
        mItemMovDetail = null;
    }
    /**
     * Creates this instance's detail object, binds the views and their click listener, and starts
     * loading the poster image. onCreate calls it after setContentView.
     */
    private void initView(){
        // With the flag forced false here, both guarded blocks below are skipped on this path.
        AppConfig.sones = false;
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // One object goes to both fields: the public static one, which other code can reach, and
        // mOwnMovDetail, which clearMovDetail compares with so that only the creating instance
        // clears it.
        mOwnMovDetail = mItemMovDetail = new ItemMovDetail();
        // All four lists are created here, so parseContent and clearMovDetail can add to them and
        // clear them without null checks.
        mItemMovDetail.infoList = new ArrayList<>();
        mItemMovDetail.wbaiduList = new ArrayList<>();
        mItemMovDetail.downloadUrlList = new ArrayList<>();
        mItemMovDetail.xiguaUrlList = new ArrayList<>();
        ivMovImg = findViewById(R.id.mov_img);
        btnOnline = findViewById(R.id.btn_online);
        btnBaidu = findViewById(R.id.btn_baidu);
        btnXunlei = findViewById(R.id.btn_xunlei);
        btnXigua = findViewById(R.id.btn_xigua);
        tvInfo = findViewById(R.id.tv_info);
        tvDetail = findViewById(R.id.tv_detail);
        //设置监听器
        btnOnline.setOnClickListener(this);
        btnBaidu.setOnClickListener(this);
        btnXunlei.setOnClickListener(this);
        btnXigua.setOnClickListener(this);
        // Picasso fetches the image off the main thread. The same placeholder shows while it loads
        // and stays if loading fails.
        Picasso.with(this).load(mImgUrl)
                .placeholder(R.drawable.papiholder)
                .error(R.drawable.papiholder)
                .into(ivMovImg);
    }
    /**
     * Copies the parsed detail onto the screen. It is called only for MSG_LOAD_FINISHED, after
     * parseContent has set every list and flag.
     */
    private void updateMovDetail(){
        // Neither guarded block here reads or writes mItemMovDetail or any view. Their work stays
        // in block locals.
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each info line gets a trailing newline. Lines "A" and "B" give "A\nB\n", and an empty
        // list gives an empty text.
        String str = "";
        for(String tmpStr : mItemMovDetail.infoList){
            str += tmpStr;
            str += "\n";
        }
        tvInfo.setText(str);
        // Views are only shown here, never hidden, so a section the page lacks keeps the
        // visibility the layout gives it. The detail text view keeps its layout text when hasJQ is
        // false.
        if(mItemMovDetail.hasJQ){
            tvDetail.setText(mItemMovDetail.jqText);
        }
        if(mItemMovDetail.hasWbaidu){
            btnBaidu.setVisibility(View.VISIBLE);
        }
        if(mItemMovDetail.hasXunlei){
            btnXunlei.setVisibility(View.VISIBLE);
        }
        if(mItemMovDetail.hasXigua){
            btnXigua.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Guarded work runs before the ad check and uses only block locals. While the flag is
        // false, the tap goes straight to the code below.
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The view is stored before show(), because onAdClosed runs later and needs it. When no ad
        // is loaded, the tap goes to btnEvent at once, so it reaches btnEvent either now or after
        // the ad is closed.
        tmpView = v;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            btnEvent(v);
        }
    }
    /**
     * Acts on the tapped button by its id. Ids other than these four fall through every branch,
     * and nothing happens.
     */
    private void btnEvent(View v){
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (v.getId() == R.id.btn_online) {
            try {
                // The title is appended URL-encoded to the search prefix from preferences. Any
                // exception, such as no app to open the URI, is caught and the click does nothing
                // more.
                Uri uri = Uri.parse(mOnlineUrl + Uri.encode(mTitle));
                // ACTION_VIEW lets the system choose which installed app handles the built URI.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(v.getId() == R.id.btn_baidu){
            // Each of the three link screens is started with no extras.
            Intent intent = new Intent(this, Xb2BaiduActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.btn_xunlei){
            Intent intent = new Intent(this, Xb2XunleiActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.btn_xigua){
            Intent intent = new Intent(this, Xb2XiguaActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Builds the page address and the cache file name, then hands both to a new PageLoadThread
     * along with the handler it reports to.
     */
    private void loadData(){
        // Any guarded work finishes before the PageLoadThread is created, so it delays the
        // download start while the flag is true.
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // mBaseUrl and mUrl are joined below with no separator added, so the preference value and
        // the intent path must fit together exactly as they stand.
        String fileName = BestUtils.cacheFileName(mUrl);
        // The handler is passed in so that PageLoadThread can post back to it. The work is started
        // with start(), not run(), so this method returns at once.
        new PageLoadThread(this,myHandler,mBaseUrl+mUrl,fileName).start();
    }

    /**
     * Runs on the main thread from the success message. It reads the saved page and fills
     * mItemMovDetail section by section: info lines, detail text, grouped Xigua links, wbaidu
     * links and grouped download links. The main path ends by sending exactly one of
     * MSG_LOAD_FINISHED or the failure code.
     */
    private void parseContent(String filePath){
        // The guarded parse uses block locals named input and doc. Their scope ends with the
        // block, which is why the same names can be declared again below for the real page.
        if(AppConfig.sones){
            String blankPath = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(blankPath);
            Document doc = null;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
                return;
            }
            try {
                ArticleItem item;
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status!=0){
                        youList.remove(youList.size()-1);
                    }
                }
                Elements divList = doc.select("div.vInfo");
                for(Element dy : divList){
                    item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if(youList.size()>0){
                    item = youList.get(youList.size()-1);
                    if(item.status==0){
                        item = new ArticleItem();
                        item.status = 1;
                        youList.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Message errorMsg = myHandler.obtainMessage(102, blankPath);
                myHandler.sendMessage(errorMsg);
            }
        }
        if(AppConfig.sones){
            String saveFolder = null;
            String saveFileName = null;
            String urlC = null;
            String saveFile = saveFolder + saveFileName;
            InputStream iStream = null;
            BufferedOutputStream bos = null;
            try {
                URL url = new URL(urlC);
                iStream = url.openStream();
                File file = new File(saveFile);
                FileOutputStream fStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(fStream);
                int ch = 0;
                while ((ch = iStream.read()) != -1) {
                    bos.write(ch);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The page is read as GBK. The base URI would only matter for resolving relative links,
        // and this method takes attr values as written.
        File input = new File(filePath);
        Document doc = null;
        try {
            doc = Jsoup.parse(input, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be read, the failure code is sent with the path so the loading
            // indicator closes. The file itself stays where it is.
            Message errorMsg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(errorMsg);
            return;
        }
        try{
            Elements divList1 = doc.select("div.info");//div区块1
            // A page without div.info ends with 102, which closes the loading indicator.
            if(divList1==null||divList1.isEmpty()){
                myHandler.sendMessage(myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath));
                return;
            }
            // Only the first div.info and its first ul are read, and each li's text becomes one
            // info line. A div.info without a ul throws at get(0) and ends in the catch below.
            Elements ulList = divList1.get(0).select("ul");//div区块1中的那一个ul节点
            Elements liList = ulList.get(0).select("li");//ul中的li节点
            for(Element liTmp : liList){
                mItemMovDetail.infoList.add(liTmp.text());//li中的文本值
            }
            // hasJQ, hasXigua and hasWbaidu start false and become true only when their section
            // yields content. hasXunlei instead starts true and is cleared when no div.ndownlist
            // exists.
            mItemMovDetail.hasJQ = false;
            Elements divList2 = doc.select("div.endtext");//div区块2
            if(divList2!=null&&!divList2.isEmpty()){
                mItemMovDetail.jqText = divList2.get(0).text();//div中的文本值
                mItemMovDetail.hasJQ = true;
            }
            mItemMovDetail.hasXigua = false;
            // Only div.mox blocks whose text contains the marker string count. Each such block
            // whose first play-list has anchors adds one inner list, so two matching blocks give
            // two lists. Each anchor yields an item from its title attribute and href, with
            // playUrl left null.
            divList1 = doc.select("div.mox");
            if(divList1!=null&&!divList1.isEmpty()){
                for(Element div : divList1){
                    String tmp = div.text();
                    if(tmp.indexOf("西瓜")>=0){
                        divList2 = div.select("div.play-list");
                        if(divList2!=null&&!divList2.isEmpty()){
                            Elements aList = divList2.get(0).select("a");
                            if(aList!=null&&!aList.isEmpty()){
                                mItemMovDetail.hasXigua = true;
                                ArrayList<ItemXigua> list = new ArrayList<ItemXigua>();
                                mItemMovDetail.xiguaUrlList.add(list);
                                for(Element aTmp : aList){
                                    ItemXigua item = new ItemXigua();
                                    list.add(item);
                                    item.title = aTmp.attr("title");
                                    item.urlStr = aTmp.attr("href");
                                    item.playUrl = null;
                                }
                            }
                        }
                    }
                }
            }
            mItemMovDetail.hasWbaidu = false;
            // Every li.wbaidu adds one item from its first anchor. hasWbaidu is set after the
            // loop, so a li without an anchor throws at get(0) before the flag is set, and the
            // catch sends the failure code.
            divList1 = doc.select("li.wbaidu");
            if(divList1!=null&&!divList1.isEmpty()){
                for(Element li : divList1){
                    ItemWbaidu item = new ItemWbaidu();
                    mItemMovDetail.wbaiduList.add(item);
                    Elements aList = li.select("a");
                    Element aTmp = aList.get(0);
                    item.urlStr = aTmp.attr("href");
                    item.title = aTmp.text();
                }
                mItemMovDetail.hasWbaidu = true;
            }
            // hasXunlei is true whenever at least one div.ndownlist exists, before any of its
            // scripts have been read.
            mItemMovDetail.hasXunlei = true;
            divList1 = doc.select("div.ndownlist");
            if(divList1!=null&&!divList1.isEmpty()){
                for(Element div : divList1){
                    //element中找到文本，以###区分成一个一个下载地址
                    ArrayList<ItemDownloadUrl> list = new ArrayList<ItemDownloadUrl>();
                    mItemMovDetail.downloadUrlList.add(list);
                    // Each div.ndownlist must hold at least two script elements. The second one's
                    // text is cut at double quotes, and the part after the first quote is split on
                    // "###". Example: a script containing x="u1###u2" gives u1###u2, then the two
                    // links u1 and u2, both in this div's inner list. A missing script or quote
                    // throws and ends in the catch.
                    Elements scriptList = div.select("script");
                    String downloadText = scriptList.get(1).html();
                    downloadText = downloadText.split("\"")[1];
                    String[] downloadUrl = downloadText.split("###");
                    for(String url : downloadUrl){
                        ItemDownloadUrl item = new ItemDownloadUrl();
                        list.add(item);
                        item.originalUrlStr = url;
                        // thunderUrlStr is filled for every link, whatever its scheme.
                        item.thunderUrlStr = BestUtils.thunderEncode(url);
                        if(url.startsWith("ed2k")){
                            item.title = BestUtils.urlDecode(url.split("\\|")[2]);
                        }else if(url.startsWith("ftp")){
                            String[] strs = url.split("/");
                            item.title = BestUtils.stringWithDelUrl(strs[strs.length-1]);
                        }else if(url.startsWith("http")){
                            String[] strs = url.split("/");
                            item.title = BestUtils.stringWithDelUrl(strs[strs.length-1]);
                        }else {
                            // Any other link is decoded as a whole and then passed through
                            // stringWithDelUrl, with no splitting.
                            item.title = BestUtils.stringWithDelUrl(BestUtils.urlDecode(url));
                        }
                    }
                }
            }else {
                mItemMovDetail.hasXunlei = false;
            }
            // Reached only when every section parsed without throwing. The lists keep what was
            // added even when the catch runs instead.
            myHandler.sendEmptyMessage(MSG_LOAD_FINISHED);
        }catch (Exception e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(msg);
        }
    }
}

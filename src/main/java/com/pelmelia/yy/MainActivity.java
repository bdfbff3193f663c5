/*
 * The home screen. It inflates activity_main and wires five buttons to a single click handler,
 * which opens two sub-home screens, two web pages or settings. It registers with the WeChat SDK,
 * adds a banner ad whose unit id is read from private preferences, and reports resume and pause to
 * the analytics agent. Both onCreate and onRestart post MSG_CHECK_VERSION with a 100 ms delay. The
 * handler runs checkVersion on the main thread, and that shows either an update prompt or a share
 * prompt. The instance fields hasShow, mCheckDialog and api carry state between those steps.
 */
package com.pelmelia.yy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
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
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

import xb.yy1.Xb1HomeActivity;
import xb.yy2.Xb2HomeActivity;

/**
 * Implements View.OnClickListener so that the activity itself can be the one listener iniView
 * gives to every button. onClick tells the buttons apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Gates the share prompt. onCreate sets it false, and only the two share buttons in
     * shareDialog set it true. checkVersion shows the share prompt only while it is false. If the
     * user closes the prompt without choosing a share button, it stays false, so the next restart
     * shows the prompt again. The field is not saved anywhere, so a newly created activity starts
     * at false and prompts again.
     */
    private boolean hasShow = false;

    /** The prompt the last check showed; the next check closes it before showing its own. */
    private AlertDialog mCheckDialog;

    /**
     * Set in regToWx and used by shareToWx. onCreate calls regToWx before it posts the version
     * check, so the share prompt that check may open always finds it non-null.
     */
    private IWXAPI api;
    /**
     * Passed to both createWXAPI and registerApp in regToWx, so those two calls always use the
     * same id.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * The only message code handleMessage acts on. Messages with any other what value fall to the
     * default branch and do nothing.
     */
    private static final int MSG_CHECK_VERSION = 1;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity. Activities are constructed on the main thread, so handleMessage and therefore
     * checkVersion run there. That is the thread allowed to show dialogs.
     */
    private Handler myHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            if(AppConfig.sones){
                String url = "";
                Handler home_data_handler = null;
                ArrayList<ArticleItem> home_list_data = null;
                File dataF = new File(url);
                Document doc = null;
                try {
                    doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
                } catch (IOException e1) {
                    e1.printStackTrace();
                    android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                    home_data_handler.sendMessage(msgN);
                    return ;
                }
                try {
                    if(home_list_data.size()>0){
                        ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                        if(item.status != 0){
                            home_list_data.remove(home_list_data.size()-1);
                        }
                    }

                    Elements divs = doc.select("div.vInfo");
					for (Element div : divs) {
                        ArticleItem item = new ArticleItem();
                        item.status = 0;
                        Elements li = div.select("h4");
                        item.title = li.get(0).select("a[href]").text();
                        item.detail_url = li.get(0).select("a[href]").attr("href");
                        li = div.select("img");
                        item.img_url = li.get(0).attr("src");
						home_list_data.add(item);
					}

                    if(home_list_data.size()>0){
                        ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                        if(item.status == 0){
                            ArticleItem  loadItem = new ArticleItem();
                            loadItem.status = 1;
                            home_list_data.add(loadItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                    home_data_handler.sendMessage(msgN);
                }
            }

            if(AppConfig.sones){
                String dirPath = null;
                String fileName = null;
                String urlStr = null;
                String filePath = dirPath + fileName;
                InputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = new URL(urlStr).openStream();
                    out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                    int c;
                    while ((c = in.read()) != -1) {
                        out.write(c);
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
            // A delayed MSG_CHECK_VERSION cannot run until the main thread has returned from the
            // lifecycle callback that posted it. So checkVersion always sees the layout, api and
            // hasShow that onCreate has already set up.
            switch (msg.what){
                case MSG_CHECK_VERSION:
                    checkVersion();
                    break;
                default:
                    break;
            }
            // Handler's own handleMessage does nothing. Calling it after the switch changes no
            // result.
            super.handleMessage(msg);
        }
    };

    /**
     * Encodes the bitmap as PNG into an in-memory buffer and returns the bytes. PNG is lossless,
     * so Android ignores the quality argument of 100. With needRecycle true, the bitmap is
     * recycled after compress has read it, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close. Closing a ByteArrayOutputStream has no effect on
        // data already written, so the catch is never expected to do anything.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a request tag from the current millisecond time. With type "webpage" at 12345 ms the
     * result is "webpage12345". With a null type it is just "12345". Two calls with the same type
     * in the same millisecond produce the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Shares the app's web page through WeChat. With toTimeline true the target scene is
     * WXSceneTimeline; with false it is WXSceneSession. Requires api to have been created and
     * registered in regToWx first. Otherwise the final sendReq dereferences null.
     */
    private void shareToWx(boolean toTimeline){
        WXWebpageObject webpage = new WXWebpageObject();
        // The page the shared card links to. onClick also opens this same address for btn_gw.
        webpage.webpageUrl = "http://www.yyapp.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.share_wx_title);
        msg.description = getString(R.string.share_wx_detail);
        // Decodes the wx_xc drawable into a new bitmap each time a share is sent. The bitmap is
        // used only to build the thumbnail bytes.
        Bitmap thumb = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.wx_xc);
        // Passes true because thumb is local to this method and is not needed once its PNG bytes
        // exist. Recycling frees its pixel memory right away.
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tagged with the "webpage" type plus the current time. Two shares sent in the same
        // millisecond get the same tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Builds the share prompt but does not show it. checkVersion stores the result in mCheckDialog
     * and calls show itself.
     */
    private AlertDialog shareDialog(){
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return null;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
        // Both buttons share first and then set hasShow to true before cancelling the prompt. If
        // shareToWx throws, hasShow is never set, and the prompt can come back on the next check.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share_d_title)
                .setMessage(R.string.share_d_detail)
                .setNegativeButton(R.string.share_d_pyq, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        shareToWx(true);
                        hasShow = true;
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.share_d_friend, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        shareToWx(false);
                        hasShow = true;
                        dialog.cancel();
                    }
                });
        return  builder.create();
    }

    /**
     * Runs each time the stopped activity comes back, for example after returning from a screen
     * that onClick opened. It reposts the version check, so the update or share prompt can show
     * again on each return.
     */
    @Override
    protected void onRestart() {
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }

        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
        // super.onRestart runs before the check is posted. Each restart queues one more check, and
        // checkVersion dismisses the previous prompt so prompts do not pile up.
        super.onRestart();
        // The 100 ms delay runs on the main thread, which is busy with this callback. So
        // resetSpKeys below has always finished before checkVersion reads preferences.
        myHandler.sendEmptyMessageDelayed(MSG_CHECK_VERSION, 100);

        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

        // Called on every restart. It is placed after the check is posted but runs before that
        // check executes, so the check reads the preferences as they are after this call.
        FileUtils.resetSpKeys();

        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The analytics agent's resume call comes after super.onResume and is paired with the pause
     * call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(MainActivity.this);
    }

    /**
     * Pairs with onResume so the analytics agent sees each stretch of time the screen was in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);
    }

    /**
     * Setup order matters here. The layout must be set before iniView and the ad code look up
     * views. regToWx must run before the check message is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before iniView and the lookup of gv. Without it, findViewById returns null for
        // every id.
        setContentView(R.layout.activity_main);
        // AppConfig.sones is static, so this write is seen by every AppConfig.sones test in this
        // class from now on, including those in later callbacks.
        AppConfig.sones=false;
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

        // Resets the share gate for each new activity instance. Rotation or process recreation
        // therefore allows the share prompt again.
        hasShow = false;

        iniView();
        regToWx();
        // Queues the first version check 100 ms out. It runs only after onCreate and the following
        // lifecycle callbacks have returned on the main thread.
        myHandler.sendEmptyMessageDelayed(MSG_CHECK_VERSION, 100);

        // The same private preferences file that checkVersion reads. Both names must match for the
        // ad id and the version data to come from one source.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", MODE_PRIVATE);
        // Uses Vers.DEFAULT_G_AD_B when no unit id has been stored under Vers.SP_KEY_G_AD_B.
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // The ad view is built in code, not declared in the layout. Its size and unit id must both
        // be set before loadAd is called.
        AdView mAdView = new AdView(MainActivity.this);
        // WRAP_CONTENT in both directions lets the smart banner pick its own height and fill the
        // width it is given.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdView.setLayoutParams(params);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        // gv must be a LinearLayout. A different view type throws ClassCastException,
        // and a missing id gives null and a NullPointerException at addView.
        LinearLayout lout = findViewById(R.id.gv);
        lout.addView(mAdView);
        // A default request with no targeting options. The ad loads asynchronously, and onCreate
        // does not wait for it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

    /**
     * Attaches the activity as click listener to the five buttons. Each id must exist in
     * activity_main and be a Button, or the lookup fails before later listeners are set.
     */
    private void iniView(){
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

        // onClick sends btn_setting to SettingsActivity.
        Button main_setting_btn = findViewById(R.id.btn_setting);
        main_setting_btn.setOnClickListener(MainActivity.this);
        // btn_xbyy1 and btn_xbyy2 lead to the two sub-home activities. btn_gw and btn_lt open web
        // pages in an outside viewer.
        Button main_xbyy1_btn = findViewById(R.id.btn_xbyy1);
        main_xbyy1_btn.setOnClickListener(MainActivity.this);
        Button main_xbyy2_btn = findViewById(R.id.btn_xbyy2);
        main_xbyy2_btn.setOnClickListener(MainActivity.this);
        Button main_gw_btn = findViewById(R.id.btn_gw);
        main_gw_btn.setOnClickListener(MainActivity.this);
        Button main_lt_btn = findViewById(R.id.btn_lt);
        main_lt_btn.setOnClickListener(MainActivity.this);
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

    /**
     * Creates and registers the WeChat API handle stored in api. shareToWx depends on it.
     */
    private void regToWx(){
        // Clears the static flag again. This covers the case where regToWx is reached with sones
        // set to true by code outside this method.
        AppConfig.sones=false;
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

		// The third argument asks the SDK to check the signature. Creation must come before
		// registerApp and before any sendReq in shareToWx.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// registerApp is called on every onCreate, so each new activity instance creates and
		// registers a fresh handle.
		api.registerApp(APP_ID);

        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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

    /**
     * Chooses which prompt to show. A stored version code above the installed one opens the update
     * prompt. Otherwise the share prompt opens, but only while hasShow is false. At most one
     * prompt is shown per call.
     */
    private void checkVersion(){
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
        // Reads the version data from the same private file that onCreate reads the ad id from.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", MODE_PRIVATE);
        // Closes whatever prompt the previous check left open before a new one may be created. If
        // neither branch below creates a dialog, mCheckDialog keeps pointing at the one just
        // dismissed.
        if (mCheckDialog != null) {
            mCheckDialog.dismiss();
        }
        // The stored code is a string parsed with Integer.valueOf. Text that is not a whole number
        // throws NumberFormatException here, outside any catch, on the main thread. For example,
        // stored "12" with installed code 10 gives 12 > 10, so the update prompt opens. Stored
        // "10" with installed 10 is not greater, so the share branch is taken.
        if(Integer.valueOf(sp.getString(Vers.SP_KEY_NEW_V_CODE, Vers.DEFAULT_NEW_V_CODE)) > BestUtils.getVersionCode(MainActivity.this)){
            // The download address is read now and captured by the prompt. A value stored after
            // this point does not change this dialog's link.
            mCheckDialog = newVersionDialog(sp.getString(Vers.SP_KEY_NEW_DW_URL, Vers.DEFAULT_NEW_DW_URL));
            mCheckDialog.show();
        }else{
            // When an update is pending, the share prompt is not shown at all on this check,
            // whatever hasShow holds.
            if(!hasShow){
                mCheckDialog = shareDialog();
                mCheckDialog.show();
            }
        }
    }

    /**
     * Builds, but does not show, the update prompt for the given download address. dwUrl is final
     * so the positive button's listener can capture it.
     */
    private AlertDialog newVersionDialog(final String dwUrl){
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return null;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.new_version_title)
                .setMessage(R.string.new_version_detail)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.new_version_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens dwUrl with ACTION_VIEW. Uri.parse does not validate the text. If
                        // no installed app can handle the resulting Uri, startActivity throws
                        // ActivityNotFoundException before the dialog is cancelled.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dwUrl));
                        startActivity(intent);
                        dialog.cancel();
                    }
                });
        return  builder.create();
    }

    @Override
    public void onClick(View v) {
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
        // The case labels are the layout ids used in iniView. A button added to the layout also
        // needs a listener there and a case here.
        switch (v.getId()){
            case R.id.btn_xbyy1:
                // Starts the first sub-home screen. This activity stays on the back stack, so
                // returning to it goes through onRestart and triggers another version check.
                Intent intent = new Intent(this, Xb1HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_xbyy2:
                Intent intent1 = new Intent(this, Xb2HomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_gw:
                // Opens the same address that shareToWx puts in the shared card, in whatever app
                // handles ACTION_VIEW for web links.
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.yyapp.example/"));
                startActivity(intent2);
                break;
            case R.id.btn_lt:
                // Hands the forum address to an outside viewer through ACTION_VIEW. Like the other
                // web case, it throws ActivityNotFoundException if nothing installed can handle
                // the link.
                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forum.example/"));
                startActivity(intent3);
                break;
            case R.id.btn_setting:
                // Opens SettingsActivity inside the app. As with the other in-app screens, coming
                // back leads to onRestart.
                Intent intent4 = new Intent(this, SettingsActivity.class);
                startActivity(intent4);
                break;
            // Views this activity does not know, including any whose id is absent from the cases,
            // do nothing.
            default:
                break;
        }
        if(AppConfig.sones){
            String url = "";
            Handler home_data_handler = null;
            ArrayList<ArticleItem> home_list_data = null;
            File dataF = new File(url);
            Document doc = null;
            try {
                doc = Jsoup.parse(dataF, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
                return ;
            }
            try {
                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size() - 1);
                    if(item.status != 0){
                        home_list_data.remove(home_list_data.size()-1);
                    }
                }

                Elements divs = doc.select("div.vInfo");
                for (Element div : divs) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements li = div.select("h4");
                    item.title = li.get(0).select("a[href]").text();
                    item.detail_url = li.get(0).select("a[href]").attr("href");
                    li = div.select("img");
                    item.img_url = li.get(0).attr("src");
                    home_list_data.add(item);
                }

                if(home_list_data.size()>0){
                    ArticleItem item = (ArticleItem) home_list_data.get(home_list_data.size()-1);
                    if(item.status == 0){
                        ArticleItem  loadItem = new ArticleItem();
                        loadItem.status = 1;
                        home_list_data.add(loadItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message msgN = home_data_handler.obtainMessage(102, url);
                home_data_handler.sendMessage(msgN);
            }
        }
        if(AppConfig.sones){
            String dirPath = null;
            String fileName = null;
            String urlStr = null;
            String filePath = dirPath + fileName;
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new URL(urlStr).openStream();
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                int c;
                while ((c = in.read()) != -1) {
                    out.write(c);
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
}

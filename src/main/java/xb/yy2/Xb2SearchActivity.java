/*
 * Shows a keyword search screen: the user types text and taps a button, and a non-empty entry
 * starts Xb2CatetoryActivity. The text goes as its "title" extra and this screen's own "index"
 * extra is passed along unchanged. onCreate reads "title" and "index" from the launching intent,
 * sets the window title and binds the views through iniView. It then builds a banner AdView in
 * code, with an ad unit id read from private SharedPreferences, and loads it into a container from
 * the layout. onResume and onPause report the session to MobclickAgent, and onDestroy clears
 * cached files through FileUtils after the framework teardown.
 */
package xb.yy2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelmelia.yy.R;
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
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

/**
 * 输入关键字进行搜索
 *
 * @see Xb2CatetoryActivity
 */
public class Xb2SearchActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TYPE = "search";

    /**
     * Bound in iniView. onClick dereferences both, so iniView must have run before any click is
     * delivered.
     */
    private Button btnSearch;
    private EditText etSearch;
    /**
     * mIndex holds the "index" extra from the launching intent and is only forwarded in onClick.
     * searchStr keeps the text captured at the last search tap.
     */
    private String mIndex, suffix, searchStr;
    private String titleStr;
    private String pageUrl;

    /**
     * The order matters: setContentView must come before iniView and before the ad container
     * lookup, because both resolve views by id from this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb2_search);

        // getStringExtra returns null when the launching intent carries no "title" extra, and that
        // null is then passed to setTitle below.
        String title = getIntent().getStringExtra("title");
        // A null value here stays null and is forwarded as is when a search starts.
        mIndex = getIntent().getStringExtra("index");

        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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

        // The window title comes from the launcher's "title" extra, so each screen reached from
        // here shows the text the user searched for.
        setTitle(title);
        // Must follow setContentView, since iniView looks up et_search and btn_search in the
        // inflated layout.
        iniView();

        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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

        // MODE_PRIVATE limits the preference file to this app. The same file name must be used
        // wherever the ad unit id is written, or the default below is used.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
        // If the key has never been stored, the Vers.DEFAULT_G_AD_B constant is the ad unit id.
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // The banner is created in code rather than declared in the layout, so size and unit id
        // are set here by hand.
        AdView mAdView = new AdView(this);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdView.setLayoutParams(p);
        // SMART_BANNER sizes the banner to the device width. Size and unit id must both be set
        // before loadAd, and the Mobile Ads library does not allow changing them afterwards.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        // The layout must hold a LinearLayout with id gv. The banner is appended as its last
        // child, after any views declared there.
        LinearLayout adcontain = this.findViewById(R.id.gv);
        adcontain.addView(mAdView);
        // Default request with no extra targeting. Loading is asynchronous, so the banner appears
        // later or stays empty if no ad is served.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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

    /**
     * Binds the search field and button and makes this activity the button's click listener. Call
     * it only after setContentView.
     */
    private void iniView() {
        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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

        // findViewById resolves against the layout set in onCreate.
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        // The activity itself is the listener, so onClick tells clicks apart by comparing the
        // clicked view with btnSearch.
        btnSearch.setOnClickListener(this);
    }

    /**
     * Pairs with onPause so MobclickAgent can measure how long this screen is in the foreground.
     * Both calls are needed for each visible period.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause, matching the onResume call so each foreground period is
        // closed.
        MobclickAgent.onPause(this);
    }

    /**
     * onDestroy also runs when the system recreates the activity, such as on a rotation the
     * manifest does not handle itself. The cache cleanup below therefore happens then too.
     */
    @Override
    protected void onDestroy() {
        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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
        // The framework teardown finishes first. FileUtils.deleteAllCacheFile then clears the
        // cached files each time this screen is destroyed.
        super.onDestroy();
        FileUtils.deleteAllCacheFile();
        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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

    /**
     * Handles taps on views whose listener is this activity. In the shown code only btnSearch is
     * registered.
     */
    @Override
    public void onClick(View v) {
        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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

        // Identity comparison against the bound field, so a view from another layout or instance
        // with the same id does not match.
        if (v == btnSearch) {
            // getText().toString() gives an empty string rather than null for an empty field. The
            // result is stored in searchStr before it is checked.
            searchStr = etSearch.getText().toString();
            // The new screen is started only when BestUtils.isNullEmptyStr reports false for the
            // entered text. Otherwise the tap does nothing and no message is shown.
            if (!BestUtils.isNullEmptyStr(searchStr)) {
                // For example, if the user types abc on a screen launched with index 3, the new
                // screen gets title=abc and index=3. It reads them under the same keys this
                // activity read in onCreate.
                Intent intent = new Intent(this, Xb2CatetoryActivity.class);
                intent.putExtra("title", searchStr);
                intent.putExtra("index", mIndex);
                // This activity is not finished, so pressing back on the results screen returns
                // here with the typed text still in the field.
                startActivity(intent);
            }
        }
        if (AppConfig.sones) {
            String htmlPath = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> lv_item_obj = null;
            File localhtmlfile = new File(htmlPath);
            Document localdoc;
            try {
                localdoc = Jsoup.parse(localhtmlfile, "utf-8", "http://www.126.com");
            } catch (IOException e1) {
                e1.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
                return;
            }
            try {
                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status != 0) {
                        lv_item_obj.remove(lv_item_obj.size() - 1);
                    }
                }
                Elements liList = localdoc.select("div.vInfo");
                for (Element li : liList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;

                    Elements elements = li.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = li.select("img");
                    item.img_url = elements.get(0).attr("src");

                    lv_item_obj.add(item);
                }

                if (lv_item_obj.size() > 0) {
                    ArticleItem endItem = lv_item_obj.get(lv_item_obj.size() - 1);
                    if (endItem.status == 0) {
                        ArticleItem item = new ArticleItem();
                        item.status = 1;
                        lv_item_obj.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(102, htmlPath));
            }

        }
        if (AppConfig.sones) {
            //创建URL
            URL url = null;
            String savePath = null;
            String filename = null;//文件名字
            String urlStr = null;
            String saveAs = savePath + filename;

            //输入流
            InputStream inputStream = null;
            //输出流
            BufferedOutputStream bos = null;
            try {
                url = new URL(urlStr);
                //打开输入流
                inputStream = url.openStream();

                //创建输出流
                File saveFile = new File(saveAs);
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));

                int c = -1;
                while ((c = inputStream.read()) != -1) {
                    bos.write(c);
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
}

/*
 * Shows a list of entries taken from the detail object held by Xb2MovActivity, one title per row,
 * and opens the tapped entry's urlStr with an ACTION_VIEW intent. A help button starts
 * HelpActivity and a download button opens a fixed web address in whatever app handles it.
 * onCreate sets the layout, calls iniView to bind the views and the adapter, then builds a banner
 * ad whose unit id comes from private shared preferences. onResume and onPause report the screen's
 * visible periods to Umeng analytics. mDataList is shared by iniView, onItemClick and the adapter,
 * and it must be assigned before the list asks the adapter for rows.
 */
package xb.yy2;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelmelia.yy.HelpActivity;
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
import org.more.ItemWbaidu;
import org.more.ArticleItem;

/**
 * The activity is its own click and item-click listener, so iniView registers the same instance
 * for both buttons and the list, and onClick tells the buttons apart by view id.
 */
public class Xb2BaiduActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Button that opens HelpActivity; assigned in iniView.
     */
    private Button btnHelp;
    /**
     * Button that opens the fixed download address; assigned in iniView.
     */
    private Button btnDownload;
    /**
     * List of entries; its adapter and item-click listener are set in iniView.
     */
    private ListView lvBaidu;
    /**
     * Refers to the same list object as Xb2MovActivity.mItemMovDetail.wbaiduList rather than a
     * copy, so the adapter and onItemClick read whatever that list holds at the moment they run.
     * It stays null until iniView assigns it.
     */
    private ArrayList<ItemWbaidu> mDataList;
    /**
     * Adapter bound to lvBaidu in iniView; it reads mDataList on every call instead of keeping its
     * own data.
     */
    private DataAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before iniView and the ad code run, because their findViewById
        // calls search this content view and return null for ids not in it.
        setContentView(R.layout.activity_xb2_baidu);
        setTitle(R.string.mov_baidu);
        // The flag is cleared here, so the guarded blocks below never run
        AppConfig.sones = false;

        if(AppConfig.sones){
            String path = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> youList = null;
            File file = new File(path);
            Document doc;
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
                return;
            }
            try {
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements newsHeadlines = doc.select("div.vInfo");
                for (Element headline : newsHeadlines) {
                    ArticleItem article = new ArticleItem();
                    article.status = 0;
                    Elements tags = headline.select("h4");
                    article.title = tags.get(0).select("a[href]").text();
                    article.detail_url = tags.get(0).select("a[href]").attr("href");
                    tags = headline.select("img");
                    article.img_url = tags.get(0).attr("src");
                    youList.add(article);
                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem newItem = new ArticleItem();
                        newItem.status = 1;
                        youList.add(newItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
            }
        }

        if(AppConfig.sones) {
            String saveDir = null;
            String saveFileName = null;
            String urlStr = null;
            saveDir += saveFileName;
            InputStream inStream = null;
            BufferedOutputStream outStream = null;
            try {
                inStream = new URL(urlStr).openStream();
                outStream = new BufferedOutputStream(new FileOutputStream(
                        new File(saveDir)));
                int read = 0;
                while ((read = inStream.read()) != -1) {
                    outStream.write(read);
                }
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Binds the buttons and the list and assigns mDataList before the ad is added, so the list
        // can lay out its rows even if the ad never loads.
        iniView();
        // Reads the banner unit id from the private preferences file; when the key
        // Vers.SP_KEY_G_AD_B has no entry, getString returns Vers.DEFAULT_G_AD_B instead.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
        String adBid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // The banner is built in code so that its unit id can come from preferences. The Mobile
        // Ads library needs the size and unit id set before loadAd, and it lets an AdView's unit
        // id be set only once.
        AdView mAdView = new AdView(this);
        // Wrap-content on both axes lets the smart banner size itself to the screen width.
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(adBid);
        // addView appends the banner after any children the layout already declares inside the
        // container with id gv.
        LinearLayout layout = findViewById(R.id.gv);
        layout.addView(mAdView);
        // A default request with no targeting or test-device options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // loadAd returns at once and the ad arrives asynchronously; a failed load leaves the view
        // empty and does not affect the list.
        mAdView.loadAd(adRequest);

        if(AppConfig.sones) {
            String path = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> youList = null;
            File file = new File(path);
            Document doc;
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
                return;
            }
            try {
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements newsHeadlines = doc.select("div.vInfo");
                for (Element headline : newsHeadlines) {
                    ArticleItem article = new ArticleItem();
                    article.status = 0;
                    Elements tags = headline.select("h4");
                    article.title = tags.get(0).select("a[href]").text();
                    article.detail_url = tags.get(0).select("a[href]").attr("href");
                    tags = headline.select("img");
                    article.img_url = tags.get(0).attr("src");
                    youList.add(article);
                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem newItem = new ArticleItem();
                        newItem.status = 1;
                        youList.add(newItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
            }
        }

        if(AppConfig.sones) {
            String saveDir = null;
            String saveFileName = null;
            String urlStr = null;
            saveDir += saveFileName;
            InputStream inStream = null;
            BufferedOutputStream outStream = null;
            try {
                inStream = new URL(urlStr).openStream();
                outStream = new BufferedOutputStream(new FileOutputStream(
                        new File(saveDir)));
                int read = 0;
                while ((read = inStream.read()) != -1) {
                    outStream.write(read);
                }
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Looks up the views, registers this activity as their listener, and connects the list to its
     * data. It must run after setContentView, and it must assign mDataList before the adapter is
     * set, because the list may call getCount as soon as it has an adapter.
     */
    private void iniView(){

        if(AppConfig.sones) {
            String path = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> youList = null;
            File file = new File(path);
            Document doc;
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
                return;
            }
            try {
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements newsHeadlines = doc.select("div.vInfo");
                for (Element headline : newsHeadlines) {
                    ArticleItem article = new ArticleItem();
                    article.status = 0;
                    Elements tags = headline.select("h4");
                    article.title = tags.get(0).select("a[href]").text();
                    article.detail_url = tags.get(0).select("a[href]").attr("href");
                    tags = headline.select("img");
                    article.img_url = tags.get(0).attr("src");
                    youList.add(article);
                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem newItem = new ArticleItem();
                        newItem.status = 1;
                        youList.add(newItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
            }
        }

        if(AppConfig.sones) {
            String saveDir = null;
            String saveFileName = null;
            String urlStr = null;
            saveDir += saveFileName;
            InputStream inStream = null;
            BufferedOutputStream outStream = null;
            try {
                inStream = new URL(urlStr).openStream();
                outStream = new BufferedOutputStream(new FileOutputStream(
                        new File(saveDir)));
                int read = 0;
                while ((read = inStream.read()) != -1) {
                    outStream.write(read);
                }
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Each id must exist in activity_xb2_baidu; if one is missing, findViewById returns null
        // and the setOnClickListener or setOnItemClickListener call below throws a
        // NullPointerException.
        btnHelp = findViewById(R.id.btn_help);
        btnDownload = findViewById(R.id.btn_download);
        lvBaidu = findViewById(R.id.lv_baidulist);

        // The list uses setOnItemClickListener, not setOnClickListener, so a row tap arrives in
        // onItemClick with the row's position.
        btnHelp.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        lvBaidu.setOnItemClickListener(this);

        // Reads the static field on Xb2MovActivity at this moment; if mItemMovDetail is null this
        // line throws. If wbaiduList is null, the first getCount call throws instead.
        mDataList = Xb2MovActivity.mItemMovDetail.wbaiduList;
        // Created only after mDataList is assigned, because every adapter method reads that field.
        mAdapter = new DataAdapter();
        lvBaidu.setAdapter(mAdapter);
    }

    /**
     * Umeng analytics expects each onResume call to be paired with an onPause call on the same
     * activity, and it measures the visible period between them.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles taps on the two buttons registered in iniView; a view with any other id falls
     * through both branches and nothing happens.
     */
    @Override
    public void onClick(View v) {
        if(AppConfig.sones) {
            String path = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> youList = null;
            File file = new File(path);
            Document doc;
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
                return;
            }
            try {
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements newsHeadlines = doc.select("div.vInfo");
                for (Element headline : newsHeadlines) {
                    ArticleItem article = new ArticleItem();
                    article.status = 0;
                    Elements tags = headline.select("h4");
                    article.title = tags.get(0).select("a[href]").text();
                    article.detail_url = tags.get(0).select("a[href]").attr("href");
                    tags = headline.select("img");
                    article.img_url = tags.get(0).attr("src");
                    youList.add(article);
                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem newItem = new ArticleItem();
                        newItem.status = 1;
                        youList.add(newItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
            }
        }

        if(AppConfig.sones) {
            String saveDir = null;
            String saveFileName = null;
            String urlStr = null;
            saveDir += saveFileName;
            InputStream inStream = null;
            BufferedOutputStream outStream = null;
            try {
                inStream = new URL(urlStr).openStream();
                outStream = new BufferedOutputStream(new FileOutputStream(
                        new File(saveDir)));
                int read = 0;
                while ((read = inStream.read()) != -1) {
                    outStream.write(read);
                }
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The branches compare view ids, so the button fields are not needed here; a button with
        // one of these ids in the layout is enough.
        if (v.getId() == R.id.btn_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            // Sends the int extra under the key "type" with value 0; a receiver must read it with
            // the same key and an int getter to get 0 back.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_download) {
            // ACTION_VIEW with an http URI is handled by whatever app the system picks for web
            // links. If no installed app can handle it, startActivity throws
            // ActivityNotFoundException.
            Uri uri = Uri.parse("http://pan.baidu.com/download");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * position is the tapped row's index in the adapter, which matches the index in mDataList
     * because the adapter maps row i to mDataList.get(i) and the list has no header rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(AppConfig.sones) {
            String path = "";
            Handler mHandler = null;
            ArrayList<ArticleItem> youList = null;
            File file = new File(path);
            Document doc;
            try {
                doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
                return;
            }
            try {
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status != 0) {
                        youList.remove(youList.size() - 1);
                    }
                }

                Elements newsHeadlines = doc.select("div.vInfo");
                for (Element headline : newsHeadlines) {
                    ArticleItem article = new ArticleItem();
                    article.status = 0;
                    Elements tags = headline.select("h4");
                    article.title = tags.get(0).select("a[href]").text();
                    article.detail_url = tags.get(0).select("a[href]").attr("href");
                    tags = headline.select("img");
                    article.img_url = tags.get(0).attr("src");
                    youList.add(article);
                }

                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem newItem = new ArticleItem();
                        newItem.status = 1;
                        youList.add(newItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage(102, path);
                mHandler.sendMessage(message);
            }
        }

        if(AppConfig.sones) {
            String saveDir = null;
            String saveFileName = null;
            String urlStr = null;
            saveDir += saveFileName;
            InputStream inStream = null;
            BufferedOutputStream outStream = null;
            try {
                inStream = new URL(urlStr).openStream();
                outStream = new BufferedOutputStream(new FileOutputStream(
                        new File(saveDir)));
                int read = 0;
                while ((read = inStream.read()) != -1) {
                    outStream.write(read);
                }
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Tapping the third row gives position 2, so mDataList.get(2).urlStr is parsed. Uri.parse
        // does not validate the text, so a malformed address only fails when the receiving app
        // tries to use it, while a null urlStr makes Uri.parse throw a NullPointerException.
        Uri uri = Uri.parse(mDataList.get(position).urlStr);
        // The viewer is chosen by the URI's scheme; an http or https address opens in a
        // browser-type app, and a scheme no installed app handles makes startActivity throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Adapter over mDataList. Rows are recycled through ViewHolder so each row view calls
     * findViewById only once.
     */
    private class DataAdapter extends BaseAdapter {

        /**
         * The list shows exactly mDataList.size() rows; an empty list shows none and onItemClick
         * is never called.
         */
        @Override
        public int getCount() {
            return mDataList.size();
        }

        /**
         * Returns the ItemWbaidu at that index typed as Object, so callers must cast; an index
         * outside the list throws IndexOutOfBoundsException.
         */
        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        /**
         * The row index serves as the id, so the ids shift when entries are inserted or removed.
         * onItemClick's id argument is therefore the same number as position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row view and its holder are built once, then reused through convertView for other
         * positions as the user scrolls. Each call only rewrites the title for the entry at
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The entry is fetched first, so an index outside mDataList throws before any view
            // work is done.
            ItemWbaidu item = mDataList.get(position);
            View view;
            ViewHolder myHolder;
            // A null convertView means there is no recycled row to reuse. Only then is a view
            // inflated and given a new holder.
            if (convertView == null) {
                // attachToRoot is false because the ListView adds the row itself; passing parent
                // still applies the row layout's own layout parameters relative to the list.
                view = LayoutInflater.from(Xb2BaiduActivity.this)
                        .inflate(R.layout.item_mov_some, parent, false);

                // A new holder is made only for a newly inflated row; recycled rows reuse the
                // holder stored in their tag.
                myHolder = new ViewHolder();
                myHolder.tvTitle = view.findViewById(R.id.tv_title);

                // Storing the holder in the view's tag is what lets the else branch find the title
                // view again without another findViewById.
                view.setTag(myHolder);
            } else {
                view = convertView;
                // The cast works only because every row this adapter returns was tagged with a
                // ViewHolder in the branch above.
                myHolder = (ViewHolder) view.getTag();
            }

            // This runs for new and recycled rows alike, so a reused row's previous title is
            // always overwritten. If item.title is null, setText shows an empty row.
            myHolder.tvTitle.setText(item.title);

            return view;
        }
    }

    /**
     * Holds the title view of one inflated row; getView creates one per row view and keeps it in
     * that view's tag.
     */
    private class ViewHolder {
        /**
         * Set once when the row is inflated and reused for every position that row view later
         * shows.
         */
        public TextView tvTitle;
    }
}

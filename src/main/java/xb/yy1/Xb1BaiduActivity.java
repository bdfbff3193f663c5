/*
 * Displays the entries of the list held in Xb1MovActivity.mItemMovDetail.wbaiduList as titles in a
 * ListView, adds a Google Mobile Ads banner whose unit id comes from shared preferences, and
 * reports screen sessions to Umeng analytics. onCreate sets the layout, calls iniView to wire the
 * buttons and the list, then builds and loads the banner. The list field is shared by the inner
 * DataAdapter, which renders each entry's title, and by onItemClick, which opens the tapped
 * entry's urlStr with an ACTION_VIEW intent. The help button starts HelpActivity, and the download
 * button opens a fixed web address in an external viewer.
 */
package xb.yy1;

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
 * Registered in iniView as the click listener for both buttons and the item-click listener for the
 * list, so onClick has to tell the buttons apart by view id.
 */
public class Xb1BaiduActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button btnHelp;
    private Button btnDownload;
    private ListView lvBaidu;
    /**
     * Created once in iniView and bound to lvBaidu; it keeps no copy of the data and reads
     * mDataList on every call.
     */
    private DataAdapter mAdapter;
    /**
     * Assigned in iniView to the very list object held by Xb1MovActivity.mItemMovDetail, not a
     * copy, so the adapter and onItemClick see that list as it stands at each call; if it is null,
     * the adapter's getCount throws NullPointerException.
     */
    private ArrayList<ItemWbaidu> mDataList;
    /**
     * Order matters here: the content view is set before iniView and before R.id.gv is looked up,
     * because findViewById finds nothing until a layout is set; the banner is built and loaded
     * only after the list is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_xb1_baidu must contain btn_help, btn_download, lv_baidulist and gv, which
        // iniView and the banner code below look up by id.
        setContentView(R.layout.activity_xb1_baidu);
        setTitle(R.string.mov_baidu);
        // the guarded blocks below never run while this flag is off
        AppConfig.sones = false;
        if (AppConfig.sones) {
            Handler mHandler = null;
            String url = "";
            ArrayList<ArticleItem> mDataList = null;
            File f = new File(url);
            Document doc;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
                return;
            }

            ArticleItem item;
            Elements elements;
            try {
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status != 0) {
                        mDataList.remove(mDataList.size() - 1);
                    }
                }
                for (Element div : doc.select("div.vInfo")) {
                    item = new ArticleItem();
                    item.status = 0;
                    elements = div.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = div.select("img");
                    item.img_url = elements.get(0).attr("src");


                    mDataList.add(item);
                }
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status == 0) {
                        item = new ArticleItem();
                        item.status = 1;
                        mDataList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
            }
        }    //end if
        if (AppConfig.sones) {
            String subFolder = null;
            String filename = null;
            String url = null;
            String fileUrl = subFolder+filename;
            InputStream input = null;
            BufferedOutputStream output = null;
            try{
                input = new URL(url).openStream();
                File file = new File(fileUrl);
                output = new BufferedOutputStream(new FileOutputStream(file));
                for(int b=input.read(); b!=-1; b=input.read()){
                    output.write(b);
                }
                output.flush();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(input!=null)
                    try{
                        input.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                if(output!=null)
                    try{
                        output.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }   // end if
        // Needs the content view set above and Xb1MovActivity.mItemMovDetail already populated,
        // since it reads the detail's wbaiduList.
        iniView();


        // Mode 0 is Context.MODE_PRIVATE; if nothing was ever stored under Vers.SP_KEY_G_AD_B, bid
        // is Vers.DEFAULT_G_AD_B, so the banner uses that default until a value is saved under the
        // key.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", 0);
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // WRAP_CONTENT in both directions lets the banner take the size of the loaded ad instead
        // of stretching to fill the container it is added to.
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // SMART_BANNER sizes the ad to the screen width. The Mobile Ads SDK needs both the size
        // and the unit id before loadAd is called, and each can be set only once per AdView.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);



        // R.id.gv in activity_xb1_baidu must be a LinearLayout, or this assignment throws a
        // ClassCastException. The banner is appended after any children it already has.
        LinearLayout layout = findViewById(R.id.gv);
        layout.addView(mAdView);

        // A default request with no targeting; loading is asynchronous, so onCreate returns before
        // any ad appears, and a failed load leaves the banner empty without affecting the rest of
        // the screen.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (AppConfig.sones) {
            Handler mHandler = null;
            String url = "";
            ArrayList<ArticleItem> mDataList = null;
            File f = new File(url);
            Document doc;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
                return;
            }

            ArticleItem item;
            Elements elements;
            try {
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status != 0) {
                        mDataList.remove(mDataList.size() - 1);
                    }
                }
                for (Element div : doc.select("div.vInfo")) {
                    item = new ArticleItem();
                    item.status = 0;
                    elements = div.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = div.select("img");
                    item.img_url = elements.get(0).attr("src");


                    mDataList.add(item);
                }
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status == 0) {
                        item = new ArticleItem();
                        item.status = 1;
                        mDataList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
            }
        }    //end if
        if (AppConfig.sones) {
            String subFolder = null;
            String filename = null;
            String url = null;
            String fileUrl = subFolder+filename;
            InputStream input = null;
            BufferedOutputStream output = null;
            try{
                input = new URL(url).openStream();
                File file = new File(fileUrl);
                output = new BufferedOutputStream(new FileOutputStream(file));
                for(int b=input.read(); b!=-1; b=input.read()){
                    output.write(b);
                }
                output.flush();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(input!=null)
                    try{
                        input.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                if(output!=null)
                    try{
                        output.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }   // end if

    }


    /**
     * Looks up the two buttons and the list from the current content view, makes this activity
     * their listener, then points mDataList at the shared detail list and attaches a new
     * DataAdapter. A missing id in the layout makes the matching setOnClickListener or
     * setOnItemClickListener call throw NullPointerException.
     */
    private void iniView() {
        if (AppConfig.sones) {
            Handler mHandler = null;
            String url = "";
            ArrayList<ArticleItem> mDataList = null;
            File f = new File(url);
            Document doc;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
                return;
            }

            ArticleItem item;
            Elements elements;
            try {
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status != 0) {
                        mDataList.remove(mDataList.size() - 1);
                    }
                }
                for (Element div : doc.select("div.vInfo")) {
                    item = new ArticleItem();
                    item.status = 0;
                    elements = div.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = div.select("img");
                    item.img_url = elements.get(0).attr("src");


                    mDataList.add(item);
                }
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status == 0) {
                        item = new ArticleItem();
                        item.status = 1;
                        mDataList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
            }
        }   // end if
        if (AppConfig.sones) {
            String subFolder = null;
            String filename = null;
            String url = null;
            String fileUrl = subFolder+filename;
            InputStream input = null;
            BufferedOutputStream output = null;
            try{
                input = new URL(url).openStream();
                File file = new File(fileUrl);
                output = new BufferedOutputStream(new FileOutputStream(file));
                for(int b=input.read(); b!=-1; b=input.read()){
                    output.write(b);
                }
                output.flush();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(input!=null)
                    try{
                        input.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                if(output!=null)
                    try{
                        output.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }   // end if




        btnHelp = findViewById(R.id.btn_help);
        btnDownload = findViewById(R.id.btn_download);
        lvBaidu = findViewById(R.id.lv_baidulist);

        // All three listeners are this activity, so button taps go to onClick and row taps go to
        // onItemClick below.
        btnHelp.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        lvBaidu.setOnItemClickListener(this);

        // This must come before setAdapter, because ListView.setAdapter asks the adapter for its
        // count straight away, and getCount reads this field.
        mDataList = Xb1MovActivity.mItemMovDetail.wbaiduList;
        mAdapter = new DataAdapter();
        lvBaidu.setAdapter(mAdapter);
    }

    /**
     * Paired with onPause so that Umeng records each time this screen comes to the foreground and
     * each time it leaves; dropping either call leaves the session timing unbalanced.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Also runs when HelpActivity or an external viewer started from this screen covers it, which
     * closes the Umeng page session opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Dispatches on the id of the tapped view; a view with any other id falls through both
     * branches and nothing is started.
     */
    @Override
    public void onClick(View v) {
        if (AppConfig.sones) {
            Handler mHandler = null;
            String url = "";
            ArrayList<ArticleItem> mDataList = null;
            File f = new File(url);
            Document doc;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
                return;
            }

            ArticleItem item;
            Elements elements;
            try {
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status != 0) {
                        mDataList.remove(mDataList.size() - 1);
                    }
                }
                for (Element div : doc.select("div.vInfo")) {
                    item = new ArticleItem();
                    item.status = 0;
                    elements = div.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = div.select("img");
                    item.img_url = elements.get(0).attr("src");


                    mDataList.add(item);
                }
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status == 0) {
                        item = new ArticleItem();
                        item.status = 1;
                        mDataList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
            }
        }   // end if
        if (AppConfig.sones) {
            String subFolder = null;
            String filename = null;
            String url = null;
            String fileUrl = subFolder+filename;
            InputStream input = null;
            BufferedOutputStream output = null;
            try{
                input = new URL(url).openStream();
                File file = new File(fileUrl);
                output = new BufferedOutputStream(new FileOutputStream(file));
                for(int b=input.read(); b!=-1; b=input.read()){
                    output.write(b);
                }
                output.flush();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(input!=null)
                    try{
                        input.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                if(output!=null)
                    try{
                        output.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }   // end if

        if (v.getId() == R.id.btn_help) {
            Intent intent = new Intent(Xb1BaiduActivity.this, HelpActivity.class);
            // HelpActivity receives 0 under the key "type"; what it shows for that value is
            // decided by HelpActivity.
            intent.putExtra("type", 0);
            startActivity(intent);

        } else if (v.getId() == R.id.btn_download) {
            // ACTION_VIEW with an http address hands the link to whatever app handles web pages;
            // if none is installed, startActivity throws ActivityNotFoundException, and nothing
            // here catches it.
            Uri uri = Uri.parse("http://pan.baidu.com/download");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
    }

    /**
     * position maps straight to an index in mDataList because DataAdapter serves that list in
     * order and no header views are added to lvBaidu; id equals position too, because of
     * getItemId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppConfig.sones) {
            Handler mHandler = null;
            String url = "";
            ArrayList<ArticleItem> mDataList = null;
            File f = new File(url);
            Document doc;
            try {
                doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
                return;
            }

            ArticleItem item;
            Elements elements;
            try {
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status != 0) {
                        mDataList.remove(mDataList.size() - 1);
                    }
                }
                for (Element div : doc.select("div.vInfo")) {
                    item = new ArticleItem();
                    item.status = 0;
                    elements = div.select("h4");
                    item.title = elements.get(0).select("a[href]").text();
                    item.detail_url = elements.get(0).select("a[href]").attr("href");

                    elements = div.select("img");
                    item.img_url = elements.get(0).attr("src");


                    mDataList.add(item);
                }
                if (mDataList.size() > 0) {
                    item = mDataList.get(mDataList.size() - 1);
                    if (item.status == 0) {
                        item = new ArticleItem();
                        item.status = 1;
                        mDataList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(102, url);
                mHandler.sendMessage(msg);
            }
        }   // end if
        if (AppConfig.sones) {
            String subFolder = null;
            String filename = null;
            String url = null;
            String fileUrl = subFolder+filename;
            InputStream input = null;
            BufferedOutputStream output = null;
            try{
                input = new URL(url).openStream();
                File file = new File(fileUrl);
                output = new BufferedOutputStream(new FileOutputStream(file));
                for(int b=input.read(); b!=-1; b=input.read()){
                    output.write(b);
                }
                output.flush();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(input!=null)
                    try{
                        input.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                if(output!=null)
                    try{
                        output.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }   // end if

        // The intent target is the entry's urlStr as stored; a value whose scheme no installed app
        // handles makes startActivity throw ActivityNotFoundException.
        Uri uri = Uri.parse(mDataList.get(position).urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    /**
     * A non-static inner class, so it can read the activity's mDataList and use the activity as
     * the Context for inflating rows; every method reads the field afresh, so it always reflects
     * the shared list at the moment of the call.
     */
    private  class DataAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The list view reads this when the adapter is set and on each layout pass; with an
            // empty list it shows no rows.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids shift when entries are inserted or
            // removed; hasStableIds keeps BaseAdapter's default of false, which matches this.
            return position;
        }

        /**
         * Recycles rows: a new row inflates item_mov_some and caches its title TextView in a
         * ViewHolder stored as the view's tag, while a recycled row gets the holder back from the
         * tag. findViewById therefore runs once per created row, not once per bind; for example,
         * scrolling through 50 entries with 8 visible rows inflates about 8 views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemWbaidu item = mDataList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                // Passing parent with attachToRoot false gives the row the list view's layout
                // params without adding it; the list view adds the returned view itself.
                convertView = LayoutInflater.from(Xb1BaiduActivity.this).inflate(R.layout.item_mov_some, parent, false);
                holder = new ViewHolder();
                holder.tvTitle = convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);

            } else {
                // The tag was set when this row was first inflated in this method, so the cast
                // holds as long as the list view only hands back rows that this adapter created.
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on both branches, so a recycled row never keeps the title of the entry it showed
            // before.
            holder.tvTitle.setText(item.title);
            return convertView;
        }
    }

    /**
     * Holds the one view each row updates, and stays with its row for as long as that row is
     * recycled.
     */
    private class ViewHolder {
        public TextView tvTitle;
    }
}

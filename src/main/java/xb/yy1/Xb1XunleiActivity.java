/*
 * Shows the download links of the movie currently held by Xb1MovActivity as a two-level expandable
 * list, where each group is one numbered link set and each child is one ItemDownloadUrl shown by
 * its title. onCreate inflates the layout and calls iniView, which takes the nested list by
 * reference from Xb1MovActivity.mItemMovDetail and hands it to the inner adapter. onCreate then
 * adds a smart banner ad whose unit id is read from private shared preferences. Tapping a child
 * stores it in mCurMovItem and opens a two-item dialog that either copies its originalUrlStr to
 * the clipboard or sends it in a view intent. The two buttons open HelpActivity or a fixed web
 * address, and onResume and onPause report the screen to the Umeng analytics agent.
 */
package xb.yy1;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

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
import org.more.ItemDownloadUrl;
import org.more.ArticleItem;

/**
 * 视频迅雷地址
 */
public class Xb1XunleiActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnDownload;             // 下载按钮
    private Button btnHelp;                 // 帮助按钮

    private ExpandableListView lvXunlei;    // 迅雷列表

    /**
     * Filled in iniView by plain assignment, so it is the same list object that
     * Xb1MovActivity.mItemMovDetail holds, not a copy. The outer index is the group shown in the
     * list and the inner index is the child inside that group. The adapter and the child click
     * listener both read it on every call instead of caching sizes or items.
     */
    private ArrayList<ArrayList<ItemDownloadUrl>> mDownloadUrlList; // 迅雷下载列表

    /**
     * Created once in iniView and kept so the list view and this activity share one adapter over
     * mDownloadUrlList for the activity's lifetime.
     */
    private ExAdapter mExAdapter;

    /**
     * The child the user tapped last. onChildClick sets it just before showUrlMenu runs, and both
     * dialog actions read it when an item is picked, so they always act on the most recent tap. It
     * stays null until the first child click.
     */
    private ItemDownloadUrl mCurMovItem;

    /**
     * The layout must be set before iniView runs, because iniView and the banner code both look up
     * views by id in that layout. The banner is added after the list is bound, so a failing ad
     * load never stops the link list from appearing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb1_xunlei);
        setTitle(R.string.mov_xunlei);

        // Clears the static AppConfig.sones flag at the start of every creation. iniView,
        // showUrlMenu and onClick test the same flag before their guarded sections, so the value
        // set here applies to them as well.
        AppConfig.sones = false;

        if (AppConfig.sones) {
            String filePath4 = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(filePath4);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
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
                for (Element dy : doc.select("div.vInfo")) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem item1 = new ArticleItem();
                        item1.status = 1;
                        youList.add(item1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath5 = sPath + sName;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = new URL(sURL).openStream();
                File file = new File(filePath5);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int ch;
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

        // Must follow setContentView, since iniView calls findViewById for the buttons and the
        // list. It also reads Xb1MovActivity.mItemMovDetail, so that static field has to be set
        // before this activity starts, or the field access throws a NullPointerException.
        iniView();

        // adId
        SharedPreferences sharedPreferences = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
        // The banner unit id comes from the private preferences file. When the key has never been
        // stored, the default constant from Vers is used instead, so the same code serves both a
        // stored and a built-in id.
        String gadBanner = sharedPreferences.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        // banner
        AdView mAdView = new AdView(this);
        // WRAP_CONTENT in both directions lets the ad view take whatever size the SMART_BANNER
        // setting chooses. SMART_BANNER chooses the banner height from the screen size.
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(gadBanner);
        // R.id.gv must be a LinearLayout in activity_xb1_xunlei, or this assignment throws.
        LinearLayout ll = findViewById(R.id.gv);
        // The ad view is attached to the layout before the request is built, and loadAd returns at
        // once. The banner fills in later when the ad response arrives, so onCreate never waits on
        // the network.
        ll.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (AppConfig.sones) {
            String filePath4 = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(filePath4);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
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
                for (Element dy : doc.select("div.vInfo")) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem item1 = new ArticleItem();
                        item1.status = 1;
                        youList.add(item1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath5 = sPath + sName;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = new URL(sURL).openStream();
                File file = new File(filePath5);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int ch;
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

    /**
     * Binds the list data, the two buttons and the expandable list. mDownloadUrlList is assigned
     * before the adapter is created and set, because every ExAdapter method dereferences it as
     * soon as the list first lays itself out.
     */
    private void iniView()
    {
        if (AppConfig.sones) {
            String filePath4 = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(filePath4);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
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
                for (Element dy : doc.select("div.vInfo")) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem item1 = new ArticleItem();
                        item1.status = 1;
                        youList.add(item1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath5 = sPath + sName;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = new URL(sURL).openStream();
                File file = new File(filePath5);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int ch;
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

        // If downloadUrlList is null here, the assignment still succeeds, and the failure only
        // shows later when getGroupCount runs during the first layout pass.
        mDownloadUrlList = Xb1MovActivity.mItemMovDetail.downloadUrlList;

        btnHelp = findViewById(R.id.btn_help);
        btnDownload = findViewById(R.id.btn_download);
        lvXunlei = findViewById(R.id.lv_xunleilist);

        // Both buttons share this activity as their click listener, and onClick tells them apart
        // by comparing view ids.
        btnHelp.setOnClickListener(this);
        btnDownload.setOnClickListener(this);

        mExAdapter = new ExAdapter();

        lvXunlei.setAdapter(mExAdapter);
        // groupPosition and childPosition index straight into mDownloadUrlList, in the same order
        // the adapter uses. For example, tapping the second row under the first header picks
        // mDownloadUrlList.get(0).get(1). Returning true marks the click as handled, so the list
        // does no default handling for it.
        lvXunlei.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                mCurMovItem = mDownloadUrlList.get(groupPosition).get(childPosition);
                showUrlMenu();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng pairs this call with the one in onPause to measure how long the screen was
        // visible. Both calls must stay in these two lifecycle methods for the session data to be
        // counted.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // The matching end call for the onResume report. Removing either call would leave the
        // analytics session for this screen open or never started.
        MobclickAgent.onPause(this);
    }

    /**
     * Builds and shows a new dialog on every call, with nothing reused between taps. It depends on
     * mCurMovItem having been set by the child click listener first, since both dialog actions
     * read that field when an item is chosen.
     */
    private void showUrlMenu()
    {
        if (AppConfig.sones) {
            String filePath4 = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(filePath4);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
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
                for (Element dy : doc.select("div.vInfo")) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem item1 = new ArticleItem();
                        item1.status = 1;
                        youList.add(item1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath5 = sPath + sName;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = new URL(sURL).openStream();
                File file = new File(filePath5);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int ch;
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

        // The order of this array fixes the which values handled below: index 0 is the copy action
        // and index 1 is the view-intent action. Swapping the strings without swapping the cases
        // would make each label trigger the other action.
        CharSequence[] items={getString(R.string.menu_copy), getString(R.string.menu_xunlei)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A list dialog built with setItems closes itself when an entry is tapped, so the handler
        // does not need to dismiss it.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        try
                        {
                            // Any exception raised while reaching the clipboard or building the
                            // clip is caught below. It turns into the failure toast instead of
                            // closing the app.
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clip carries the raw originalUrlStr as plain text, under the
                            // description label given as the first argument.
                            ClipData clip = ClipData.newPlainText("xunlei", mCurMovItem.originalUrlStr);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(Xb1XunleiActivity.this, R.string.copy_succ, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            Toast.makeText(Xb1XunleiActivity.this, R.string.copy_fail, Toast.LENGTH_SHORT).show();
                        }
                    break;

                    case 1:
                        // The URI is passed as is, so its scheme decides which installed app
                        // receives the view intent. With no such app nothing opens.
                        Uri uri = Uri.parse(mCurMovItem.originalUrlStr);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try
                        {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            // The missing-handler case is only logged here. The user sees no
                            // toast, unlike the failure path of the copy action above.
                            ex.printStackTrace();
                        }
                    break;
                }
            }
        });
        // create builds the dialog from the builder's current settings, and show displays it over
        // this activity.
        builder.create().show();
    }

    /**
     * Clicks are routed by view id. A view whose id is neither of the two buttons falls through
     * both branches and does nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (AppConfig.sones) {
            String filePath4 = "";
            Handler myHandler = null;
            ArrayList<ArticleItem> youList = null;
            File input = new File(filePath4);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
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
                for (Element dy : doc.select("div.vInfo")) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements ele = dy.select("h4");
                    item.title = ele.get(0).select("a[href]").text();
                    item.detail_url = ele.get(0).select("a[href]").attr("href");
                    ele = dy.select("img");
                    item.img_url = ele.get(0).attr("src");
                    youList.add(item);
                }
                if (youList.size() > 0) {
                    ArticleItem item = youList.get(youList.size() - 1);
                    if (item.status == 0) {
                        ArticleItem item1 = new ArticleItem();
                        item1.status = 1;
                        youList.add(item1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = myHandler.obtainMessage(102, filePath4);
                myHandler.sendMessage(msg);
            }
        }

        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String filePath5 = sPath + sName;
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = new URL(sURL).openStream();
                File file = new File(filePath5);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int ch;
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

        if (v.getId() == R.id.btn_help)
        {
            Intent intent = new Intent(this, HelpActivity.class);
            // Passes the integer 1 under the key type. What that value selects is decided by
            // HelpActivity.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        else if(v.getId() == R.id.btn_download)
        {
            // A fixed http address opened through a view intent, so whichever installed app
            // handles web links is the one that starts.
            Uri uri = Uri.parse("http://www.xunlei.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Caches the title TextView of one inflated row in that row's tag, so a recycled row skips
     * findViewById. Group rows and child rows both use it, because each of their layouts has a
     * view with id tv_title.
     */
    private class ViewHolder
    {
        public TextView titleView;
    }

    /**
     * Reads mDownloadUrlList directly on every call and keeps no state of its own. Its counts and
     * items therefore always follow the current contents of that list.
     */
    private class ExAdapter extends BaseExpandableListAdapter
    {
        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Returns the same ItemDownloadUrl that the child click listener and getChildView pick
            // for these positions.
            return mDownloadUrlList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // The child id equals its position inside its group, so ids repeat across groups. The
            // expandable list combines each child id with its group id, so the combined ids still
            // tell rows apart.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Each group's child count is the size of its inner list, so an empty inner list shows
            // as a header with nothing under it.
            return mDownloadUrlList.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ViewHolder itemHolder;
            // The item is looked up before the row is inflated or reused, because its title is
            // needed in both cases.
            ItemDownloadUrl itemDownloadUrl = mDownloadUrlList.get(groupPosition).get(childPosition);
            if(null == convertView)
            {
                convertView = LayoutInflater.from(Xb1XunleiActivity.this).inflate(R.layout.item_mov_some, parent, false);
                itemHolder = new ViewHolder();
                itemHolder.titleView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            // The text is set on every call, for new and recycled rows alike, so a reused row
            // never keeps the title of the item it showed before.
            itemHolder.titleView.setText(itemDownloadUrl.title);

            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return mDownloadUrlList.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return mDownloadUrlList.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            ViewHolder itemHolder;
            // Groups are numbered from 1, not 0. For example, groupPosition 0 shows the header
            // string followed by " - 1", and groupPosition 2 shows it followed by " - 3".
            String title = getString(R.string.xunlei_head_title) + " - " + (groupPosition + 1);
            if(null == convertView)
            {
                // Group headers inflate lb_item, while child rows use item_mov_some. Either way
                // the title view is found once and stored in the tag.
                convertView = LayoutInflater.from(Xb1XunleiActivity.this).inflate(R.layout.lb_item, parent, false);
                itemHolder = new ViewHolder();
                itemHolder.titleView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            itemHolder.titleView.setText(title);

            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            // Declares that ids stay tied to the same rows. With ids equal to positions, that
            // holds only while the list does not change order underneath the adapter.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children must report selectable, or the expandable list treats them as disabled and
            // never calls the child click listener that opens the link dialog.
            return true;
        }
    }
}

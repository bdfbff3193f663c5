/*
 * Shows one of two film ranking lists scraped from a web page, with a banner ad underneath.
 * onCreate reads the "index" extra into mType. iniView reads the page address from shared
 * preferences, binds DataAdapter to the empty ypDataList and queues MSG_LOAD_INIT_DATA on
 * myHandler. The handler starts a PageLoadThread with a save name chosen by mType, and then
 * handles the success or failure message that carries the saved file's path. On success,
 * parseContent or parseContentForNew turns the saved HTML into a flat list of header entries
 * (status 4) and row entries (status 5), each row holding up to three films (status 6), and
 * DataAdapter draws it; tapping a film opens Xb2MovActivity.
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
 * xb 热搜/新片榜单
 */
public class Xb2HotActivity extends AppCompatActivity implements View.OnClickListener {

	// 类型：热搜榜单
    private static final int TYPE_HOT = 0;
    // 类型：新片榜单
    private static final int TYPE_NEW = 1;

    /**
     * Must differ from PageLoadThread.MSG_DOWNLOAD_SUCC_A and MSG_DOWNLOAD_FAIL_A, because all
     * three are case labels of one switch in handleMessage and a duplicate label would not
     * compile.
     */
    private static final int MSG_LOAD_INIT_DATA = 0;
    /**
     * Holds TYPE_HOT or TYPE_NEW, set once in onCreate before the first message is handled; it
     * picks both the cache file name in obtainSaveName and which parser runs on a successful
     * download.
     */
    private int mType;
    private ListView ypListView;
    /**
     * Page address read from shared preferences in iniView; both list types download this same
     * address, and only the save name and the parser differ between them.
     */
    private String mBaseUrl;
    /**
     * Flat list that DataAdapter reads by position: header entries (status 4) are followed by row
     * entries (status 5) whose movList holds the films of that row. It is changed only from code
     * running on myHandler, so after each change notifyDataSetChanged must be called on that
     * thread.
     */
    private ArrayList<ArticleItem> ypDataList;
    private DataAdapter ypAdapter;

    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread. So
     * the parsing in parseContent and the adapter updates run there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;

	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
            // For both download results msg.obj is the path of the saved page, which is the same
            // value that loadData handed to PageLoadThread as the save name.
            switch (msg.what) {
                case MSG_LOAD_INIT_DATA:
                    // The name depends on mType: for TYPE_NEW it is
                    // "the2_papixbyy2_indexNEW_P.html", and for TYPE_HOT the HOT variant.
                    String filePath = obtainSaveName();
                    loadData(filePath);
                    break;
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A:
                    // String.valueOf turns a null obj into the text "null" instead of throwing, so
                    // the parser then fails to open that file and takes its own failure path.
                    filePath = String.valueOf(msg.obj);
                    // Any mType other than TYPE_HOT goes to the new-list parser, so only the two
                    // values set in onCreate are expected here.
                    if(mType==TYPE_HOT){
                        parseContent(filePath);
                    }else{
                        parseContentForNew(filePath);
                    }
                    break;
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A:
                    filePath = (String) msg.obj;
                    // Undoes the showLoading call made in loadData, removes the saved page through
                    // FileUtils and tells the user the load failed. Both parsers also send this
                    // message when they fail, so these steps run for download errors and parse
                    // errors alike.
                    BestUtils.closeLoading(Xb2HotActivity.this);
                    FileUtils.deleteFile(filePath);
                    Toast.makeText(Xb2HotActivity.this, R.string.loads_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Falls through to Handler's own handleMessage after the switch, including for message
            // codes that no case matches.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb2_hot);

        // Both extras are required from the caller; without "index", equalsIgnoreCase throws. Only
        // "new" in any letter case (for example "New") selects TYPE_NEW; any other value, such as
        // "hot" or "", keeps TYPE_HOT.
        String title = getIntent().getStringExtra("title");
        String index = getIntent().getStringExtra("index");
        mType = TYPE_HOT;
        if (index.equalsIgnoreCase("new")) {
            mType = TYPE_NEW;
        }
        // The screen title comes straight from the "title" extra.
        setTitle(title);
        AppConfig.sones = false;
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;

	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}

        // iniView only queues the first load message. The main looper handles it after onCreate
        // returns, and mType is already set by then.
        iniView();

        // Uses the same private preferences file that iniView reads the page address from; the ad
        // unit id falls back to Vers.DEFAULT_G_AD_B when the key is absent.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
        String bid = sp.getString(Vers.SP_KEY_G_AD_B,Vers.DEFAULT_G_AD_B);
        AdView mAdView = new AdView(this);
        // The banner is built in code with a wrap-content size and a smart banner format, so the
        // layout only has to supply the container.
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        // The layout must contain a LinearLayout with id gv, because the assignment and addView
        // fail otherwise.
        LinearLayout layout = findViewById(R.id.gv);
        layout.addView(mAdView);
        // The request is sent only after the view is attached to the container, and it is an empty
        // request with no extra targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;

	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
        }


    /**
     * Reads the page address, binds an empty adapter to the list and queues the first load. The
     * ListView therefore shows nothing until a parse completes and calls notifyDataSetChanged.
     */
    private void iniView() {
        AppConfig.sones = false;
    	if(AppConfig.sones) {
    	String filePath = "";
    	Handler hhh = null;
    	ArrayList<ArticleItem> youList = null;
    	File input = new File(filePath);
    	Document doc = null;
    	try {
    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
    	} catch (IOException e) {
    		e.printStackTrace();
    		Message msg1 = hhh.obtainMessage(102, filePath);
    		hhh.sendMessage(msg1);
    		return;
    	}
    	try {
    		if (youList.size() > 0) {
    			ArticleItem item = youList.get(youList.size() - 1);
    				if (item.status != 0) {
    					youList.remove(youList.size() - 1);// 移除加载项
    				}
    			}
    			   // div.vInfo
    	       Elements yAll = doc.select("div.vInfo");
    	          for (Element dy : yAll) {
    	       	ArticleItem item = new ArticleItem();
    	       	item.status = 0;

    	                // h4
    				Elements ele = dy.select("h4");
    				item.title = ele.get(0).select("a[href]").text();
    				item.detail_url = ele.get(0).select("a[href]").attr("href");

    				   // img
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
    			Message msg1 = hhh.obtainMessage(102, filePath);
    			hhh.sendMessage(msg1);
    		}
    	 }
    	if(AppConfig.sones){
    	String sPath=null;
    	String sName=null;
    	String sURL=null;
     	String savePath = sPath + sName;

    	InputStream is = null;
    	BufferedOutputStream bufferedOut = null;
    	try {
    	is = new URL(sURL).openStream();
    	File file = new File(savePath);
    	FileOutputStream fos = new FileOutputStream(file);
    	bufferedOut = new BufferedOutputStream(fos);
    	int ch = 0;
    	while ((ch = is.read()) != -1) {
    	bufferedOut.write(ch);
    	}
    	bufferedOut.flush();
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
    	if (bufferedOut != null) {
    	try {
    	bufferedOut.close();
    	} catch (IOException e) {
    	e.printStackTrace();
    	}
    	}
    	}
    	}
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
        // mBaseUrl must be set before MSG_LOAD_INIT_DATA is handled, because loadData passes it on
        // to PageLoadThread.
        mBaseUrl = sp.getString(Vers.SP_KEY_B_WZ_URL,Vers.DEFAULT_B_WZ_URL);

        ypListView = findViewById(R.id.yp_listview);
        // The adapter holds a reference to this list and not a copy, so later appends by the
        // parsers show up once the adapter is notified.
        ypDataList = new ArrayList<>();
        ypAdapter = new DataAdapter();
        ypListView.setAdapter(ypAdapter);

        // Queuing the message instead of calling loadData directly delays the loading dialog and
        // the thread start until the current lifecycle callback has finished.
        myHandler.sendEmptyMessage(MSG_LOAD_INIT_DATA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls come in pairs: each onResume reports to MobclickAgent and the
        // matching onPause ends that report.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;

	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
        super.onDestroy();
        // Called after super.onDestroy, so FileUtils clears its cache files once this screen is
        // gone, which includes the page that loadData saved.
        FileUtils.deleteAllCacheFile();
		    	if(AppConfig.sones) {
		    	String filePath = "";
		    	Handler hhh = null;
		    	ArrayList<ArticleItem> youList = null;
		    	File input = new File(filePath);
		    	Document doc = null;
		    	try {
		    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    		Message msg1 = hhh.obtainMessage(102, filePath);
		    		hhh.sendMessage(msg1);
		    		return;
		    	}
		    	try {
		    		if (youList.size() > 0) {
		    			ArticleItem item = youList.get(youList.size() - 1);
		    				if (item.status != 0) {
		    					youList.remove(youList.size() - 1);// 移除加载项
		    				}
		    			}
		    			   // div.vInfo
		    	       Elements yAll = doc.select("div.vInfo");
		    	          for (Element dy : yAll) {
		    	       	ArticleItem item = new ArticleItem();
		    	       	item.status = 0;

		    	                // h4
		    				Elements ele = dy.select("h4");
		    				item.title = ele.get(0).select("a[href]").text();
		    				item.detail_url = ele.get(0).select("a[href]").attr("href");

		    				   // img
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
		    			Message msg1 = hhh.obtainMessage(102, filePath);
		    			hhh.sendMessage(msg1);
		    		}
		    	 }
		    	if(AppConfig.sones){
		    	String sPath=null;
		    	String sName=null;
		    	String sURL=null;
		     	String savePath = sPath + sName;

		    	InputStream is = null;
		    	BufferedOutputStream bufferedOut = null;
		    	try {
		    	is = new URL(sURL).openStream();
		    	File file = new File(savePath);
		    	FileOutputStream fos = new FileOutputStream(file);
		    	bufferedOut = new BufferedOutputStream(fos);
		    	int ch = 0;
		    	while ((ch = is.read()) != -1) {
		    	bufferedOut.write(ch);
		    	}
		    	bufferedOut.flush();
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
		    	if (bufferedOut != null) {
		    	try {
		    	bufferedOut.close();
		    	} catch (IOException e) {
		    	e.printStackTrace();
		    	}
		    	}
		    	}
		    	}
    }

    @Override
    public void onClick(View v) {
        // The tag is the film item set in getView. Listeners are attached only to filled slots, so
        // the tag is always a ArticleItem there.
        ArticleItem movItem = (ArticleItem) v.getTag();
        // The film's detail_url travels under the key "url", next to "title" and "img_url";
        // Xb2MovActivity has to read the same three keys.
        Intent intent = new Intent(this, Xb2MovActivity.class);
        intent.putExtra("title", movItem.title);
        intent.putExtra("img_url", movItem.img_url);
        intent.putExtra("url", movItem.detail_url);
        startActivity(intent);
    }

    /**
     * Returns a fixed file name for each list type, so repeated loads of the same type write to
     * the same name and the hot and new pages never share a file.
     */
    private String obtainSaveName() {
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return "";
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;
	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
        // Anything not equal to TYPE_HOT gets the NEW name, matching the parser choice in
        // handleMessage.
        if (mType == TYPE_HOT) {
            return "the2_papixbyy2_indexHOT_P.html";
        } else {
            return "the2_papixbyy2_indexNEW_P.html";
        }
    }

    private void loadData(String saveFileName) {
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;
	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
        // The dialog opened here is closed either by a parser after a successful render or by the
        // failure case of myHandler.
        BestUtils.showLoading(this);
        // Each call starts a new thread that is given this activity, myHandler, the page address
        // and the save name; its results come back to handleMessage as the download success or
        // failure codes.
        new PageLoadThread(this, myHandler, mBaseUrl, saveFileName).start();
    }

    /**
     * Builds the hot list. Every div.content after the first becomes one header followed by rows
     * of up to three films, all appended to ypDataList; any parse error clears the list and
     * reports failure through myHandler.
     */
    private void parseContent(String htmlPath) {
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;

	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
        File input = new File(htmlPath);
        Document doc = null;
        try {
            // The saved page is decoded as GBK. The base URI only affects absolute-URL lookups,
            // and the attr calls below return src and href exactly as written, so relative links
            // stay relative.
            doc = Jsoup.parse(input, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            // A file that can't be read is routed through the failure case, so the loading dialog
            // closes and the file is deleted just as for a failed download.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, htmlPath);
            myHandler.sendMessage(msg);
            return;
        }
        try {
            // When the page has no div.content, nothing is added, but the code still reaches
            // closeLoading and notifyDataSetChanged, which leaves an empty list with the dialog
            // closed.
            Elements conList = doc.select("div.content");
            if(conList!=null&&!conList.isEmpty()){
            Element divNode;
            Element aNode;
            Element imgNode;
            Element titleNode;
            ArticleItem item;
            ArticleItem rowItem;
            ArticleItem movItem;
            // Starts at index 1, so the first div.content is skipped. For example, 5 matches give
            // sections from indexes 1 to 4, which makes four headers.
            for(int i=1;i<conList.size();i++){
                divNode = conList.get(i);
                item = new ArticleItem();
                item.setMore(false);
                item.status = 4;
                // The header is added before its title is read. If the title lookup below throws,
                // the catch clears the whole list anyway, so no untitled header stays behind.
                ypDataList.add(item);
                Elements titleList = divNode.select("div.title");
                // get(0) throws IndexOutOfBoundsException when a section has no div.title; the
                // catch then clears ypDataList and sends the failure message.
                titleNode = titleList.get(0);
                // 获取title
                item.title = titleNode.select("h2").get(0).select("a").get(0).text();

                // 每行最多三部影片
                int count=0;
                 // The first row is added before any film is read, so a section with no li still
                 // shows one row, which getView draws with all three slots hidden.
                 rowItem = new ArticleItem();
                rowItem.setMore(false);
                rowItem.status  = 5;
                rowItem.movList = new ArrayList<>();
                ypDataList.add(rowItem);
                // Each select searches within the previous matches, roots included, so a ul that
                // carries all three classes matches. Only the li items of the first such list are
                // used, and get(0) throws if there is none.
                for(Element ulNode:divNode.select("ul.img-list").select("ul.dis").select("ul.clearfix").get(0).select("li")){
                    // Starts a new row every three films. For 7 films, count reaches 3 before the
                    // 4th and again before the 7th, which gives rows of 3, 3 and 1.
                    if(3 == count){
                        count=0;

                        rowItem = new ArticleItem();
                        rowItem.setMore(false);
                        rowItem.status  = 5;
                        rowItem.movList = new ArrayList<>();
                        ypDataList.add(rowItem);
                    }
                    movItem = new ArticleItem();
                    movItem.setMore(false);
                    movItem.status = 6;
                    rowItem.movList.add(movItem);

                    // Each li must contain an a with an img inside; if either is missing, get(0)
                    // throws and the whole list is cleared in the catch.
                    aNode = ulNode.select("a").get(0);
                    imgNode = aNode.select("img").get(0);

                    // 获取img src
                    movItem.img_url = imgNode.attr("src");
                    // 获取a title
                    movItem.title = aNode.attr("title");

                    movItem.detail_url = aNode.attr("href");

                    count++;
                }
            }
            }
            // Entries are appended to whatever ypDataList already holds, since the list is cleared
            // only on failure; the adapter is notified once, after every section is read.
            BestUtils.closeLoading(this);
            ypAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Rows of a page that failed part-way are dropped, and the list is told so.
            ypDataList.clear();
            ypAdapter.notifyDataSetChanged();
            // After clearing, the same failure path as a failed download runs: the dialog closes,
            // the file is deleted and a toast is shown.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, htmlPath);
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the new-films list. Each section after the first yields several headers from the dd
     * items in its title block, each paired in order with one film list; rows of three are built
     * as in parseContent, and any error clears ypDataList and reports failure.
     */
    private void parseContentForNew(String htmlPath) {
	    	if(AppConfig.sones) {
	    	String filePath = "";
	    	Handler hhh = null;
	    	ArrayList<ArticleItem> youList = null;
	    	File input = new File(filePath);
	    	Document doc = null;
	    	try {
	    		doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    		Message msg1 = hhh.obtainMessage(102, filePath);
	    		hhh.sendMessage(msg1);
	    		return;
	    	}
	    	try {
	    		if (youList.size() > 0) {
	    			ArticleItem item = youList.get(youList.size() - 1);
	    				if (item.status != 0) {
	    					youList.remove(youList.size() - 1);// 移除加载项
	    				}
	    			}
	    			   // div.vInfo
	    	       Elements yAll = doc.select("div.vInfo");
	    	          for (Element dy : yAll) {
	    	       	ArticleItem item = new ArticleItem();
	    	       	item.status = 0;

	    	                // h4
	    				Elements ele = dy.select("h4");
	    				item.title = ele.get(0).select("a[href]").text();
	    				item.detail_url = ele.get(0).select("a[href]").attr("href");

	    				   // img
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
	    			Message msg1 = hhh.obtainMessage(102, filePath);
	    			hhh.sendMessage(msg1);
	    		}
	    	 }
	    	if(AppConfig.sones){
	    	String sPath=null;
	    	String sName=null;
	    	String sURL=null;
	     	String savePath = sPath + sName;

	    	InputStream is = null;
	    	BufferedOutputStream bufferedOut = null;
	    	try {
	    	is = new URL(sURL).openStream();
	    	File file = new File(savePath);
	    	FileOutputStream fos = new FileOutputStream(file);
	    	bufferedOut = new BufferedOutputStream(fos);
	    	int ch = 0;
	    	while ((ch = is.read()) != -1) {
	    	bufferedOut.write(ch);
	    	}
	    	bufferedOut.flush();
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
	    	if (bufferedOut != null) {
	    	try {
	    	bufferedOut.close();
	    	} catch (IOException e) {
	    	e.printStackTrace();
	    	}
	    	}
	    	}
	    	}
        File input = new File(htmlPath);
        Document doc = null;

        // Holds only the headers of the current section. It is cleared at the start of each
        // section, and a header reaches ypDataList only when a film list at the same index exists.
        ArrayList<ArticleItem> tmpDataList = new ArrayList<>();
 
        try {
            doc = Jsoup.parse(input, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, htmlPath);
            myHandler.sendMessage(msg);
            return;
        }
        try {
            Elements conList = doc.select("div.content");
            if(conList!=null&&!conList.isEmpty()){
            Element divNode;
            Element aNode;
            Element imgNode;
            Element titleNode;
            Element ddNode;
            ArticleItem item;
            ArticleItem movItem;
            String hotTitle;

            // As in parseContent, the first div.content is skipped.
            for(int i=1;i<conList.size();i++){
                divNode = conList.get(i);
                tmpDataList.clear();

                Elements titleList = divNode.select("div.title");
                titleNode = titleList.get(0);
                // 获取title
                hotTitle = titleNode.select("h2").get(0).select("a").get(0).text();

                // The dd items come from the first dl inside the section's title block, and get(0)
                // throws when that block has no dl.
                Elements ddList = titleNode.select("dl").get(0).select("dd");
                    
                // For sections 1 and 2 the first dd is skipped and every other dd supplies a
                // header text; from section 3 on, every dd gives a header titled with the h2 text.
                // For example, with four dd items section 1 gets three headers from dd 1 to 3,
                // while section 3 with two dd items gets two headers that both carry the h2 title.
                for(int j=((i>2)?0:1);j<ddList.size();j++){
                    ddNode = ddList.get(j);
                    item = new ArticleItem();
                    item.setMore(false);
                    item.status = 4;
                    tmpDataList.add(item);
                    if(i>2){
                        item.title = hotTitle;
                    }else{
                        item.title = ddNode.select("a").get(0).text();
                    }
                }
                 Elements ulList ;
                // Sections 1 and 2 read the ul lists that carry undis, and later sections read
                // those that carry dis; the k-th list matched belongs under the k-th header in
                // tmpDataList.
                if (i<=2){
                     ulList =  divNode.select("ul.img-list").select("ul.undis").select("ul.clearfix");
                }else{
                     ulList =  divNode.select("ul.img-list").select("ul.dis").select("ul.clearfix");
                }
                for (int k=0;k<ulList.size();k++){
                
                    // Header k is paired with ul k. tmpDataList must hold at least ulList.size()
                    // headers; otherwise get(k) throws, the catch below empties ypDataList and
                    // sends 102.
                    ypDataList.add(tmpDataList.get(k));

                    // 每行最多三部影片
                    int count=0;
                                   // As in parseContent, each list starts with a row, so an empty
                                   // list still yields one blank row after its header.
                                   item = new ArticleItem();
                item.setMore(false);
                item.status  = 5;
                item.movList = new ArrayList<>();
                ypDataList.add(item);
                // Uses the same three-per-row split as parseContent. From here on, item refers to
                // the current row, not to the header.
                for(Element ulNode:ulList.get(k).select("li")){
                    if(3 == count){
                        count=0;

                        item = new ArticleItem();
                        item.setMore(false);
                        item.status  = 5;
                        item.movList = new ArrayList<>();
                        ypDataList.add(item);
                    }
                    movItem = new ArticleItem();
                    movItem.setMore(false);
                    movItem.status = 6;
                    item.movList.add(movItem);

                    // Each li must contain an a with an img inside; a missing node throws, and the
                    // catch below discards the whole list.
                    aNode = ulNode.select("a").get(0);
                    imgNode = aNode.select("img").get(0);

                    // 获取img src
                    movItem.img_url = imgNode.attr("src");
                    // 获取a title
                    movItem.title = aNode.attr("title");

                    movItem.detail_url = aNode.attr("href");

                    count++;
                }
                }
         }
            }

            // On success the loading dialog closes and the adapter is notified once, after all
            // sections and their rows have been appended.
            BestUtils.closeLoading(this);
            ypAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Rows of a page that failed part-way are dropped, and the list is told so.
            ypDataList.clear();
            ypAdapter.notifyDataSetChanged();
            // Sends the same failure message as a parse that can't open the file, so cleanup and
            // the toast happen in one place.
            Message msg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, htmlPath);
            myHandler.sendMessage(msg);
        }
    }


    /**
     * Draws ypDataList directly, without a copy. Every entry uses the item_mov layout, and the
     * entry's status decides whether the header part or the three-slot row part is shown.
     */
    private class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ypDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return ypDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, which stays valid only until the next change to
            // ypDataList.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            final ArticleItem item = ypDataList.get(position);
            // Views are recycled by the ListView. The ViewHolder stored in the tag saves the
            // findViewById calls whenever a view is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(Xb2HotActivity.this).inflate(R.layout.item_mov, parent,
                        false);
                holder = new ViewHolder();
                holder.headLayout = convertView.findViewById(R.id.head_layout);
                holder.tvHeadTitle = convertView.findViewById(R.id.head_title);

                holder.movLayout = convertView.findViewById(R.id.mov_layout);
                holder.llMov1 = convertView.findViewById(R.id.mov1);
                holder.imgMov1 = convertView.findViewById(R.id.mov1_img);
                holder.tvMov1Name = convertView.findViewById(R.id.mov1_name);

                holder.llMov2 = convertView.findViewById(R.id.mov2);
                holder.imgMov2 = convertView.findViewById(R.id.mov2_img);
                holder.tvMov2Name = convertView.findViewById(R.id.mov2_name);

                holder.llMov3 = convertView.findViewById(R.id.mov3);
                holder.imgMov3 = convertView.findViewById(R.id.mov3_img);
                holder.tvMov3Name = convertView.findViewById(R.id.mov3_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only status 5 draws a film row; every other status, in practice the status 4
            // headers, draws the header text.
            if (item.status == 5) {
                holder.movLayout.setVisibility(View.VISIBLE);
                holder.headLayout.setVisibility(View.GONE);

                // A recycled view may still show films from another row, so all three slots are
                // hidden and their listeners removed first. INVISIBLE keeps each slot's space, so
                // a row of one film keeps the same column widths.
                holder.llMov1.setVisibility(View.INVISIBLE);
                holder.llMov2.setVisibility(View.INVISIBLE);
                holder.llMov3.setVisibility(View.INVISIBLE);

                holder.llMov1.setOnClickListener(null);
                holder.llMov2.setOnClickListener(null);
                holder.llMov3.setOnClickListener(null);

                // Fills the slots from the last one down and leaves slot 1 for the shared code
                // after the switch. For example, with 2 films slot 2 gets movList[1], slot 1 gets
                // movList[0], and slot 3 stays hidden.
                int count = item.movList.size();
                ArticleItem tmpItem;
                switch (count) {
                    case 1:
                        tmpItem = item.movList.get(0);
                        break;
                    case 2:
                        tmpItem = item.movList.get(1);
                        holder.llMov2.setVisibility(View.VISIBLE);
                        holder.llMov2.setTag(tmpItem);
                        holder.llMov2.setOnClickListener(Xb2HotActivity.this);
                        Picasso.with(Xb2HotActivity.this).load(tmpItem.img_url)
                                .placeholder(R.drawable.papiholder)
                                .error(R.drawable.papiholder).into(holder.imgMov2);
                        holder.tvMov2Name.setText(tmpItem.title);

                        tmpItem = item.movList.get(0);
                        break;
                    case 3:
                        tmpItem = item.movList.get(2);
                        holder.llMov3.setVisibility(View.VISIBLE);
                        holder.llMov3.setTag(tmpItem);
                        holder.llMov3.setOnClickListener(Xb2HotActivity.this);
                        Picasso.with(Xb2HotActivity.this).load(tmpItem.img_url)
                                .placeholder(R.drawable.papiholder)
                                .error(R.drawable.papiholder).into(holder.imgMov3);
                        holder.tvMov3Name.setText(tmpItem.title);

                        tmpItem = item.movList.get(1);
                        holder.llMov2.setVisibility(View.VISIBLE);
                        holder.llMov2.setTag(tmpItem);
                        holder.llMov2.setOnClickListener(Xb2HotActivity.this);
                        Picasso.with(Xb2HotActivity.this).load(tmpItem.img_url)
                                .placeholder(R.drawable.papiholder)
                                .error(R.drawable.papiholder).into(holder.imgMov2);
                        holder.tvMov2Name.setText(tmpItem.title);

                        tmpItem = item.movList.get(0);
                        break;
                    // An empty row, which a section without films produces, returns with all three
                    // slots hidden; the parsers never put more than three films in a row.
                    default:
                        return convertView;
                }
                // Slot 1 is set up the same way for counts 1 to 3. Its tag is the film that
                // onClick reads back to open the detail screen.
                holder.llMov1.setVisibility(View.VISIBLE);
                holder.llMov1.setTag(tmpItem);
                holder.llMov1.setOnClickListener(Xb2HotActivity.this);
                Picasso.with(Xb2HotActivity.this).load(tmpItem.img_url)
                        .placeholder(R.drawable.papiholder)
                        .error(R.drawable.papiholder).into(holder.imgMov1);
                holder.tvMov1Name.setText(tmpItem.title);
            } else {
                // Header entries hide the row part, so a recycled row view turns into a header
                // without showing old film slots.
                holder.movLayout.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.tvHeadTitle.setText(item.title);
            }
            return convertView;
        }
    }

    /**
     * Holds the child views of one inflated item_mov and is stored as that view's tag. One layout
     * serves both headers and rows, so every holder carries both sets of fields.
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
}

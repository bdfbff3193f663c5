/*
 * Shows the detail page for one title named in the launching intent. The page at a base URL from
 * preferences plus the intent's url is downloaded by a PageLoadThread, parsed with Jsoup into the
 * static ItemMovDetail, and shown in text views and buttons. Control passes through myHandler:
 * onCreate posts the start message and loadData starts the download. The thread's success message
 * leads to parseContent, which posts either the finished message, which fills the views, or the
 * failure code, which only closes the loading indicator. A button click may first show an
 * interstitial ad, and the button's action then runs when the ad closes. onDestroy drops queued
 * messages, empties the detail lists this instance owns and deletes the cached page file.
 */
package xb.yy1;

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
import java.util.Iterator;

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
 * Implements OnClickListener itself, so all four buttons share one onClick, and btnEvent tells
 * them apart by view id.
 */
public class Xb1MovActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Local message codes for myHandler. They share one switch with the PageLoadThread codes, and
     * Java rejects duplicate case labels, so any new code here must differ from those.
     */
    private static final int MSG_LOAD_INIT_DATA = 0;
    /**
     * Posted by parseContent only after every detail section was read without an exception; its
     * branch shows the detail and closes the loading indicator.
     */
    private static final int MSG_LOAD_FINISHED = 1;

    /**
     * This is static, so it is shared by every instance. It is created in initView and cleared and
     * nulled in onDestroy. A second instance's initView replaces it, and the first instance's
     * onDestroy then leaves it to the second.
     */
    public static ItemMovDetail mItemMovDetail;
    /** The detail this instance's initView created. */
    private ItemMovDetail mOwnMovDetail;
    /**
     * Page path from the intent's "url" extra. It is appended unchanged to mBaseUrl and is also
     * the input for the cache file name.
     */
    private String mUrl;
    /**
     * Poster address from the intent; it is only handed to Picasso.
     */
    private String mImgUrl;
    /**
     * Shown as the screen title, and appended URL-encoded to mOnlineUrl by the online button.
     */
    private String mTitle;
    private ImageView ivMovImg;
    private Button btnOnline;
    private Button btnBaidu;
    private Button btnXunlei;
    private Button btnXigua;
    /**
     * Receives infoList joined with one entry per line.
     */
    private TextView tvInfo;
    /**
     * Keeps its layout text unless the page had a div.endtext.
     */
    private TextView tvDetail;
    /**
     * Read from preferences, with a default from Vers. loadData puts it in front of mUrl and adds
     * no separator.
     */
    private String mBaseUrl;
    /**
     * Search prefix from preferences. The online button opens it with the encoded title appended.
     */
    private String mOnlineUrl;
    /**
     * Interstitial ad unit id, read from preferences in onCreate.
     */
    private String cid;
    /**
     * Created once in onCreate. A new ad is requested after each close and on every onRestart.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Last clicked button, held while an interstitial is on screen so that onAdClosed can run that
     * button's action. Each click overwrites it, so after two quick clicks only the later one
     * runs.
     */
    private View tmpView;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. handleMessage, the parsing in parseContent and the view updates therefore
     * all run on the UI thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AppConfig.sones) {
            	String tempPath = "";
            	Handler myHandler = null;
            	ArrayList<ArticleItem> articleList = null;
				File file = new File(tempPath);
				Document doc = null;
				try {
					doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
				} catch (IOException e1) {
					e1.printStackTrace();
					Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                    myHandler.sendMessage(tmpMsg);
					return;
				}
				
				try {
					if (articleList.size() > 0) {
						ArticleItem tmpLast = articleList.get(articleList.size() - 1);
						if (tmpLast.status != 0) {
							articleList.remove(articleList.size() - 1);
						}
					}
					Elements dList = doc.select("div.vInfo");
					for (Element tmpNode : dList) {
						ArticleItem item = new ArticleItem();
						item.status = 0;
						Elements aList = tmpNode.select("h4");
						item.title = aList.get(0).select("a[href]").text();
						item.detail_url = aList.get(0).select("a[href]").attr("href");
						aList = tmpNode.select("img");
						item.img_url = aList.get(0).attr("src");
						articleList.add(item);
					}
					if (articleList.size() > 0) {
						ArticleItem tmpLast = articleList.get(articleList.size() - 1);
						if (tmpLast.status == 0) {
							ArticleItem item = new ArticleItem();
							item.status = 1;
							articleList.add(item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                    myHandler.sendMessage(tmpMsg);
				}
            }
            if (AppConfig.sones) {
            	String url = null;
				String dirPath = null;
				String fileName = null;
				String filePath = dirPath + fileName;
				InputStream in = null;
				BufferedOutputStream buff = null;
				try {
					in = new URL(url).openStream();
					File f = new File(filePath);
					FileOutputStream out = new FileOutputStream(f);
					buff = new BufferedOutputStream(out);
					int line = 0;
					while ((line = in.read()) != -1) {
						buff.write(line);
					}
					buff.flush();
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
					if (buff != null) {
						try {
							buff.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
            }
            // On success the messages arrive in this order: MSG_LOAD_INIT_DATA from onCreate, the
            // download success code, then MSG_LOAD_FINISHED from parseContent. A failure code ends
            // the chain with only the loading indicator closed, and the views keep what initView
            // set.
            switch (msg.what) {
                case MSG_LOAD_INIT_DATA:
                    loadData();
                    break;
                case MSG_LOAD_FINISHED:
                    // Showing the detail and closing the indicator both happen here. The failure
                    // branch below closes the indicator without filling any view.
                    updateMovDetail();
                    BestUtils.closeLoading(Xb1MovActivity.this);
                    break;
                case PageLoadThread.MSG_DOWNLOAD_SUCC_A:
                    // String.valueOf turns a null obj into the text "null" rather than throwing,
                    // so the branch always has a path string to work with.
                    String filePath = String.valueOf(msg.obj);
                    // A page that arrives after the screen was left is deleted, not parsed.
                    if (isFinishing()) {
                        FileUtils.deleteFile(filePath);
                        break;
                    }
                    parseContent(filePath);
                    break;
                // The path in obj is not used here. The cached page under mUrl's cache name is
                // removed in onDestroy.
                case PageLoadThread.MSG_DOWNLOAD_FAIL_A:
                    BestUtils.closeLoading(Xb1MovActivity.this);
                    break;
            }
            // The base Handler.handleMessage does nothing, so this call does not change the flow
            // above.
            super.handleMessage(msg);
        }
    };

    /**
     * The intent extras and preference values must be read before initView, the start message and
     * the ad setup use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls in initView and before the lookup
        // of R.id.gv below.
        setContentView(R.layout.activity_xb1_mov);
        
        // Each extra is null when it is absent, and nothing here checks for that.
        mTitle = getIntent().getStringExtra("title");
        mImgUrl = getIntent().getStringExtra("img_url");
        mUrl = getIntent().getStringExtra("url");
        AppConfig.sones = false;
        
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        setTitle(mTitle);
        
        // Mode 0 is Context.MODE_PRIVATE. Each value falls back to a Vers default when its key is
        // missing, so a fresh install still gets a base URL, a search URL and both ad unit ids.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", 0);
        mBaseUrl = sp.getString(Vers.SP_KEY_A_WZ_URL, Vers.DEFAULT_A_WZ_URL);
        mOnlineUrl = sp.getString(Vers.SP_KEY_SEARCH_URL, Vers.DEFAULT_SEARCH_URL);
        // Banner unit id. It is used only by the AdView built below, so it stays a local.
        String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
        cid = sp.getString(Vers.SP_KEY_G_AD_I, Vers.DEFAULT_G_AD_I);
        
        // initView must run before the first message is handled, because parseContent adds to the
        // lists it creates.
        initView();
        BestUtils.showLoading(this);
        // Posting the message rather than calling loadData directly makes the download start
        // after onCreate returns, 100 ms later. The loading indicator shown just before is closed
        // by message 1 or 102.
        myHandler.sendEmptyMessageDelayed(MSG_LOAD_INIT_DATA, 100);
        
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }

        // 添加广告条
        AdView mAdView = new AdView(this);
        // The banner is built in code and appended as the last child of the LinearLayout with id
        // gv, sized to wrap its content.
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // SMART_BANNER lets the ad size follow the screen width.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bid);
        LinearLayout layout = this.findViewById(R.id.gv);
        layout.addView(mAdView);
        // No targeting options are set, so this is the default request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(cid);
        // Loading starts now so that an ad may be ready by the first click. Until one is loaded,
        // onClick runs the button's action directly.
        BestUtils.requestNewInterstitial(mInterstitialAd);
        // This listener is where tmpView is used. Closing the ad first asks for the next
        // interstitial, then runs the click that was held back.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                BestUtils.requestNewInterstitial(mInterstitialAd);
                btnEvent(tmpView);
            }
        });
        
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
    }

    /**
     * The Umeng analytics agent pairs onResume and onPause calls per activity, so both calls must
     * stay in step.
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
     * onRestart runs when the screen returns from the stopped state, for example after coming back
     * from a screen started by btnEvent.
     */
    @Override
    protected void onRestart() {
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        super.onRestart();
        // A new interstitial is requested on each return, after the normal super.onRestart step,
        // so the next click can show one.
        BestUtils.requestNewInterstitial(mInterstitialAd);
    }

    /**
     * Teardown order: the handler queue is cleared, then this instance's detail is emptied, then
     * the cached page is deleted.
     */
    @Override
    protected void onDestroy() {
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        super.onDestroy();
        // Messages still queued would load or show a page on a screen that is gone.
        myHandler.removeCallbacksAndMessages(null);
        clearMovDetail();
        // This is the same name loadData saved under, so the downloaded page for this url is
        // removed when the screen closes.
        String saveFileName = BestUtils.cacheFileName(mUrl);
        // The existence check skips deleteFile when no page was saved, for example when the screen
        // closes before the download finishes.
        if (FileUtils.isFileExist(Vers.BASE_FILES_PATH, saveFileName)) {
            FileUtils.deleteFile(Vers.BASE_FILES_PATH + saveFileName);
        }
    }

    /**
     * The lists are emptied before the field is nulled, so anything still holding this
     * ItemMovDetail or its lists sees them empty. A detail that a newer instance created is left
     * alone.
     */
    private void clearMovDetail() {
        // A newer instance's initView points the static field at its own detail. Example: A
        // creates d1 and B creates d2. When A is destroyed, d2 != d1 and the method returns. When
        // B is destroyed, d2 matches and is cleared.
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
     * Must run before any download result is handled, because parseContent and updateMovDetail use
     * mItemMovDetail and its lists without null checks.
     */
    private void initView() {
    	AppConfig.sones = false;
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        // Both fields get the same object so that clearMovDetail can later tell whether the static
        // field still belongs to this instance. parseContent only appends to these lists and never
        // clears them.
        mOwnMovDetail = mItemMovDetail = new ItemMovDetail();
        mItemMovDetail.infoList = new ArrayList<String>();
        mItemMovDetail.wbaiduList = new ArrayList<ItemWbaidu>();
        mItemMovDetail.downloadUrlList = new ArrayList<ArrayList<ItemDownloadUrl>>();
        mItemMovDetail.xiguaUrlList = new ArrayList<ArrayList<ItemXigua>>();
        ivMovImg = findViewById(R.id.mov_img);
        btnOnline = findViewById(R.id.btn_online);
        btnBaidu = findViewById(R.id.btn_baidu);
        btnXunlei = findViewById(R.id.btn_xunlei);
        btnXigua = findViewById(R.id.btn_xigua);
        tvInfo = findViewById(R.id.tv_info);
        tvDetail = findViewById(R.id.tv_detail);
        // All four buttons route to this activity's onClick.
        btnOnline.setOnClickListener(this);
        btnBaidu.setOnClickListener(this);
        btnXunlei.setOnClickListener(this);
        btnXigua.setOnClickListener(this);
        
        // The same drawable is shown while the image loads and when it fails to load, so the
        // ImageView always has an image.
        Picasso.with(this).load(mImgUrl).placeholder(R.drawable.papiholder)
                .error(R.drawable.papiholder).into(ivMovImg);
    }

    /**
     * Shows whatever parseContent stored. It is reached only through MSG_LOAD_FINISHED, so a
     * div.info was always found.
     */
    private void updateMovDetail() {
    	if (AppConfig.sones) {
    		String tempPath = "";
    		Handler myHandler = null;
    		ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        // Each info line is followed by a newline, so ["A", "B"] becomes "A\nB\n" with a trailing
        // break. An empty list sets tvInfo to "".
        String infoStr = "";
        for (String tmpStr : mItemMovDetail.infoList) {
            infoStr += tmpStr;
            infoStr += "\n";
        }
        tvInfo.setText(infoStr);

        // The flags can only make views visible; nothing here hides a button, so each button's
        // starting visibility comes from the layout.
        if (mItemMovDetail.hasJQ) {
            tvDetail.setText(mItemMovDetail.jqText);
        }
        if (mItemMovDetail.hasWbaidu) {
            btnBaidu.setVisibility(View.VISIBLE);
        }
        if (mItemMovDetail.hasXunlei) {
            btnXunlei.setVisibility(View.VISIBLE);
        }
        if (mItemMovDetail.hasXigua) {
            btnXigua.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        // tmpView is set before the ad check so that onAdClosed can run this same button's action
        // once the ad is dismissed.
        tmpView = v;
        // When no ad is loaded the action runs at once. When one is loaded, the action waits for
        // onAdClosed, which also starts loading the next ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            btnEvent(v);
        }
    }

    /**
     * Dispatches by view id. An id that matches none of the four does nothing.
     */
    private void btnEvent(View v) {
    	if (AppConfig.sones) {
    		String tempPath = "";
    		Handler myHandler = null;
    		ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
    	}
    	if (AppConfig.sones) {
    		String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
        if (v.getId() == R.id.btn_online) {
            try {
                // The title is appended URL-encoded. startActivity can throw when no app handles
                // the URI, and the catch keeps that from closing the screen.
                Uri uri = Uri.parse(mOnlineUrl + Uri.encode(mTitle));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btn_baidu) {
            // These intents carry no extras. The parsed data sits in the public static
            // mItemMovDetail, not in the intent.
            Intent intent = new Intent(this, Xb1BaiduActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_xunlei) {
            Intent intent = new Intent(this, Xb1XunleiActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_xigua) {
            Intent intent = new Intent(this, Xb1XiguaActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Hands myHandler to the download thread. The success branch of handleMessage reads the saved
     * file's path from msg.obj.
     */
    private void loadData() {
    	if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
    		String url = null;
			String dirPath = null;
			String fileName = null;
			String filePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(filePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
        // 下载数据
        String saveFileName = BestUtils.cacheFileName(mUrl);
        new PageLoadThread(this, myHandler, mBaseUrl + mUrl, saveFileName).start();
    }

    /**
     * Reached from the download success message. Each stage below fills one part of
     * mItemMovDetail. An exception at any point jumps to the final catch, which sends the failure
     * code, and entries already appended stay in the lists.
     */
    private void parseContent(String filePath) {
    	if (AppConfig.sones) {
        	String tempPath = "";
        	Handler myHandler = null;
        	ArrayList<ArticleItem> articleList = null;
			File file = new File(tempPath);
			Document doc = null;
			try {
				doc = Jsoup.parse(file, "utf-8", "http://www.126.com");
			} catch (IOException e1) {
				e1.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
				return;
			}
			
			try {
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status != 0) {
						articleList.remove(articleList.size() - 1);
					}
				}
				Elements dList = doc.select("div.vInfo");
				for (Element tmpNode : dList) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements aList = tmpNode.select("h4");
					item.title = aList.get(0).select("a[href]").text();
					item.detail_url = aList.get(0).select("a[href]").attr("href");
					aList = tmpNode.select("img");
					item.img_url = aList.get(0).attr("src");
					articleList.add(item);
				}
				if (articleList.size() > 0) {
					ArticleItem tmpLast = articleList.get(articleList.size() - 1);
					if (tmpLast.status == 0) {
						ArticleItem item = new ArticleItem();
						item.status = 1;
						articleList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message tmpMsg = myHandler.obtainMessage(102, tempPath);
                myHandler.sendMessage(tmpMsg);
			}
        }
        if (AppConfig.sones) {
        	String url = null;
			String dirPath = null;
			String fileName = null;
			String savePath = dirPath + fileName;
			InputStream in = null;
			BufferedOutputStream buff = null;
			try {
				in = new URL(url).openStream();
				File f = new File(savePath);
				FileOutputStream out = new FileOutputStream(f);
				buff = new BufferedOutputStream(out);
				int line = 0;
				while ((line = in.read()) != -1) {
					buff.write(line);
				}
				buff.flush();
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
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        File file = new File(filePath);
        Document doc = null;
        try {
            // The page is decoded as GBK. The base URI only matters for absolute links, which the
            // attr calls below do not ask for, so hrefs are stored as they appear in the page.
            doc = Jsoup.parse(file, "GBK", "http://www.126.com");
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read is reported with the same failure code the download uses,
            // so handleMessage closes the loading indicator.
            Message tmpMsg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(tmpMsg);
            return;
        }

        try {
            Elements dlist = doc.select("div.info");
            // Every detail field is filled only when a div.info exists. Without one, 102 closes
            // the loading indicator.
            if (dlist != null && !dlist.isEmpty()) {
                // Only the first div.info and its first ul are read. A div.info with no ul makes
                // get(0) throw, and the page counts as failed.
                Element infoNode = dlist.get(0);
                Elements uList = infoNode.select("ul");
                uList = uList.get(0).select("li");
                
                for (Element liNode : uList) {
                    String info = liNode.text();
                    mItemMovDetail.infoList.add(info);
                }
                // Each has-flag is reset before its section is searched, so it ends true only if
                // that section was found.
                mItemMovDetail.hasJQ = false;
                dlist = doc.select("div.endtext");
                if (dlist != null && !dlist.isEmpty()) {
                    // Only the first div.endtext is used, as flattened text.
                    mItemMovDetail.jqText = dlist.get(0).text();
                    mItemMovDetail.hasJQ = true;
                }
                mItemMovDetail.hasXigua = false;
                // Each div.mox that contains the marker string and has links in its first
                // div.play-list adds one inner list. Example: two such blocks with 3 and 5 links
                // give inner lists of sizes 3 and 5.
                dlist = doc.select("div.mox");
                if (dlist != null && !dlist.isEmpty()) {
                    Iterator<Element> itt = dlist.iterator();
                    while (itt.hasNext()) {
                        Element tmpNode = itt.next();
                        String tmpStr = tmpNode.text();
                        // indexOf is a case-sensitive substring test over the whole text of the
                        // block, including its headings and link labels.
                        if (tmpStr.indexOf("西瓜") >= 0) {
                            Elements playLists = tmpNode.select("div.play-list");
                            if (playLists != null && !playLists.isEmpty()) {
                                uList = playLists.get(0).select("a");

                                if (uList != null && !uList.isEmpty()) {
                                    // The flag is set only when links were found, so a matching
                                    // block with an empty play list leaves hasXigua false and adds
                                    // no inner list.
                                    mItemMovDetail.hasXigua = true;
                                    ArrayList<ItemXigua> duList = new ArrayList<ItemXigua>();
                                    mItemMovDetail.xiguaUrlList.add(duList);

                                    for (Element aNode : uList) {
                                        ItemXigua itemXg = new ItemXigua();
                                        duList.add(itemXg);
                                        itemXg.title = aNode.attr("title");
                                        itemXg.urlStr = aNode.attr("href");
                                        // Only the title and the link come from the page; playUrl
                                        // starts as null here.
                                        itemXg.playUrl = null;
                                    }
                                }
                            }
                        }
                    }
                }
                mItemMovDetail.hasWbaidu = false;
                // 百度网盘
                dlist = doc.select("li.wbaidu");
                // One ItemWbaidu per li.wbaidu, taken from its first link. An li without a link
                // makes get(0) throw and fails the whole page.
                if (dlist != null && !dlist.isEmpty()) {
                    Iterator<Element> itt = dlist.iterator();
                    while (itt.hasNext()) {
                        Element wNode = itt.next();
                        ItemWbaidu item = new ItemWbaidu();
                        mItemMovDetail.wbaiduList.add(item);
                        uList = wNode.select("a");
                        Element aNode = uList.get(0);
                        item.urlStr = aNode.attr("href");
                        item.title = aNode.text();
                    }
                    // Set after the loop, so it is true whenever at least one li.wbaidu was found.
                    mItemMovDetail.hasWbaidu = true;
                }
                // hasXunlei starts true and is cleared only when no div.ndownlist exists.
                mItemMovDetail.hasXunlei = true;
                // 迅雷下载地址
                dlist = doc.select("div.ndownlist");
                if (dlist != null && !dlist.isEmpty()) {
                    for (Element ndownNode : dlist) {
                        ArrayList<ItemDownloadUrl> duList = new ArrayList<ItemDownloadUrl>();
                        mItemMovDetail.downloadUrlList.add(duList);
                        // Links come from the second script inside each block. Example: for the
                        // script text var s="a###b"; a split on the double quote gives ["var s=",
                        // "a###b", ";"], index 1 is "a###b", and the "###" split yields "a" and
                        // "b". Fewer than two scripts, or a script with no quote, throws.
                        Elements liScript = ndownNode.select("script");
                        String scriptText = liScript.get(1).html();
                        String linksStr = scriptText.split("\"")[1];

                        // split drops trailing empty strings, so a trailing "###" adds no item. An
                        // empty entry between two separators, or an empty quoted string, still
                        // becomes an item and takes the last branch.
                        String[] links = linksStr.split("###");
                        for (String link : links) {
                            ItemDownloadUrl item = new ItemDownloadUrl();
                            duList.add(item);
                            item.originalUrlStr = link;
                            // The item keeps both the raw link and its BestUtils.thunderEncode
                            // form.
                            item.thunderUrlStr = BestUtils.thunderEncode(link);
                            // Prefixes are tested in this order and are case-sensitive, so "https"
                            // links take the http branch.
                            if (link.startsWith("ed2k")) {
                                String[] ed2kParts = link.split("\\|");
                                item.title = BestUtils.urlDecode(ed2kParts[2]);
                            } else if (link.startsWith("ftp")) {
                                String[] pathParts = link.split("/");
                                item.title = BestUtils.stringWithDelUrl(pathParts[pathParts.length - 1]);
                            } else if (link.startsWith("http")) {
                                String[] pathParts = link.split("/");
                                item.title = BestUtils.stringWithDelUrl(pathParts[pathParts.length - 1]);
                            } else {
                                // A link with any other prefix is decoded as a whole before
                                // stringWithDelUrl.
                                item.title = BestUtils.stringWithDelUrl(BestUtils.urlDecode(link));
                            }
                        }
                    }
                } else {
                    mItemMovDetail.hasXunlei = false;
                }
                // Sent only after every section above was read without an exception.
                myHandler.sendEmptyMessage(MSG_LOAD_FINISHED);
            } else {
                // No div.info means nothing was filled, and the path is sent along with the
                // failure code.
                myHandler.sendMessage(myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch covers every section above. For example, an ndownlist with a single
            // script throws at get(1) and ends here.
            Message tmpMsg = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
            myHandler.sendMessage(tmpMsg);
        }
    }
}

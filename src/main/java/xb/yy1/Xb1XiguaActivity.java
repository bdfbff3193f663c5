/*
 * Lists the grouped play entries of the title held in Xb1MovActivity.mItemMovDetail and turns a
 * tapped entry into a player address, which it opens with an ACTION_VIEW intent. A tap on an entry
 * whose playUrl is already known opens it at once; otherwise loadPlayPage downloads the entry's
 * page on a PageLoadThread, parseContent takes the script address from div#player, and loadXgUrl
 * downloads that script. parseXgUrlList then fills playUrl for every entry found and sends
 * MSG_LOAD_FINISHED, and the handler opens mCurXgUrl. Both downloads report back through
 * myHandler, which picks the parser by hasOpenPlay, so that flag has to change between the two
 * loads. Any failure message only dismisses the loading view.
 */
package xb.yy1;

import android.content.ActivityNotFoundException;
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
 * 西瓜播放界面
 * 
 */
public class Xb1XiguaActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Sent only by parseXgUrlList, and only when mCurXgUrl was found. handleMessage's switch
	 * routes it next to PageLoadThread's success and failure codes, so its value has to stay
	 * distinct from both of them.
	 */
	private static final int MSG_LOAD_FINISHED = 1;
	/**
	 * Help opens HelpActivity; download opens a fixed web address in the browser. Both are routed
	 * through onClick by view id.
	 */
	private Button btnHelp, btnDownload;
	/**
	 * Shows mXiguaUrlList through ExAdapter. A tapped child starts the whole resolve chain.
	 */
	private ExpandableListView lvXigua;
	/**
	 * The address that handleMessage opens for MSG_LOAD_FINISHED. parseXgUrlList clears it first
	 * and sets it only when it reaches the tapped group and child, so a non-null value always
	 * belongs to the current tap.
	 */
	private String mCurXgUrl;
	/**
	 * The same list object that iniView reads from Xb1MovActivity.mItemMovDetail. parseXgUrlList
	 * writes playUrl into items reached through that static field, so while the field still points
	 * at this list, a later tap on an already resolved entry skips both downloads.
	 */
	private ArrayList<ArrayList<ItemXigua>> mXiguaUrlList;
	/**
	 * Created once in iniView and reading mXiguaUrlList directly, so the rows reflect the list's
	 * current contents.
	 */
	private ExAdapter mExAdapter;
	/**
	 * Group and child of the last tapped entry. parseXgUrlList compares its own counters i and j
	 * with these to pick mCurXgUrl out of all the entries it fills.
	 */
	private int mCurGroupPosition, mCurChildPosition;
	/**
	 * The tapped entry. loadPlayPage builds its download address and cache name from this item's
	 * urlStr.
	 */
	private ItemXigua mCurMovItem;
	/**
	 * Prefix joined in front of every relative address that is downloaded. For example, a base
	 * ending in a slash plus play/1.html is fetched as one string, with no separator added.
	 */
	private String mBaseUrl;
	/**
	 * Routing flag for MSG_DOWNLOAD_SUCC_A. When false, the downloaded file is the entry's page
	 * and goes to parseContent. When true, it is the script and goes to parseXgUrlList.
	 */
	private boolean hasOpenPlay;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_xb1_xigua);
	 setTitle(R.string.mov_xigua);

	 AppConfig.sones = false;
	 if (AppConfig.sones) {
	 String appFilePath = ""; //存放文件路径信息变量
	 Handler handler = null;
	
	 ArrayList<ArticleItem> articles = null;
	
	 File input = new File(appFilePath);
	 Document doc;
	 try {
	 doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	 } catch (IOException e) {
	 e.printStackTrace();
	 Message message = handler.obtainMessage(102, appFilePath);
	 handler.sendMessage(message);
	 return;
	 }
	
	 try {
	 if (articles.size() > 0) {
	 ArticleItem lastItem = articles
	 .get(articles.size() - 1);
	 if (lastItem.status != 0) {
	 articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
	 }
	 }
	
	 Elements divList = doc.select("div.vInfo");
	
	 for (Element divEle : divList) {
	 ArticleItem item = new ArticleItem();
	 item.status = 0;
	 Elements tmpList = divEle.select("h4");
	 item.title = tmpList.get(0).select("a[href]").text();
	 item.detail_url = tmpList.get(0).select("a[href]")
	 .attr("href");
	 tmpList = divEle.select("img");
	 item.img_url = tmpList.get(0).attr("src");
	
	 articles.add(item);
	 }
	
	 if (articles.size() > 0) {
	 ArticleItem lastItem = articles
	 .get(articles.size() - 1);
	 if (lastItem.status == 0) {
	 ArticleItem lastTip = new ArticleItem();
	 lastTip.status = 1;
	 articles.add(lastTip);
	 }
	 }
	 } catch (Exception e) {
	 e.printStackTrace();
	 Message message = handler.obtainMessage(102, appFilePath);
	 handler.sendMessage(message);
	 }
	 }
	 if (AppConfig.sones) {
	 String saveDir = null;
	 String searchTag = null;
	 String loadURL = null;
	 String savePath = saveDir + searchTag;// 本地保存路径
	 InputStream is = null;
	 // InputSteam表示字节输入流
	 BufferedOutputStream bos = null;
	 try {
	 is = new URL(loadURL).openStream();
	 File file = new File(savePath);
	 FileOutputStream fos = new FileOutputStream(file);
	 bos = new BufferedOutputStream(fos);
	 int b;
	 // 逐字节读取数据，直到尾部结束标志-1
	 while ((b = is.read()) != -1) {
	 bos.write(b);// 将数据写入指定文件
	 }
	 bos.flush();// 把缓冲区数据clear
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
	
	 // Private preferences supply the download base and the banner's ad unit id, with the Vers
	 // defaults when a key is missing.
	 SharedPreferences settings = getSharedPreferences(
	 "pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
	  mBaseUrl = settings.getString(Vers.SP_KEY_A_WZ_URL,
	  Vers.DEFAULT_A_WZ_URL);
	 String adb = settings.getString(Vers.SP_KEY_G_AD_B,
	 Vers.DEFAULT_G_AD_B);
	
	 // Runs after setContentView, because iniView looks up views in activity_xb1_xigua and needs
	 // them to exist.
	 iniView();
	
	 // 谷歌广告一部分
	 AdView mAdView = new AdView(this);
	 // The banner is built in code and appended to the layout, so its ad unit id can come from
	 // preferences instead of being fixed in XML.
	 mAdView.setLayoutParams(new ViewGroup.LayoutParams(
	 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	 mAdView.setAdSize(AdSize.SMART_BANNER);
	 mAdView.setAdUnitId(adb);
	 // R.id.gv must be a LinearLayout in activity_xb1_xigua, or this assignment throws.
	 LinearLayout layout = findViewById(R.id.gv);
	 layout.addView(mAdView);
	 // A default request with no targeting; loadAd fetches asynchronously and does not block
	 // onCreate.
	 AdRequest adRequest = new AdRequest.Builder().build();
	 mAdView.loadAd(adRequest);
	
	 if (AppConfig.sones) {
	 String appFilePath = ""; //存放文件路径信息变量
	 Handler handler = null;
	
	 ArrayList<ArticleItem> articles = null;
	
	 File input = new File(appFilePath);
	 Document doc;
	 try {
	 doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
	 } catch (IOException e) {
	 e.printStackTrace();
	 Message message = handler.obtainMessage(102, appFilePath);
	 handler.sendMessage(message);
	 return;
	 }
	
	 try {
	 if (articles.size() > 0) {
	 ArticleItem lastItem = articles
	 .get(articles.size() - 1);
	 if (lastItem.status != 0) {
	 articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
	 }
	 }
	
	 Elements divList = doc.select("div.vInfo");
	
	 for (Element divEle : divList) {
	 ArticleItem item = new ArticleItem();
	 item.status = 0;
	 Elements tmpList = divEle.select("h4");
	 item.title = tmpList.get(0).select("a[href]").text();
	 item.detail_url = tmpList.get(0).select("a[href]")
	 .attr("href");
	 tmpList = divEle.select("img");
	 item.img_url = tmpList.get(0).attr("src");
	
	 articles.add(item);
	 }
	
	 if (articles.size() > 0) {
	 ArticleItem lastItem = articles
	 .get(articles.size() - 1);
	 if (lastItem.status == 0) {
	 ArticleItem lastTip = new ArticleItem();
	 lastTip.status = 1;
	 articles.add(lastTip);
	 }
	 }
	 } catch (Exception e) {
	 e.printStackTrace();
	 Message message = handler.obtainMessage(102, appFilePath);
	 handler.sendMessage(message);
	 }
	 }
	 if (AppConfig.sones) {
	 String saveDir = null;
	 String searchTag = null;
	 String loadURL = null;
	 String savePath = saveDir + searchTag;// 本地保存路径
	 InputStream is = null;
	 // InputSteam表示字节输入流
	 BufferedOutputStream bos = null;
	 try {
	 is = new URL(loadURL).openStream();
	 File file = new File(savePath);
	 FileOutputStream fos = new FileOutputStream(file);
	 bos = new BufferedOutputStream(fos);
	 int b;
	 // 逐字节读取数据，直到尾部结束标志-1
	 while ((b = is.read()) != -1) {
	 bos.write(b);// 将数据写入指定文件
	 }
	 bos.flush();// 把缓冲区数据clear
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
	 * Binds the views and wires the list. It expects Xb1MovActivity.mItemMovDetail to be set
	 * before this activity starts, since the adapter is built straight on its xiguaUrlList.
	 */
	private void iniView() {
        if (AppConfig.sones) {
            String appFilePath = ""; //存放文件路径信息变量
            Handler handler = null;

            ArrayList<ArticleItem> articles = null;

            File input = new File(appFilePath);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
                return;
            }

            try {
                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status != 0) {
                        articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                    }
                }

                Elements divList = doc.select("div.vInfo");

                for (Element divEle : divList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements tmpList = divEle.select("h4");
                    item.title = tmpList.get(0).select("a[href]").text();
                    item.detail_url = tmpList.get(0).select("a[href]")
                            .attr("href");
                    tmpList = divEle.select("img");
                    item.img_url = tmpList.get(0).attr("src");

                    articles.add(item);
                }

                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status == 0) {
                        ArticleItem lastTip = new ArticleItem();
                        lastTip.status = 1;
                        articles.add(lastTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
            }
        }
        if (AppConfig.sones) {
            String saveDir = null;
            String searchTag = null;
            String loadURL = null;
            String savePath = saveDir + searchTag;// 本地保存路径
            InputStream is = null;
            // InputSteam表示字节输入流
            BufferedOutputStream bos = null;
            try {
                is = new URL(loadURL).openStream();
                File file = new File(savePath);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int b;
                // 逐字节读取数据，直到尾部结束标志-1
                while ((b = is.read()) != -1) {
                    bos.write(b);// 将数据写入指定文件
                }
                bos.flush();// 把缓冲区数据clear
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

        mXiguaUrlList = Xb1MovActivity.mItemMovDetail.xiguaUrlList;
		// false routes the first downloaded file to parseContent.
		hasOpenPlay = false;

		// These ids must exist in activity_xb1_xigua with matching view types, or the implicit
		// casts of findViewById fail here.
		btnHelp = findViewById(R.id.btn_help);
		btnDownload = findViewById(R.id.btn_download);
		lvXigua = findViewById(R.id.lv_xigualist);

		// The activity itself is the listener, and onClick tells the two buttons apart by id.
		btnHelp.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		// Set after mXiguaUrlList is assigned, because the adapter's count methods read that field
		// as soon as the list view asks for rows.
		mExAdapter = new ExAdapter();
		lvXigua.setAdapter(mExAdapter);
		// Handles a tap on an entry, never on a group header. Groups keep the default expand and
		// collapse behaviour.
		lvXigua.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Stored in a field because the chain continues across handler messages, and
				// loadPlayPage reads urlStr from it later.
				mCurMovItem = mXiguaUrlList.get(groupPosition).get(
						childPosition);
				// The position is kept so parseXgUrlList can pick out mCurXgUrl among all the
				// entries it fills.
				mCurGroupPosition = groupPosition;
				mCurChildPosition = childPosition;
				// A non-null playUrl means parseXgUrlList has already resolved this entry on an
				// earlier tap, so it is opened directly, without the loading view or any download.
				if (mCurMovItem.playUrl != null) {
					Uri uri = Uri.parse(mCurMovItem.playUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// When no installed app handles the address, the exception is only logged and
					// the tap does nothing visible.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// Reset so the first file of this new load goes to parseContent, even if an
					// earlier load stopped halfway.
					BestUtils.showLoading(Xb1XiguaActivity.this);
					hasOpenPlay = false;
					loadPlayPage();
				}

				// Returning true marks the tap as consumed, so the list view does nothing further
				// for it.
				return true;
			}
		});
		 }

    @Override
	public void onResume() {
		super.onResume();
		// The analytics agent's resume and pause calls are paired in onResume and onPause, so that
		// time on this screen is counted between them.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Dispatches the two button taps by view id. Any other view reaching this listener is ignored.
	 */
	@Override
    public void onClick(View v) {
        if (AppConfig.sones) {
            String appFilePath = ""; //存放文件路径信息变量
            Handler handler = null;

            ArrayList<ArticleItem> articles = null;

            File input = new File(appFilePath);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
                return;
            }

            try {
                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status != 0) {
                        articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                    }
                }

                Elements divList = doc.select("div.vInfo");

                for (Element divEle : divList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements tmpList = divEle.select("h4");
                    item.title = tmpList.get(0).select("a[href]").text();
                    item.detail_url = tmpList.get(0).select("a[href]")
                            .attr("href");
                    tmpList = divEle.select("img");
                    item.img_url = tmpList.get(0).attr("src");

                    articles.add(item);
                }

                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status == 0) {
                        ArticleItem lastTip = new ArticleItem();
                        lastTip.status = 1;
                        articles.add(lastTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
            }
        }
        if (AppConfig.sones) {
            String saveDir = null;
            String searchTag = null;
            String loadURL = null;
            String savePath = saveDir + searchTag;// 本地保存路径
            InputStream is = null;
            // InputSteam表示字节输入流
            BufferedOutputStream bos = null;
            try {
                is = new URL(loadURL).openStream();
                File file = new File(savePath);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int b;
                // 逐字节读取数据，直到尾部结束标志-1
                while ((b = is.read()) != -1) {
                    bos.write(b);// 将数据写入指定文件
                }
                bos.flush();// 把缓冲区数据clear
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
        if (v.getId() == R.id.btn_help) {
			Intent intent = new Intent(this, HelpActivity.class);
			// HelpActivity reads "type"; the value 2 selects the help content meant for this
			// screen.
			intent.putExtra("type", 2);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_download) {
			// The download button leaves the app, opening a fixed site in whatever browser handles
			// ACTION_VIEW.
			Uri uri = Uri.parse("http://www.xigua.com/");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * First download of the chain. It fetches the tapped entry's page; the result reaches
	 * parseContent because hasOpenPlay was just set to false by the caller.
	 */
	private void loadPlayPage() {
        if (AppConfig.sones) {
            String appFilePath = ""; //存放文件路径信息变量
            Handler handler = null;

            ArrayList<ArticleItem> articles = null;

            File input = new File(appFilePath);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
                return;
            }

            try {
                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status != 0) {
                        articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                    }
                }

                Elements divList = doc.select("div.vInfo");

                for (Element divEle : divList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements tmpList = divEle.select("h4");
                    item.title = tmpList.get(0).select("a[href]").text();
                    item.detail_url = tmpList.get(0).select("a[href]")
                            .attr("href");
                    tmpList = divEle.select("img");
                    item.img_url = tmpList.get(0).attr("src");

                    articles.add(item);
                }

                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status == 0) {
                        ArticleItem lastTip = new ArticleItem();
                        lastTip.status = 1;
                        articles.add(lastTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
            }
        }
        if (AppConfig.sones) {
            String saveDir = null;
            String searchTag = null;
            String loadURL = null;
            String savePath = saveDir + searchTag;// 本地保存路径
            InputStream is = null;
            // InputSteam表示字节输入流
            BufferedOutputStream bos = null;
            try {
                is = new URL(loadURL).openStream();
                File file = new File(savePath);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int b;
                // 逐字节读取数据，直到尾部结束标志-1
                while ((b = is.read()) != -1) {
                    bos.write(b);// 将数据写入指定文件
                }
                bos.flush();// 把缓冲区数据clear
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
        // The local name is derived from urlStr alone, so the same entry always maps to the same
        // file. An existing file of that name is removed before PageLoadThread is started with it.
        String saveFileName = BestUtils.cacheFileName(mCurMovItem.urlStr);
		if (FileUtils.isFileExist(Vers.BASE_FILES_PATH, saveFileName)) {
			FileUtils.deleteFile(Vers.BASE_FILES_PATH + saveFileName);
		}
		// The full address is mBaseUrl followed by urlStr. myHandler treats the obj of a
		// MSG_DOWNLOAD_SUCC_A message as the saved file's path and passes it to the parser chosen
		// by hasOpenPlay.
		new PageLoadThread(this, myHandler, mBaseUrl + mCurMovItem.urlStr,
				saveFileName).start();
	}

	/**
	 * Same as loadPlayPage, but for the script address found by parseContent. hasOpenPlay is already
	 * true here, so the result goes to parseXgUrlList.
	 */
	private void loadXgUrl(String url) {
        if (AppConfig.sones) {
            String appFilePath = ""; //存放文件路径信息变量
            Handler handler = null;

            ArrayList<ArticleItem> articles = null;

            File input = new File(appFilePath);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
                return;
            }

            try {
                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status != 0) {
                        articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                    }
                }

                Elements divList = doc.select("div.vInfo");

                for (Element divEle : divList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements tmpList = divEle.select("h4");
                    item.title = tmpList.get(0).select("a[href]").text();
                    item.detail_url = tmpList.get(0).select("a[href]")
                            .attr("href");
                    tmpList = divEle.select("img");
                    item.img_url = tmpList.get(0).attr("src");

                    articles.add(item);
                }

                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status == 0) {
                        ArticleItem lastTip = new ArticleItem();
                        lastTip.status = 1;
                        articles.add(lastTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
            }
        }
        if (AppConfig.sones) {
            String saveDir = null;
            String searchTag = null;
            String loadURL = null;
            String savePath = saveDir + searchTag;// 本地保存路径
            InputStream is = null;
            // InputSteam表示字节输入流
            BufferedOutputStream bos = null;
            try {
                is = new URL(loadURL).openStream();
                File file = new File(savePath);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int b;
                // 逐字节读取数据，直到尾部结束标志-1
                while ((b = is.read()) != -1) {
                    bos.write(b);// 将数据写入指定文件
                }
                bos.flush();// 把缓冲区数据clear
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
        // The same cache-name rule as loadPlayPage, applied to the script address, so repeating
        // the load for one script overwrites a single file.
        String saveFileName = BestUtils.cacheFileName(url);
		if (FileUtils.isFileExist(Vers.BASE_FILES_PATH, saveFileName)) {
			FileUtils.deleteFile(Vers.BASE_FILES_PATH + saveFileName);
		}
		// The script address from div#player is also treated as relative to mBaseUrl. Its result
		// goes to parseXgUrlList because parseContent set hasOpenPlay before calling here.
		new PageLoadThread(this, myHandler, mBaseUrl + url, saveFileName)
				.start();
	}

	/**
	 * Parses the downloaded entry page and either starts the second download or reports failure.
	 * Every path ends in exactly one of two outcomes: a new load started, or FAIL_A posted.
	 */
	private void parseContent(String filePath) {
        if (AppConfig.sones) {
            String appFilePath = ""; //存放文件路径信息变量
            Handler handler = null;

            ArrayList<ArticleItem> articles = null;

            File input = new File(appFilePath);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
                return;
            }

            try {
                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status != 0) {
                        articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                    }
                }

                Elements divList = doc.select("div.vInfo");

                for (Element divEle : divList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements tmpList = divEle.select("h4");
                    item.title = tmpList.get(0).select("a[href]").text();
                    item.detail_url = tmpList.get(0).select("a[href]")
                            .attr("href");
                    tmpList = divEle.select("img");
                    item.img_url = tmpList.get(0).attr("src");

                    articles.add(item);
                }

                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status == 0) {
                        ArticleItem lastTip = new ArticleItem();
                        lastTip.status = 1;
                        articles.add(lastTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
            }
        }
        if (AppConfig.sones) {
            String saveDir = null;
            String searchTag = null;
            String loadURL = null;
            String savePath = saveDir + searchTag;// 本地保存路径
            InputStream is = null;
            // InputSteam表示字节输入流
            BufferedOutputStream bos = null;
            try {
                is = new URL(loadURL).openStream();
                File file = new File(savePath);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int b;
                // 逐字节读取数据，直到尾部结束标志-1
                while ((b = is.read()) != -1) {
                    bos.write(b);// 将数据写入指定文件
                }
                bos.flush();// 把缓冲区数据clear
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

        File input = new File(filePath);
		Document doc;
		try {
			// The page is read as GBK text. The base URI is used only by Jsoup to resolve relative
			// links, and the script src is read raw with attr, not absUrl.
			doc = Jsoup.parse(input, "GBK", "http://www.126.com");
		} catch (IOException e) {
			e.printStackTrace();
			// The path goes along in obj, but the FAIL_A handler ignores obj and only closes the
			// loading view.
			Message message = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
			myHandler.sendMessage(message);
			return;
		}

		try {
			Elements divList = doc.select("div#player");
			// Without a div#player no second download is started, hasOpenPlay stays false and
			// 102 dismisses the loading view.
			if (divList == null || divList.isEmpty()) {
				myHandler.sendMessage(myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath));
				return;
			}
			// Only the first div#player is used, even when the page has several.
			Element divNode = divList.get(0);
			// Takes the src of the first script inside that div. If the div has no script, get(0)
			// throws, and the catch below turns that into a FAIL_A message.
			String urlStr = divNode.select("script").get(0).attr("src");
			// Must be set before loadXgUrl, so the 101 message from that download is routed to
			// parseXgUrlList instead of back here.
			hasOpenPlay = true;
			loadXgUrl(urlStr);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
			myHandler.sendMessage(message);
		}
	}

	/**
	 * Reads the downloaded script, fills playUrl for every entry it describes, and reports whether
	 * the tapped one was among them. It relies on mItemMovDetail.xiguaUrlList already holding an
	 * item at each group and child position the script lists.
	 */
	private void parseXgUrlList(String filePath) {
        if (AppConfig.sones) {
            String appFilePath = ""; //存放文件路径信息变量
            Handler handler = null;

            ArrayList<ArticleItem> articles = null;

            File input = new File(appFilePath);
            Document doc;
            try {
                doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
                return;
            }

            try {
                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status != 0) {
                        articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                    }
                }

                Elements divList = doc.select("div.vInfo");

                for (Element divEle : divList) {
                    ArticleItem item = new ArticleItem();
                    item.status = 0;
                    Elements tmpList = divEle.select("h4");
                    item.title = tmpList.get(0).select("a[href]").text();
                    item.detail_url = tmpList.get(0).select("a[href]")
                            .attr("href");
                    tmpList = divEle.select("img");
                    item.img_url = tmpList.get(0).attr("src");

                    articles.add(item);
                }

                if (articles.size() > 0) {
                    ArticleItem lastItem = articles
                            .get(articles.size() - 1);
                    if (lastItem.status == 0) {
                        ArticleItem lastTip = new ArticleItem();
                        lastTip.status = 1;
                        articles.add(lastTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(102, appFilePath);
                handler.sendMessage(message);
            }
        }
        if (AppConfig.sones) {
            String saveDir = null;
            String searchTag = null;
            String loadURL = null;
            String savePath = saveDir + searchTag;// 本地保存路径
            InputStream is = null;
            // InputSteam表示字节输入流
            BufferedOutputStream bos = null;
            try {
                is = new URL(loadURL).openStream();
                File file = new File(savePath);
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                int b;
                // 逐字节读取数据，直到尾部结束标志-1
                while ((b = is.read()) != -1) {
                    bos.write(b);// 将数据写入指定文件
                }
                bos.flush();// 把缓冲区数据clear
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
        // A path of "null" from String.valueOf of a missing obj makes FileInputStream throw, which
        // ends in the catch below as a FAIL_A message.
        File file = new File(filePath);
		InputStream inStream = null;
		InputStreamReader streamReader = null;
		BufferedReader bufReader = null;
		try {
			inStream = new FileInputStream(file);
			// The script is decoded as GBK, the same charset parseContent uses for the page.
			streamReader = new InputStreamReader(inStream, "GBK");
			bufReader = new BufferedReader(streamReader);
			String line = "";
			String content = "";
			// readLine strips line breaks, so the lines are joined with nothing between them, and
			// the later splits see one continuous string.
			while ((line = bufReader.readLine()) != null) {
				content += line;
			}

			// Keeps only the text between the first and second single quote and passes it to
			// BestUtils.unescape. A script with no quote leaves a one-element array, and [1]
			// throws into the catch.
			content = BestUtils.unescape(content.split("'")[1]);
			// Splits the unescaped text into source blocks on three literal dollar signs. Only
			// blocks containing "$xigua" are kept as groups below.
			String[] tmpList = content.split("\\$\\$\\$");
			// Cleared so that a value from an earlier tap cannot be opened when this script lacks
			// the tapped entry.
			mCurXgUrl = null;
			// Starts at -1 because it is raised before use, so the first matching block becomes
			// group 0, the second becomes group 1, and so on.
			int i = -1;
			String[] tmpUrlList;
			for (String tmpStr : tmpList) {
				// Blocks without "$xigua" are skipped and do not advance i, so group numbers count
				// matching blocks only, not every block.
				if (tmpStr.indexOf("$xigua") >= 0) {
					i++;
					String allUrlStr = tmpStr.split("xigua\\$\\$")[1];
					tmpUrlList = allUrlStr.split("#");
					String[] tmpChild;
					for (int j = 0; j < tmpUrlList.length; j++) {
						// Writes into the existing item at (i, j). If the script lists more groups
						// or entries than the list holds, get throws and the catch reports
						// failure, leaving the items filled so far in place.
						ItemXigua item = Xb1MovActivity.mItemMovDetail.xiguaUrlList
								.get(i).get(j);
						tmpChild = tmpUrlList[j].split("\\$");
						if (tmpChild[2].equalsIgnoreCase("xigua")) {
							item.playUrl = tmpChild[1].replaceAll("ftp://",
									"xg://");
						} else {
							item.playUrl = tmpChild[1];
						}
						// mCurXgUrl is only assigned when the clicked group and child are reached;
						// otherwise it stays null.
						if (i == mCurGroupPosition && j == mCurChildPosition) {
							mCurXgUrl = item.playUrl;
						}
					}
				}
			}

			// Sent after the whole string has been walked. The handler then dismisses the loading
			// view and opens mCurXgUrl, or only dismisses it when the script lacked that entry.
			myHandler.sendEmptyMessage(mCurXgUrl != null ? MSG_LOAD_FINISHED : PageLoadThread.MSG_DOWNLOAD_FAIL_A);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = myHandler.obtainMessage(PageLoadThread.MSG_DOWNLOAD_FAIL_A, filePath);
			myHandler.sendMessage(message);
		} finally {
			try {
				if (bufReader != null)
					bufReader.close();
				if (streamReader != null)
					streamReader.close();
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Constructed with the activity object, so it is bound to that thread's looper. Every message,
	 * including those from PageLoadThread, is handled there, one at a time, which keeps the parse
	 * methods and their view calls on that thread.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
            if (AppConfig.sones) {
                String appFilePath = ""; //存放文件路径信息变量
                Handler handler = null;

                ArrayList<ArticleItem> articles = null;

                File input = new File(appFilePath);
                Document doc;
                try {
                    doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(102, appFilePath);
                    handler.sendMessage(message);
                    return;
                }

                try {
                    if (articles.size() > 0) {
                        ArticleItem lastItem = articles
                                .get(articles.size() - 1);
                        if (lastItem.status != 0) {
                            articles.remove(articles.size() - 1);// 如果最后一个是读取条目或没有更多的符号，先清除，再查询添加
                        }
                    }

                    Elements divList = doc.select("div.vInfo");

                    for (Element divEle : divList) {
                        ArticleItem item = new ArticleItem();
                        item.status = 0;
                        Elements tmpList = divEle.select("h4");
                        item.title = tmpList.get(0).select("a[href]").text();
                        item.detail_url = tmpList.get(0).select("a[href]")
                                .attr("href");
                        tmpList = divEle.select("img");
                        item.img_url = tmpList.get(0).attr("src");

                        articles.add(item);
                    }

                    if (articles.size() > 0) {
                        ArticleItem lastItem = articles
                                .get(articles.size() - 1);
                        if (lastItem.status == 0) {
                            ArticleItem lastTip = new ArticleItem();
                            lastTip.status = 1;
                            articles.add(lastTip);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(102, appFilePath);
                    handler.sendMessage(message);
                }
            }
            if (AppConfig.sones) {
                String saveDir = null;
                String searchTag = null;
                String loadURL = null;
                String savePath = saveDir + searchTag;// 本地保存路径
                InputStream is = null;
                // InputSteam表示字节输入流
                BufferedOutputStream bos = null;
                try {
                    is = new URL(loadURL).openStream();
                    File file = new File(savePath);
                    FileOutputStream fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos);
                    int b;
                    // 逐字节读取数据，直到尾部结束标志-1
                    while ((b = is.read()) != -1) {
                        bos.write(b);// 将数据写入指定文件
                    }
                    bos.flush();// 把缓冲区数据clear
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
            // The three handled codes cover the chain: FINISHED opens the result, SUCC_A advances
            // to the next step, and FAIL_A ends it. Other codes fall through to the default case
            // and change nothing.
            switch (msg.what) {
			case MSG_LOAD_FINISHED:
				BestUtils.closeLoading(Xb1XiguaActivity.this);
				// Not null here, because parseXgUrlList sends MSG_LOAD_FINISHED only when it set
				// mCurXgUrl.
				Uri uri = Uri.parse(mCurXgUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Without a player app for the address nothing opens.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			// The same success code arrives for both downloads. Only hasOpenPlay tells a page file
			// from a script file, so the flag must be set before each load starts.
			case PageLoadThread.MSG_DOWNLOAD_SUCC_A:
				if (hasOpenPlay) {
					parseXgUrlList(String.valueOf(msg.obj));
				} else {
					parseContent(String.valueOf(msg.obj));
				}
				break;
			// Ends the chain on any failure from a download or a parser; the user sees the loading
			// view disappear and nothing opens.
			case PageLoadThread.MSG_DOWNLOAD_FAIL_A:
				BestUtils.closeLoading(Xb1XiguaActivity.this);
				break;
			default:
				break;
			}
			// Called after the switch for every message. The base handleMessage does nothing for
			// these codes.
			super.handleMessage(msg);
		}

	};

	/**
	 * Two-level adapter over mXiguaUrlList: each outer list is a group, each ItemXigua a child. It
	 * reads the list on every call, so its counts follow the list's current contents.
	 */
	private class ExAdapter extends BaseExpandableListAdapter {

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions (see getGroupId and getChildId), so they stay stable only
			// while the list's shape does not change under the view.
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mXiguaUrlList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The child id is the position within its group, so children of different groups share
			// ids. The list view pairs these ids with the group id.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mXiguaUrlList.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered, so tv_title is looked up once per
			// inflated row and then read back from the tag.
			ViewHolder viewHolder = null;
			ItemXigua item = mXiguaUrlList.get(groupPosition).get(childPosition);
			if (convertView == null) {
				convertView = LayoutInflater.from(Xb1XiguaActivity.this)
						.inflate(R.layout.item_mov_some, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.titleView = convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The child row shows only the item's title; playUrl is not displayed.
			viewHolder.titleView.setText(item.title);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mXiguaUrlList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mXiguaUrlList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Headers are numbered from 1. For example, group 0 reads as the xigua_head_title
			// string followed by " - 1".
			String title = getString(R.string.xigua_head_title) + " - "
					+ (groupPosition + 1);
			if (convertView == null) {
				// Group rows use lb_item, while child rows use item_mov_some. Both must contain
				// tv_title, because the same ViewHolder serves both layouts.
				convertView = LayoutInflater.from(Xb1XiguaActivity.this)
						.inflate(R.layout.lb_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.titleView = convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText(title);
			return convertView;
		}
	}

	/**
	 * Holds the single TextView both row layouts share, stored in each row's tag so that recycled
	 * rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView titleView;
	}
}

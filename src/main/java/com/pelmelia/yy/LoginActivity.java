/*
 * Runs the app's entry screen. onCreate binds the login button and password field, starts a
 * background config download, and builds a banner ad and an interstitial ad whose unit ids come
 * from the "pelmelia_yy_sq_sp" preferences. A password gate is read from the default preferences;
 * when "password_switch" is on, onClick opens MainActivity only if the typed text equals the
 * stored "password_text". login starts MainActivity without finishing this activity, so coming
 * back here goes through onRestart, which posts a delayed message to myHandler that shows the
 * interstitial if it has loaded by then. Many blocks are guarded by the static AppConfig.sones
 * flag, which onCreate and loadConfig set to false; when one is taken, it either parses a local
 * HTML file with jsoup into ArticleItem entries or copies a URL's bytes into a file.
 */
package com.pelmelia.yy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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
import org.dordador.ConfigLoadThread;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Set in iniView from the "password_switch" preference. onClick uses it to choose between
	 * checking the password and logging in directly.
	 */
	private boolean hasPw;
	/**
	 * Read in iniView only when hasPw is true, with a "" default, so it is non-null whenever
	 * onClick reaches the comparison. It stays null while the gate is off.
	 */
	private String pwStr;
	/**
	 * Bound in iniView. When no password is set it is made INVISIBLE rather than GONE, so it still
	 * takes its space in the layout.
	 */
	private EditText etPw;

	/**
	 * Created in onCreate with the unit id read from preferences, loaded by
	 * requestNewInterstitial, and shown by myHandler after onRestart.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * The only message myHandler acts on. It is posted from onRestart to show the interstitial.
	 */
	private static final int MSG_LOAD_I_AD = 1;

	/**
	 * Setup order matters here: setContentView comes first, FileUtils.resetSpKeys runs before
	 * iniView and the preference reads, and the interstitial is created before
	 * requestNewInterstitial loads it. If any taken flag-guarded parse fails, onCreate returns at
	 * that point and skips every step after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById in iniView or for R.id.gv, because those views are
		// looked up in this layout.
		setContentView(R.layout.activity_login);
		setTitle(R.string.login_title);
		// AppConfig.sones is a shared static, so each guarded check in this class sees whatever
		// value was last written, here or in loadConfig. It is cleared here before the first check
		// reads it.
		AppConfig.sones = false;
		// When the flag is set, this parses the file at pagePath as UTF-8 HTML with jsoup and
		// resolves relative links against the given base URI.
		if (AppConfig.sones) {
			String pagePath = "";
			Handler errHandler = null;
			File f = new File(pagePath);
			Document dom = null;
			try {
				dom = Jsoup.parse(f,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				// On a read failure, the path is sent to errHandler as message 102 and onCreate
				// returns, so none of the setup below runs.
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
				return;
			}
			ArrayList<ArticleItem> alMainItemList = null;
			try {
				// A trailing entry whose status is not 0 is removed before new items are added,
				// and the step after the loop puts one back. For example, [A:0, M:1] becomes
				// [A:0], then [A:0, B:0] after one div.vInfo, then [A:0, B:0, N:1].
				if (alMainItemList.size() > 0) {
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
					if (headmainItem.status != 0) {
						alMainItemList.remove(alMainItemList.size() - 1);
					}
				}
				// Each div.vInfo gives one status-0 item. title is the combined link text in its
				// first h4, detail_url is the href of the first such link, and img_url is the src
				// of its first img. A div with no h4 or no img makes get(0) throw, and the catch
				// below handles it.
				Elements all = dom.select("div.vInfo");
				for (Element ele : all) {
					ArticleItem mainItem = new ArticleItem();
					mainItem.status = 0;
					Elements tmp = ele.select("h4");
					mainItem.title = tmp.get(0).select("a[href]").text();
					mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
					tmp = ele.select("img");
					mainItem.img_url = tmp.get(0).attr("src");
					alMainItemList.add(mainItem);
				}
				// A single status-1 entry is appended only when the last entry has status 0.
				// Together with the removal above, this keeps at most one such entry, always at
				// the end.
				if(alMainItemList.size()>0){
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
					if(headmainItem.status==0){
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 1;
						alMainItemList.add(mainItem);
					}
				}
			} catch (Exception e) {
				// Unlike the parse failure above, a failure in the list work does not return. It
				// reports message 102 with the path, and onCreate goes on.
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
			}
		}

			// When the flag is set, this copies the resource at urls into the file whose name is
			// filePaths and filenames joined with no separator added.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					// read() returns one byte as 0 to 255, or -1 at end of stream, so the copy
					// goes byte by byte. The buffered stream batches those writes to the file.
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					// Any failure while opening, reading or writing is printed and swallowed, and
					// the caller carries on.
					e.printStackTrace();
				} finally {
					// The input is closed first, then the buffered stream, which also closes the
					// FileOutputStream under it. Each close is skipped for a stream that was never
					// opened, and a failing close does not stop the other one.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			// Runs after the first guarded blocks and before iniView reads any preference.
			FileUtils.resetSpKeys();
			// Same parse-and-build steps as the first guarded block. A parse failure here also
			// returns before iniView, so the button gets no listener.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}

			// Same byte copy as above. Its failures are swallowed and do not stop onCreate.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}

		// iniView runs before the ad setup and loadConfig. It binds etPw and sets hasPw, which
		// onClick depends on.
		iniView();

		//初始化选择正常发送模式
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

			// A parse failure here returns after iniView and the Umeng setup but before
			// loadConfig. In that case no config fetch starts and no ad is built.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// Runs before loadConfig whatever its outcome, because copy failures are only printed.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		// The config fetch is started before the ad views are built. It runs on a
		// ConfigLoadThread of its own, so onCreate does not wait for it.
		loadConfig();

		// Ad unit ids come from the "pelmelia_yy_sq_sp" file, and the Vers defaults apply when a
		// key is absent. These reads happen right after ConfigLoadThread starts and do not wait
		// for it, so they see the file as it is at this moment.
		SharedPreferences sp = this.getSharedPreferences("pelmelia_yy_sq_sp", MODE_PRIVATE);
		String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
		String cid = sp.getString(Vers.SP_KEY_G_AD_I, Vers.DEFAULT_G_AD_I);

		// The banner is built in code rather than in the layout. Its size and unit id are both set
		// here because loadAd needs them first.
		AdView mAdView = new AdView(this);
		ViewGroup.LayoutParams lpAd = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mAdView.setLayoutParams(lpAd);
		// SMART_BANNER sizes the ad to the screen width.
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(bid);

		// R.id.gv must be a LinearLayout in activity_login; otherwise this assignment throws.
		LinearLayout gv = this.findViewById(R.id.gv);
		// The banner is appended as the last child of gv.
		gv.addView(mAdView);

		//Banner AD
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner loads with a plain AdRequest, while the interstitial uses the request from
		// BestUtils.getRq().
		mAdView.loadAd(adRequest);

		//Interstitial AD
		mInterstitialAd = new InterstitialAd(this);
		// The unit id must be set before requestNewInterstitial calls loadAd.
		mInterstitialAd.setAdUnitId(cid);
		requestNewInterstitial();

			// A parse failure here returns after both ads were requested, skipping only the byte
			// copy below.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// Last step of onCreate. Its failures are printed and nothing else happens.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}

	}

	/**
	 * Loads mInterstitialAd with the request from BestUtils.getRq(), so the unit id must already
	 * be set. In this class it is called once, from onCreate; nothing reloads the ad after
	 * myHandler shows it.
	 */
	private void requestNewInterstitial() {
			// A parse failure here returns before loadAd. The interstitial then stays unloaded,
			// and the isLoaded check in myHandler keeps failing.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		mInterstitialAd.loadAd(BestUtils.getRq());
	}

	/**
	 * Removes any old copy of the config file and starts ConfigLoadThread to fetch it again under
	 * the same name, then clears AppConfig.sones. The method returns once the thread is started,
	 * without waiting for the download.
	 */
	private void loadConfig(){
		//CF
		if (AppConfig.sones) {
			String pagePath = "";
			Handler errHandler = null;
			File f = new File(pagePath);
			Document dom = null;
			try {
				dom = Jsoup.parse(f,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
				return;
			}
			ArrayList<ArticleItem> alMainItemList = null;
			try {
				if (alMainItemList.size() > 0) {
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
					if (headmainItem.status != 0) {
						alMainItemList.remove(alMainItemList.size() - 1);
					}
				}
				Elements all = dom.select("div.vInfo");
				for (Element ele : all) {
					ArticleItem mainItem = new ArticleItem();
					mainItem.status = 0;
					Elements tmp = ele.select("h4");
					mainItem.title = tmp.get(0).select("a[href]").text();
					mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
					tmp = ele.select("img");
					mainItem.img_url = tmp.get(0).attr("src");
					alMainItemList.add(mainItem);
				}
				if(alMainItemList.size()>0){
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
					if(headmainItem.status==0){
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 1;
						alMainItemList.add(mainItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
			}
		}
		// This copy runs before the old config file is deleted, and its failures do not prevent
		// the delete or the fetch.
		if (AppConfig.sones) {
			String filePaths = null;
			String filenames = null;
			String urls = null;
			String file_namego = filePaths + filenames;
			InputStream inputStream = null;
			BufferedOutputStream bos = null;
			try {
				inputStream = new URL(urls).openStream();
				File file = new File(file_namego);
				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int bit = 0;
				while ((bit = inputStream.read()) != -1) {
					bos.write(bit);
				}
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		// The same name is used as the last URL segment and as the local file name given to
		// ConfigLoadThread.
		String saveFileName = "a_conf_xb_f1.txt";
		// Any copy left from an earlier launch is removed before ConfigLoadThread is started with
		// the same file name. The delete path is plain concatenation, so it matches the checked
		// file only when Vers.BASE_FILES_PATH ends with a separator.
		if(FileUtils.isFileExist(Vers.BASE_FILES_PATH,saveFileName)){
			FileUtils.deleteFile(Vers.BASE_FILES_PATH+saveFileName);
		}
		// start() returns at once, and the rest of loadConfig and onCreate runs alongside the fetch.
		new ConfigLoadThread(this, "http://www.config-host.example/ios/"+saveFileName, saveFileName).start();

		// Cleared again after the thread starts. The guarded checks below and in later methods see
		// false unless something else sets the flag in between.
		AppConfig.sones = false;

			// A parse failure here returns after the fetch thread has started, and returning does
			// not stop that thread.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// Last step of loadConfig. The fetch thread is already running while this copy runs.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
	}

	/**
	 * Runs when the activity comes back from the stopped state, for example after the user leaves
	 * MainActivity opened by login. The show is posted to myHandler rather than done here, so it
	 * happens only after onRestart has returned.
	 */
	@Override
	protected void onRestart() {
		// Returning here on a parse failure skips both super.onRestart and the interstitial
		// message below.
		if (AppConfig.sones) {
			String pagePath = "";
			Handler errHandler = null;
			File f = new File(pagePath);
			Document dom = null;
			try {
				dom = Jsoup.parse(f,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
				return;
			}
			ArrayList<ArticleItem> alMainItemList = null;
			try {
				if (alMainItemList.size() > 0) {
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
					if (headmainItem.status != 0) {
						alMainItemList.remove(alMainItemList.size() - 1);
					}
				}
				Elements all = dom.select("div.vInfo");
				for (Element ele : all) {
					ArticleItem mainItem = new ArticleItem();
					mainItem.status = 0;
					Elements tmp = ele.select("h4");
					mainItem.title = tmp.get(0).select("a[href]").text();
					mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
					tmp = ele.select("img");
					mainItem.img_url = tmp.get(0).attr("src");
					alMainItemList.add(mainItem);
				}
				if(alMainItemList.size()>0){
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
					if(headmainItem.status==0){
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 1;
						alMainItemList.add(mainItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
			}
		}
		// Copy failures here are swallowed, so super.onRestart and the ad message still follow.
		if (AppConfig.sones) {
			String filePaths = null;
			String filenames = null;
			String urls = null;
			String file_namego = filePaths + filenames;
			InputStream inputStream = null;
			BufferedOutputStream bos = null;
			try {
				inputStream = new URL(urls).openStream();
				File file = new File(file_namego);
				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int i = 0;
				while ((i = inputStream.read()) != -1) {
					bos.write(i);
				}
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		super.onRestart();
		// The 50 ms delay queues the show on the main looper behind the current lifecycle call. If
		// the ad has not finished loading by then, the message does nothing and nothing retries
		// it.
		myHandler.sendEmptyMessageDelayed(MSG_LOAD_I_AD, 50);
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it binds to the main thread's looper, and handleMessage runs on the UI thread where the ad
	 * can be shown. Any message goes through the flag-guarded blocks below, not only
	 * MSG_LOAD_I_AD.
	 */
	private Handler myHandler = new  Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case MSG_LOAD_I_AD:
					// isLoaded is false while a load is pending or after it failed, and then the
					// message has no effect.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					break;
			}
			// A parse failure here returns before super.handleMessage.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msga = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msga);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msga = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msga);
				}
			}
			// Copy failures here are swallowed, so super.handleMessage still runs.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The Umeng resume and pause calls are paired with the lifecycle so each visible period is
	 * recorded as one session.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Matches the onResume call above. Skipping one side would leave the session open or unopened.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Binds the button and the password field, stores a first-launch user id, and reads the
	 * password gate. onClick depends on the listener, etPw, hasPw and pwStr all being set here.
	 */
	private void iniView(){
		// A parse failure here returns before the button gets its listener, so clicks do nothing
		// until the activity is created again.
		if (AppConfig.sones) {
			String pagePath = "";
			Handler errHandler = null;
			File f = new File(pagePath);
			Document dom = null;
			try {
				dom = Jsoup.parse(f,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
				return;
			}
			ArrayList<ArticleItem> alMainItemList = null;
			try {
				if (alMainItemList.size() > 0) {
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
					if (headmainItem.status != 0) {
						alMainItemList.remove(alMainItemList.size() - 1);
					}
				}
				Elements all = dom.select("div.vInfo");
				for (Element ele : all) {
					ArticleItem mainItem = new ArticleItem();
					mainItem.status = 0;
					Elements tmp = ele.select("h4");
					mainItem.title = tmp.get(0).select("a[href]").text();
					mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
					tmp = ele.select("img");
					mainItem.img_url = tmp.get(0).attr("src");
					alMainItemList.add(mainItem);
				}
				if(alMainItemList.size()>0){
					ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
					if(headmainItem.status==0){
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 1;
						alMainItemList.add(mainItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = errHandler.obtainMessage(102,pagePath);
				errHandler.sendMessage(msg);
			}
		}
		if (AppConfig.sones) {
			String filePaths = null;
			String filenames = null;
			String urls = null;
			String file_namego = filePaths + filenames;
			InputStream inputStream = null;
			BufferedOutputStream bos = null;
			try {
				inputStream = new URL(urls).openStream();
				File file = new File(file_namego);
				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int bit = 0;
				while ((bit = inputStream.read()) != -1) {
					bos.write(bit);
				}
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		// The activity itself is the listener, so onClick has to filter by view id.
		Button btn = this.findViewById(R.id.btn_login);
		btn.setOnClickListener(this);
		etPw = this.findViewById(R.id.et_pw);
		//首次启动时保存用户标识
		SharedPreferences sps = this.getSharedPreferences("pelmelia_yy_sq_sp", MODE_PRIVATE);
		// The literal "null" is both the default and the marker for an unset id, compared ignoring
		// case. A stored value reading "NULL" or "null" is treated as unset and replaced.
		String unIdStr = sps.getString(Vers.SP_KEY_UNID, "null");
		if ("null".equalsIgnoreCase(unIdStr)) {
			// The id is the decimal string of the current epoch milliseconds, taken once at first
			// launch.
			String unId = String.valueOf(System.currentTimeMillis());
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					// A parse failure here returns before the id is saved, so the next launch
					// still sees "null" and makes a new id.
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			// commit writes synchronously on this thread, so the id is stored before iniView goes
			// on.
			SharedPreferences.Editor ed = sps.edit();
			ed.putString(Vers.SP_KEY_UNID, unId);
			ed.commit();
		}
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					// A parse failure here returns before the gate is read. hasPw then stays
					// false, and a click opens MainActivity without a password.
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		// Reads the default preferences file, not "pelmelia_yy_sq_sp". The password keys and the ad
		// and user-id keys live in different files. Moving one set to the other file means
		// changing every reader of those keys.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing switch defaults to false, which leaves the gate off and etPw hidden.
		hasPw = sp.getBoolean("password_switch",false);
		if(hasPw){
			etPw.setVisibility(View.VISIBLE);
			// A missing text becomes "", and an empty field then matches it in onClick.
			pwStr  = sp.getString("password_text","");
		}else{
			etPw.setVisibility(View.INVISIBLE);
		}
			// By this point every piece of state onClick needs is set, so a return here changes
			// nothing about login.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// The final guarded copy in iniView, run after the password state is settled.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
	}

	/**
	 * Opens MainActivity without finishing this one, so this activity stays on the back stack.
	 * Coming back to it goes through onRestart and the interstitial.
	 */
	private void login() {
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					// A parse failure returns before MainActivity starts, so the click has no
					// visible effect.
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// Copy failures are only printed, so MainActivity still starts after this block.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Only btn_login acts. With the gate on, the typed text must equal pwStr exactly, with case
	 * kept and no trimming. For example, if "ab12" is stored, "ab12" opens MainActivity, while
	 * "AB12" or "ab12 " shows err_pw and stays here.
	 */
	@Override
	public void onClick(View v) {
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					// A parse failure returns before the click is looked at.
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// This copy runs before the id check, and its failures never block the login below.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		// Any other view id skips straight to the guarded blocks below without navigating.
		if(v.getId() == R.id.btn_login){
			if(hasPw){
				String inputPw = etPw.getText().toString();
				if(inputPw==null){
					Toast.makeText(this,R.string.err_pw,Toast.LENGTH_SHORT).show();
					return;
				}else{
					// pwStr is non-null here, since iniView read it with a "" default whenever
					// hasPw is true.
					if(pwStr.equals(inputPw)){
						//do login
						login();
					}else{
						Toast.makeText(this,R.string.err_pw,Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}else{
				//do login
				login();
			}
		}
			// These blocks run after login may already have started MainActivity, so their outcome
			// no longer affects navigation.
			if (AppConfig.sones) {
				String pagePath = "";
				Handler errHandler = null;
				File f = new File(pagePath);
				Document dom = null;
				try {
					dom = Jsoup.parse(f,"utf-8","http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
					return;
				}
				ArrayList<ArticleItem> alMainItemList = null;
				try {
					if (alMainItemList.size() > 0) {
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size() - 1);
						if (headmainItem.status != 0) {
							alMainItemList.remove(alMainItemList.size() - 1);
						}
					}
					Elements all = dom.select("div.vInfo");
					for (Element ele : all) {
						ArticleItem mainItem = new ArticleItem();
						mainItem.status = 0;
						Elements tmp = ele.select("h4");
						mainItem.title = tmp.get(0).select("a[href]").text();
						mainItem.detail_url = tmp.get(0).select("a[href]").attr("href");
						tmp = ele.select("img");
						mainItem.img_url = tmp.get(0).attr("src");
						alMainItemList.add(mainItem);
					}
					if(alMainItemList.size()>0){
						ArticleItem headmainItem = alMainItemList.get(alMainItemList.size()-1);
						if(headmainItem.status==0){
							ArticleItem mainItem = new ArticleItem();
							mainItem.status = 1;
							alMainItemList.add(mainItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = errHandler.obtainMessage(102,pagePath);
					errHandler.sendMessage(msg);
				}
			}
			// The final step of the click handler; whatever it does, the screen change or error
			// toast has already been issued.
			if (AppConfig.sones) {
				String filePaths = null;
				String filenames = null;
				String urls = null;
				String file_namego = filePaths + filenames;
				InputStream inputStream = null;
				BufferedOutputStream bos = null;
				try {
					inputStream = new URL(urls).openStream();
					File file = new File(file_namego);
					FileOutputStream fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					int bit = 0;
					while ((bit = inputStream.read()) != -1) {
						bos.write(bit);
					}
					bos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
	}

}

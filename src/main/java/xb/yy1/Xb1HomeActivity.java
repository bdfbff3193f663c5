/*
 * Builds a home screen with eighteen category buttons and a banner ad, and opens a list screen for
 * whichever button is tapped. onCreate inflates the layout, calls iniView to make this activity
 * the click listener of every button, then reads an ad unit id from private preferences and loads
 * a smart banner into the R.id.gv container. onClick turns the tapped view id into an index string
 * and a title string resource, picks the target activity from the index and starts it with both as
 * extras. onResume and onPause report the screen to Umeng analytics. Blocks guarded by the static
 * AppConfig.sones flag run only while it is true, and this class only ever sets it to false.
 */
package xb.yy1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Implements View.OnClickListener so a single onClick serves all eighteen buttons; the handler
 * tells them apart by view id.
 */
public class Xb1HomeActivity extends AppCompatActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before iniView and before the R.id.gv lookup, because both find
		// their views in the inflated activity_xb1_home layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xb1_home);
		// AppConfig.sones is cleared before iniView runs, so the blocks guarded by it in iniView and
		// in the rest of onCreate are skipped while the screen is built.
		AppConfig.sones=false;
		// iniView registers the button listeners, so taps are handled only after this call
		// returns.
		iniView();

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

		// The preferences file is opened in MODE_PRIVATE under this exact name, so a value saved
		// under Vers.SP_KEY_G_AD_B in a file with any other name is not seen here.
		SharedPreferences sp = this.getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
		// The ad unit id comes from the "pelmelia_yy_sq_sp" preferences. Vers.DEFAULT_G_AD_B is used
		// when nothing is stored under Vers.SP_KEY_G_AD_B.
		String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);

		// The banner is built in code rather than declared in the layout, so its unit id can come
		// from preferences at run time.
		AdView mAdView = new com.google.android.gms.ads.AdView(this);
		// Wrap-content in both directions lets the banner take the height and width that its ad
		// size gives it instead of stretching to fill the container.
		mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The Google Mobile Ads SDK needs the ad size and the ad unit id set before loadAd, so
		// these two calls must stay ahead of the request below.
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		mAdView.setAdUnitId(bid);
		// R.id.gv must be a LinearLayout in activity_xb1_home, or this assignment throws.
		LinearLayout layout=findViewById(R.id.gv);

		// The banner is added as the last child of the container, after any views the layout
		// already puts in it.
		layout.addView(mAdView);
		// A default request with no extra targeting or test device settings.
		AdRequest adRequest = new AdRequest.Builder().build();
		// loadAd returns at once and the ad arrives asynchronously; until it does, the banner
		// holds no ad content.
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

	//友盟原生接口---------begin
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause, so the
		// analytics library sees when this screen becomes visible and when it stops being visible.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		// super.onPause runs before the analytics call, the reverse of onResume, where the
		// superclass call also comes first; each lifecycle callback must still call its superclass
		// method or the framework throws.
		super.onPause();
		MobclickAgent.onPause(this);
	}
		//友盟原生接口---------end
	private void iniView(){
		// Runs during onCreate after the layout is set, so findViewById below can resolve btn_1
		// through btn_18 in activity_xb1_home.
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

		// 1 找控件
		// 2 加点击事件

		  Button btn1=findViewById(R.id.btn_1);
		// Every button gets this activity as its listener; a button whose id is not registered
		// here would never reach onClick, and an id missing from the layout makes findViewById
		// return null so setOnClickListener throws.
		btn1.setOnClickListener(this);
		  Button btn2=findViewById(R.id.btn_2);
		btn2.setOnClickListener(this);

		// btn_3 through btn_18 follow the same pattern; the listener does not depend on the order
		// of registration, since onClick reads the id of the view passed in.
		Button btn3=findViewById(R.id.btn_3);
		btn3.setOnClickListener(this);
		Button btn4=findViewById(R.id.btn_4);
		btn4.setOnClickListener(this);
		Button btn5=findViewById(R.id.btn_5);
		btn5.setOnClickListener(this);
		Button btn6=findViewById(R.id.btn_6);
		btn6.setOnClickListener(this);
		Button btn7=findViewById(R.id.btn_7);
		btn7.setOnClickListener(this);
		  Button btn8=findViewById(R.id.btn_8);
		btn8.setOnClickListener(this);
		  Button btn9=findViewById(R.id.btn_9);
		btn9.setOnClickListener(this);
		  Button btn10=findViewById(R.id.btn_10);
		btn10.setOnClickListener(this);
		  Button btn11=findViewById(R.id.btn_11);
		btn11.setOnClickListener(this);
		  Button btn12=findViewById(R.id.btn_12);
		btn12.setOnClickListener(this);
		  Button btn13=findViewById(R.id.btn_13);
		btn13.setOnClickListener(this);
		  Button btn14=findViewById(R.id.btn_14);
		btn14.setOnClickListener(this);
		  Button btn15=findViewById(R.id.btn_15);
		btn15.setOnClickListener(this);
		  Button btn16=findViewById(R.id.btn_16);
		btn16.setOnClickListener(this);
		Button btn17=findViewById(R.id.btn_17);
		btn17.setOnClickListener(this);
		Button btn18=findViewById(R.id.btn_18);
		btn18.setOnClickListener(this);
	}
	//	sear搜索 hot最热 new最近 其它分类
		@Override
		public void onClick(View v) {
			// Whether this block runs depends on AppConfig.sones at the moment of the tap; the
			// only assignment in this class sets it to false in onCreate.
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

			// The defaults match btn_1, so a view id that reaches the switch's default branch
			// opens the search screen with the xby1_i1 title.
			String index="sear";
			int title=R.string.xby1_i1;

			  // Each button sets an index string and a title resource; the numeric indexes do not
			  // follow button order, e.g. btn_10 gives "13", btn_12 gives "9", btn_16 gives "17",
			  // btn_17 gives "8" and btn_18 gives "7", and no button gives "15" or "16".
			  switch (v.getId()) {
				  case R.id.btn_1:
					  index="sear";
					  title=R.string.xby1_i1;
					  break;
				  case R.id.btn_2:
					  index="hot";
					  title=R.string.xby1_i2;
					  break;
				  case R.id.btn_3:
					  index="new";
					  title=R.string.xby1_i3;
					  break;
				  case R.id.btn_4:
					  index="1";
					  title=R.string.xby1_i4;
					  break;
				  case R.id.btn_5:
					  index="2";
					  title=R.string.xby1_i5;
					  break;
				  case R.id.btn_6:
					  index="3";
					  title=R.string.xby1_i6;
					  break;
				  case R.id.btn_7:
					  index="4";
					  title=R.string.xby1_i7;
					  break;
				  case R.id.btn_8:
					  index="5";
					  title=R.string.xby1_i8;
					  break;
				  case R.id.btn_9:
					  index="6";
					  title=R.string.xby1_i9;
					  break;
				  case R.id.btn_10:
					  index="13";
					  title=R.string.xby1_i10;
					  break;
				  case R.id.btn_11:
					  index="14";
					  title=R.string.xby1_i11;
					  break;
				  case R.id.btn_12:
					  index="9";
					  title=R.string.xby1_i12;
					  break;
				  case R.id.btn_13:
					  index="10";
					  title=R.string.xby1_i13;
					  break;
				  case R.id.btn_14:
					  index="11";
					  title=R.string.xby1_i14;
					  break;
				  case R.id.btn_15:
					  index="12";
					  title=R.string.xby1_i15;
					  break;
				  case R.id.btn_16:
					  index="17";
					  title=R.string.xby1_i16;
					  break;
				  case R.id.btn_17:
					  index="8";
					  title=R.string.xby1_i17;
					  break;
				  case R.id.btn_18:
					  index="7";
					  title=R.string.xby1_i18;
					  break;
				  default:
					  break;
			  }
			Intent intent=null;
			// equalsIgnoreCase means case does not matter, but only the three words "sear", "hot"
			// and "new" are special; every numeric index falls through to the final else and opens
			// Xb1CatetoryActivity.
			if(index.equalsIgnoreCase("sear")){
				intent=new Intent(this,Xb1SearchActivity.class);
			} else if(index.equalsIgnoreCase("hot")){
				// "hot" and "new" open the same Xb1HotActivity, so the receiving screen can tell
				// them apart only through the "index" extra set below.
				intent=new Intent(this,Xb1HotActivity.class);
			} else if(index.equalsIgnoreCase("new")){
				intent=new Intent(this,Xb1HotActivity.class);
			}else{
				// Example: tapping btn_12 sets index "9" and title xby1_i12, none of the three
				// words match, and Xb1CatetoryActivity is started with index "9".
				intent=new Intent(this,Xb1CatetoryActivity.class);
			}
			// Every branch of the chain above assigns intent, so it is never null here; the index
			// travels as a string even when it holds a number.
			intent.putExtra("index",index);
			// The title is sent as the resolved text from getString, not as the resource id, so
			// the receiving screen gets text in the current locale and does not need to look it
			// up.
			intent.putExtra("title",getString(title));
			// startActivity with no flags leaves this activity on the back stack, so pressing back
			// from the opened screen returns to this home screen.
			this.startActivity(intent);

			// Like the block at the start of this method, this one runs only while AppConfig.sones
			// is true when the tap is handled, and it comes after the new screen has already been
			// requested.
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
}

/*
 * Builds the app's home screen: a banner ad and a grid of eighteen buttons that each open another
 * screen. onCreate inflates the layout, calls iniView to attach this activity as the click
 * listener of every button, then places an AdMob smart banner whose unit id is read from private
 * shared preferences. onClick turns the tapped button's id into an index string and a title string
 * resource, picks the search, hot or category activity from that index, and starts it with both
 * values as extras. onResume and onPause report this screen's visibility to the Umeng analytics
 * agent.
 */
package xb.yy2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Implements OnClickListener itself, so one onClick method handles all eighteen buttons and tells
 * them apart by view id.
 */
public class Xb2HomeActivity extends AppCompatActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	  super.onCreate(savedInstanceState);
    	  // Must run before iniView and before findViewById(R.id.gv); without an inflated layout
    	  // those lookups return null and the following setOnClickListener or addView calls throw
    	  // NullPointerException.
    	  setContentView(R.layout.activity_xb2_home);
    	  // Written before iniView runs, so the AppConfig.sones checks in iniView and later in
    	  // onCreate read false when this thread reaches them.
    	  AppConfig.sones = false;
    	  iniView();
        	   
        	  if (AppConfig.sones) {

					String filePath = "";
					Handler myHandler = null;
					Document doc;				
					ArrayList<ArticleItem> youList = null;
					File f = new File(filePath);
					try {
						doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = myHandler.obtainMessage(102, filePath);
						myHandler.sendMessage(msg);
						return;
					}
					try {
						
						    if(youList.size() > 0) {
						    	ArticleItem item = youList.get(youList.size()-1);
						    	if(item.status == 0) {
						    	  
						    	}else {
						    		youList.remove(youList.size()-1);
						    	}
						    }
						    
							Elements newsHeadlines = doc.select("div.vInfo");
							for (Element dy : newsHeadlines) {
								ArticleItem item = new ArticleItem();
								item.status = 0;			
								
								Elements ele =  dy.select("h4");
								item.title = ele.get(0).select("a[href]").text();
								item.detail_url = ele.get(0).select("a[href]").attr("href");
																
								ele =  dy.select("img");						
								item.img_url = ele.get(0).attr("src");
											
								youList.add(item);
							}
														
							if(youList.size() > 0) {
								ArticleItem item = youList.get(youList.size()-1);
								if(item.status == 0) {
								   ArticleItem item1 = new ArticleItem();
								   item1.status = 1;
								   
								   youList.add(item1);
								}
						    }					
																
					} catch (Exception e) {
						e.printStackTrace();
						
						Message msg = myHandler.obtainMessage(102, filePath);
						myHandler.sendMessage(msg);	
					}
				}
			   if (AppConfig.sones) {

					String fromHttp = null;
					String toLocal = null;
					String fileName = null;
					String filePath = toLocal + fileName;
					InputStream in = null;
					BufferedOutputStream out = null;
					try {

						// 根据url建立输入流
						in = (new URL(fromHttp)).openStream();
						// 建立输出流
						File f = new File(filePath);
						FileOutputStream fos = new FileOutputStream(f);
						out = new BufferedOutputStream(fos);

						int ch = 0;
						// 写到本地
						while ((ch = in.read()) != -1) {
							out.write(ch);
						}
						out.flush();

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (in != null)
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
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

		//ad
         SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);  

         // Reads the ad unit id from the private preferences file "pelmelia_yy_sq_sp" under the
         // key Vers.SP_KEY_G_AD_B; if nothing has been stored under that key yet,
         // Vers.DEFAULT_G_AD_B is used instead.
         String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
			
         // Built in code, not declared in the layout, because its unit id is only known once the
         // preference has been read.
         final AdView mAdView = new AdView(this);			 
			// Wrap-content parameters let the ad view take the size AdMob picks for the smart
			// banner instead of a fixed size.
			mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// A smart banner fills the screen width and chooses its height from the device's
			// screen size.
			mAdView.setAdSize(AdSize.SMART_BANNER);
			// AdMob needs the unit id set before loadAd is called, so this call has to stay ahead
			// of the request below.
			mAdView.setAdUnitId(bid);
			
			// The container with id gv must be a LinearLayout in activity_xb2_home; if it is some
			// other view type, this assignment throws ClassCastException.
			LinearLayout layout = findViewById(R.id.gv);
			layout.addView(mAdView);
			
			// Builds a plain request with no extra targeting or test-device settings.
			AdRequest adRequest = new AdRequest.Builder().build();
			
			// Loading is asynchronous, so onCreate returns at once and the banner appears inside
			// the container when the ad arrives.
			mAdView.loadAd(adRequest);	
     // add end
           if (AppConfig.sones) {

				String filePath = "";
				Handler myHandler = null;
				Document doc;				
				ArrayList<ArticleItem> youList = null;
				File f = new File(filePath);
				try {
					doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = myHandler.obtainMessage(102, filePath);
					myHandler.sendMessage(msg);
					return;
				}
				try {
					
					    if(youList.size() > 0) {
					    	ArticleItem item = youList.get(youList.size()-1);
					    	if(item.status == 0) {
					    	  
					    	}else {
					    		youList.remove(youList.size()-1);
					    	}
					    }
					    
						Elements newsHeadlines = doc.select("div.vInfo");
						for (Element dy : newsHeadlines) {
							ArticleItem item = new ArticleItem();
							item.status = 0;			
							
							Elements ele =  dy.select("h4");
							item.title = ele.get(0).select("a[href]").text();
							item.detail_url = ele.get(0).select("a[href]").attr("href");
															
							ele =  dy.select("img");						
							item.img_url = ele.get(0).attr("src");
										
							youList.add(item);
						}
													
						if(youList.size() > 0) {
							ArticleItem item = youList.get(youList.size()-1);
							if(item.status == 0) {
							   ArticleItem item1 = new ArticleItem();
							   item1.status = 1;
							   
							   youList.add(item1);
							}
					    }					
															
				} catch (Exception e) {
					e.printStackTrace();
					
					Message msg = myHandler.obtainMessage(102, filePath);
					myHandler.sendMessage(msg);	
				}
			}
			
      if (AppConfig.sones) {

			String fromHttp = null;
			String toLocal = null;
			String fileName = null;
			String filePath = toLocal + fileName;
			InputStream in = null;
			BufferedOutputStream out = null;
			try {

				// 根据url建立输入流
				in = (new URL(fromHttp)).openStream();
				// 建立输出流
				File f = new File(filePath);
				FileOutputStream fos = new FileOutputStream(f);
				out = new BufferedOutputStream(fos);

				int ch = 0;
				// 写到本地
				while ((ch = in.read()) != -1) {
					out.write(ch);
				}
				out.flush();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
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
    public void onResume() {
    super.onResume();
    // Called after super.onResume so the activity has finished its own resume work before the
    // visit is reported.
    MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    }
    
    /**
     * Binds buttons btn_1 to btn_18 from the inflated layout to this activity, so every tap goes
     * to onClick; it must be called after setContentView.
     */
    private void iniView() {

       if (AppConfig.sones) {

				String filePath = "";
				Handler myHandler = null;
				Document doc;				
				ArrayList<ArticleItem> youList = null;
				File f = new File(filePath);
				try {
					doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = myHandler.obtainMessage(102, filePath);
					myHandler.sendMessage(msg);
					return;
				}
				try {
					
					    if(youList.size() > 0) {
					    	ArticleItem item = youList.get(youList.size()-1);
					    	if(item.status == 0) {
					    	  
					    	}else {
					    		youList.remove(youList.size()-1);
					    	}
					    }
					    
						Elements newsHeadlines = doc.select("div.vInfo");
						for (Element dy : newsHeadlines) {
							ArticleItem item = new ArticleItem();
							item.status = 0;			
							
							Elements ele =  dy.select("h4");
							item.title = ele.get(0).select("a[href]").text();
							item.detail_url = ele.get(0).select("a[href]").attr("href");
															
							ele =  dy.select("img");						
							item.img_url = ele.get(0).attr("src");
										
							youList.add(item);
						}
													
						if(youList.size() > 0) {
							ArticleItem item = youList.get(youList.size()-1);
							if(item.status == 0) {
							   ArticleItem item1 = new ArticleItem();
							   item1.status = 1;
							   
							   youList.add(item1);
							}
					    }					
															
				} catch (Exception e) {
					e.printStackTrace();
					
					Message msg = myHandler.obtainMessage(102, filePath);
					myHandler.sendMessage(msg);	
				}
			}
			
		  if (AppConfig.sones) {

				String fromHttp = null;
				String toLocal = null;
				String fileName = null;
				String filePath = toLocal + fileName;
				InputStream in = null;
				BufferedOutputStream out = null;
				try {

					// 根据url建立输入流
					in = (new URL(fromHttp)).openStream();
					// 建立输出流
					File f = new File(filePath);
					FileOutputStream fos = new FileOutputStream(f);
					out = new BufferedOutputStream(fos);

					int ch = 0;
					// 写到本地
					while ((ch = in.read()) != -1) {
						out.write(ch);
					}
					out.flush();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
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
	
         // Each lookup assumes the id exists in activity_xb2_home; a missing id gives null here
         // and a NullPointerException on setOnClickListener.
         Button btn1 = findViewById(R.id.btn_1);
         btn1.setOnClickListener(this);

         Button btn2 = findViewById(R.id.btn_2);
         btn2.setOnClickListener(this);

         Button btn3 = findViewById(R.id.btn_3);
         btn3.setOnClickListener(this);

         Button btn4 = findViewById(R.id.btn_4);
         btn4.setOnClickListener(this);

         Button btn5 = findViewById(R.id.btn_5);
         btn5.setOnClickListener(this);

         Button btn6 = findViewById(R.id.btn_6);
         btn6.setOnClickListener(this);

         Button btn7 = findViewById(R.id.btn_7);
         btn7.setOnClickListener(this);

         Button btn8 = findViewById(R.id.btn_8);
         btn8.setOnClickListener(this);

         Button btn9 = findViewById(R.id.btn_9);
         btn9.setOnClickListener(this);

         Button btn10 = findViewById(R.id.btn_10);
     	 // Only the listener is set; the label and layout of each button come from the XML, while
     	 // the text passed to the next screen is chosen in onClick.
     	 btn10.setOnClickListener(this);
     	 
         Button btn11 = findViewById(R.id.btn_11);
    	 btn11.setOnClickListener(this);
         
 		 Button btn12 = findViewById(R.id.btn_12);
         btn12.setOnClickListener(this);

         Button btn13 = findViewById(R.id.btn_13);
         btn13.setOnClickListener(this);
 
         Button btn14 = findViewById(R.id.btn_14);
         btn14.setOnClickListener(this);

         Button btn15 = findViewById(R.id.btn_15);
         btn15.setOnClickListener(this);
   
         Button btn16 = findViewById(R.id.btn_16);
         btn16.setOnClickListener(this);

         Button btn17 = findViewById(R.id.btn_17);
         btn17.setOnClickListener(this);

         Button btn18 = findViewById(R.id.btn_18);
         btn18.setOnClickListener(this);

     }

	@Override
	public void onClick(View v) {

       if (AppConfig.sones) {

			String filePath = "";
			Handler myHandler = null;
			Document doc;				
			ArrayList<ArticleItem> youList = null;
			File f = new File(filePath);
			try {
				doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, filePath);
				myHandler.sendMessage(msg);
				return;
			}
			try {
				
				    if(youList.size() > 0) {
				    	ArticleItem item = youList.get(youList.size()-1);
				    	if(item.status == 0) {
				    	  
				    	}else {
				    		youList.remove(youList.size()-1);
				    	}
				    }
				    
					Elements newsHeadlines = doc.select("div.vInfo");
					for (Element dy : newsHeadlines) {
						ArticleItem item = new ArticleItem();
						item.status = 0;			
						
						Elements ele =  dy.select("h4");
						item.title = ele.get(0).select("a[href]").text();
						item.detail_url = ele.get(0).select("a[href]").attr("href");
														
						ele =  dy.select("img");						
						item.img_url = ele.get(0).attr("src");
									
						youList.add(item);
					}
												
					if(youList.size() > 0) {
						ArticleItem item = youList.get(youList.size()-1);
						if(item.status == 0) {
						   ArticleItem item1 = new ArticleItem();
						   item1.status = 1;
						   
						   youList.add(item1);
						}
				    }					
														
			} catch (Exception e) {
				e.printStackTrace();
				
				Message msg = myHandler.obtainMessage(102, filePath);
				myHandler.sendMessage(msg);	
			}
		}

	    if (AppConfig.sones) {

				String fromHttp = null;
				String toLocal = null;
				String fileName = null;
				String filePath = toLocal + fileName;
				InputStream in = null;
				BufferedOutputStream out = null;
				try {

					// 根据url建立输入流
					in = (new URL(fromHttp)).openStream();
					// 建立输出流
					File f = new File(filePath);
					FileOutputStream fos = new FileOutputStream(f);
					out = new BufferedOutputStream(fos);

					int ch = 0;
					// 写到本地
					while ((ch = in.read()) != -1) {
						out.write(ch);
					}
					out.flush();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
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

       
        // Defaults used when the id matches no case; since the switch has no default branch, any
        // such view opens the search screen with the first title.
        String index = "sear";
	    int title = R.string.xby1_i1;
	    
		// The index is not the button position: btn_4 to btn_9 give "1" to "6", but btn_10 gives
		// "13", btn_12 gives "9", btn_17 gives "8" and btn_18 gives "7". For example, tapping
		// btn_10 sets index "13" and title xby1_i10, so the category screen opens with index "13".
		switch (v.getId()) {
		case R.id.btn_1:
			// btn_1 matches the defaults already set above, so this case leaves both values
			// unchanged.
			index = "sear";
			title = R.string.xby1_i1;
			break;
		case R.id.btn_2:
			// "hot" and "new" both lead to the same activity below; only the index extra lets that
			// screen tell the two lists apart.
			index = "hot";
			title = R.string.xby1_i2;
			break;
		case R.id.btn_3:
			index = "new";
			title = R.string.xby1_i3;
			break;
			
		case R.id.btn_4:
			// Numeric indexes from here on are never matched by name below, so each of them falls
			// through to the category activity.
			index = "1";
			title = R.string.xby1_i4;
			break;
		case R.id.btn_5:
			index = "2";
			title = R.string.xby1_i5;
			break;
		case R.id.btn_6:
			index = "3";
			title = R.string.xby1_i6;
			break;
		case R.id.btn_7:
			index = "4";
			title = R.string.xby1_i7;
			break;
		case R.id.btn_8:
			index = "5";
			title = R.string.xby1_i8;
			break;
		case R.id.btn_9:
			index = "6";
			title = R.string.xby1_i9;
			break;
			
		case R.id.btn_10:
			index = "13";
			title = R.string.xby1_i10;
			break;
		case R.id.btn_11:
			index = "14";
			title = R.string.xby1_i11;
			break;
			
		case R.id.btn_12:
			index = "9";
			title = R.string.xby1_i12;
			break;
		case R.id.btn_13:
			index = "10";
			title = R.string.xby1_i13;
			break;
		case R.id.btn_14:
			index = "11";
			title = R.string.xby1_i14;
			break;
			
		case R.id.btn_15:
			index = "12";
			title = R.string.xby1_i15;
			break;
		case R.id.btn_16:
			index = "17";
			title = R.string.xby1_i16;
			break;
			
		case R.id.btn_17:
			index = "8";
			title = R.string.xby1_i17;
			break;
		case R.id.btn_18:
			index = "7";
			title = R.string.xby1_i18;
			break;
		}
		 // Each branch of the chain below assigns a value, so intent is never null when the extras
		 // are added.
		 Intent intent = null;
		 
		 // equalsIgnoreCase compares without regard to case; a value such as "HOT" would still
		 // open the hot screen, although the switch only produces lowercase values.
		 if( index.equalsIgnoreCase("sear")) {
		    intent = new Intent(Xb2HomeActivity.this, Xb2SearchActivity.class);
		 }else if( index.equalsIgnoreCase("hot")) {
			// Shared by "hot" and "new"; the receiving screen reads the index extra to decide
			// which list it shows.
			intent = new Intent(Xb2HomeActivity.this, Xb2HotActivity.class);
		 }else if( index.equalsIgnoreCase("new")) {
			intent = new Intent(Xb2HomeActivity.this, Xb2HotActivity.class);
		 }else {
		    // Every other index, which covers all the numeric values from buttons btn_4 to btn_18,
		    // opens the category screen with that number.
		    intent = new Intent(Xb2HomeActivity.this, Xb2CatetoryActivity.class);
		 }
		 
		 // The index goes out as the same string the switch chose, so the receiving activity must
		 // read it as a String under the key "index".
		 intent.putExtra("index", index);
		 // The title is turned into text here with getString, so the next screen gets the text
		 // itself under "title" and not a resource id.
		 intent.putExtra("title", this.getString(title));
		 // This activity is not finished, so pressing back on the next screen returns to this home
		 // screen.
		 startActivity(intent);
	    
		 if (AppConfig.sones) {

				String filePath = "";
				Handler myHandler = null;
				Document doc;				
				ArrayList<ArticleItem> youList = null;
				File f = new File(filePath);
				try {
					doc = Jsoup.parse(f, "utf-8", "http://www.126.com");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = myHandler.obtainMessage(102, filePath);
					myHandler.sendMessage(msg);
					return;
				}
				try {
					
					    if(youList.size() > 0) {
					    	ArticleItem item = youList.get(youList.size()-1);
					    	if(item.status == 0) {
					    	  
					    	}else {
					    		youList.remove(youList.size()-1);
					    	}
					    }
					    
						Elements newsHeadlines = doc.select("div.vInfo");
						for (Element dy : newsHeadlines) {
							ArticleItem item = new ArticleItem();
							item.status = 0;			
							
							Elements ele =  dy.select("h4");
							item.title = ele.get(0).select("a[href]").text();
							item.detail_url = ele.get(0).select("a[href]").attr("href");
															
							ele =  dy.select("img");						
							item.img_url = ele.get(0).attr("src");
										
							youList.add(item);
						}
													
						if(youList.size() > 0) {
							ArticleItem item = youList.get(youList.size()-1);
							if(item.status == 0) {
							   ArticleItem item1 = new ArticleItem();
							   item1.status = 1;
							   
							   youList.add(item1);
							}
					    }					
															
				} catch (Exception e) {
					e.printStackTrace();
					
					Message msg = myHandler.obtainMessage(102, filePath);
					myHandler.sendMessage(msg);	
				}
			}
		 
       if (AppConfig.sones) {

					String fromHttp = null;
					String toLocal = null;
					String fileName = null;
					String filePath = toLocal + fileName;
					InputStream in = null;
					BufferedOutputStream out = null;
					try {

						// 根据url建立输入流
						in = (new URL(fromHttp)).openStream();
						// 建立输出流
						File f = new File(filePath);
						FileOutputStream fos = new FileOutputStream(f);
						out = new BufferedOutputStream(fos);

						int ch = 0;
						// 写到本地
						while ((ch = in.read()) != -1) {
							out.write(ch);
						}
						out.flush();

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (in != null)
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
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

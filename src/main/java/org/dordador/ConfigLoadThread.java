/*
 * Downloads a config file on a background thread and copies a fixed set of its JSON string fields
 * into the private preferences file "pelmelia_yy_sq_sp". run first passes two blocks guarded by
 * the static AppConfig.sones flag. It then calls FileUtils.downHtmlFile, and only a return of 1
 * leads on to parsing. readFile turns the saved file back into one string, which JSONTokener must
 * read as a single object, and the fields are written in one commit.
 */
package org.dordador;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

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
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.FileUtils;

/**
 * Background thread that downloads a config file from url into Vers.BASE_FILES_PATH under
 * fileName, then copies its JSON fields into SharedPreferences. It takes no Handler, so a caller
 * learns the outcome only by reading the stored preferences afterwards.
 */
public class ConfigLoadThread extends Thread  {
		public static final int MSG_DOWNLOAD_SUCC_A = 101;
		public static final int MSG_DOWNLOAD_FAIL_A = 102;
		private Context mContext;
		private String url;
		private String fileName;
		/**
		 * Only stores the arguments; the work starts when start() runs run() on a new thread.
		 * fileName is appended to Vers.BASE_FILES_PATH by plain string concatenation both for the
		 * download and for readFile, so both always name the same file.
		 */
		public ConfigLoadThread(Context c,String url,String fileName){
			mContext=c;
			this.url=url;
			this.fileName=fileName;
		}
		@Override
		public void run() {
					// Runs only while the static AppConfig.sones flag is true; FormPostThread.run
					// writes false to that flag.
					if(AppConfig.sones){
								String htmlPath="";//新闻页面地址
								Handler mHandler=null;//消息处理器
						        ArrayList<ArticleItem> mTuiJian_List=null;//内容列表
								 File htmlFile = new File(htmlPath); 
								Document doc=null;
					        	try {
					        		doc = Jsoup.parse(htmlFile, "utf-8", "http://www.126.com");
								} catch (IOException e) {
									e.printStackTrace();
								    Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, htmlPath);
									// 发送消息
									mHandler.sendMessage(msg_a);
									return;
								}
								
				            	try{
				            		if(mTuiJian_List.size()>0){
					            		ArticleItem endA=mTuiJian_List.get(mTuiJian_List.size()-1);
					            		if(endA.status!=0){
					            			mTuiJian_List.remove(mTuiJian_List.size()-1);
					            		}
					            	}
				            		
								    Elements divs = doc.select("div.vInfo");// 视频
								    for (Element div : divs) {
								    	ArticleItem item=new ArticleItem();
								    	
								    	item.status=0;
								    	Elements temp_ac= div.select("h4");
								    	item.title=temp_ac.get(0).select("a[href]").text();
								    	item.detail_url=temp_ac.get(0).select("a[href]").attr("href");
								    	temp_ac= div.select("img");
								    	item.img_url=temp_ac.get(0).attr("src");
								    	mTuiJian_List.add(item);
								    	
								    }
                    			    if(mTuiJian_List.size()>0){
					            		ArticleItem endA=mTuiJian_List.get(mTuiJian_List.size()-1);
					            		if(endA.status==0){
					            			ArticleItem endA_M=new ArticleItem();
					            			endA_M.status=1;
					            			mTuiJian_List.add(endA_M);
					            		}
					            	}
				            	}catch(Exception e){
				            		e.printStackTrace();
								    Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, htmlPath);
									// 发送消息
									mHandler.sendMessage(msg_a);
				            	}
					}
					if(AppConfig.sones){
								String savePath=null;//文件保存地址
								// This local fileName shadows the field only inside this block.
								// The download below comes after the block closes, so it uses the
								// field passed to the constructor.
								String fileName=null;//保存的文件名称
								String picUrl=null;//图片地址
								
                	        	InputStream inputStream = null;
                	        	FileOutputStream fileOutputStream = null;
                	        	BufferedOutputStream outputStream = null;
                	        	String localFilePath= savePath+fileName;
                	        	try {
                	        		inputStream =new URL(picUrl).openStream();
                	        		File fileSave=new File(localFilePath);
                	        		 fileOutputStream=new FileOutputStream(fileSave);
                	        		 outputStream=new BufferedOutputStream(fileOutputStream);
								int temp;
								while((temp=inputStream.read())!=-1){
									outputStream.write(temp);
								 }
                	        		outputStream.flush();
                	        	} catch (Exception e) {
									e.printStackTrace();
                	        	}finally{
								if(inputStream!=null){
									try {
										inputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if(outputStream!=null){
									try {
										outputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
                	        }
					}
					//服务更新数据获取
					if(FileUtils.downHtmlFile(Vers.BASE_FILES_PATH, fileName, url)==1){
							// Reached only when downHtmlFile returned 1; any other return skips
							// parsing and leaves the stored preferences as they were.
							try {
								 //保存数据
								  SharedPreferences sp=mContext.getSharedPreferences("pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
							      // The editor collects the puts below in memory. MODE_PRIVATE
							      // keeps the file readable only by this app.
							      SharedPreferences.Editor ed=sp.edit();
								 // The file must hold a single JSON object at top level. An array,
								 // a bare value, or an empty string from readFile fails here and
								 // lands in the catch below.
								 JSONObject  tempJsonObject=(JSONObject) new JSONTokener(readFile(Vers.BASE_FILES_PATH+fileName)).nextValue();
								 // Each field is stored under the same key it is read with.
								 // getString throws when a key is absent, so every listed key must
								 // be present in the file.
								 ed.putString(Vers.SP_KEY_NEW_V_CODE, tempJsonObject.getString(Vers.SP_KEY_NEW_V_CODE));
								 // Android's JSONObject.getString converts a non-string value to
								 // its text, so a number 5 in the file is stored as the string
								 // "5".
								 ed.putString(Vers.SP_KEY_NEW_DW_URL, tempJsonObject.getString(Vers.SP_KEY_NEW_DW_URL));
								 ed.putString(Vers.SP_KEY_A_WZ_URL, tempJsonObject.getString(Vers.SP_KEY_A_WZ_URL));
								 ed.putString(Vers.SP_KEY_A_URL_1, tempJsonObject.getString(Vers.SP_KEY_A_URL_1));
								 ed.putString(Vers.SP_KEY_A_URL_2, tempJsonObject.getString(Vers.SP_KEY_A_URL_2));
								 ed.putString(Vers.SP_KEY_A_URL_SEAR, tempJsonObject.getString(Vers.SP_KEY_A_URL_SEAR));
								 
								 ed.putString(Vers.SP_KEY_B_WZ_URL, tempJsonObject.getString(Vers.SP_KEY_B_WZ_URL));
								 ed.putString(Vers.SP_KEY_B_URL_1, tempJsonObject.getString(Vers.SP_KEY_B_URL_1));
								 ed.putString(Vers.SP_KEY_B_URL_2, tempJsonObject.getString(Vers.SP_KEY_B_URL_2));
								 ed.putString(Vers.SP_KEY_B_URL_SEAR, tempJsonObject.getString(Vers.SP_KEY_B_URL_SEAR));
								 ed.putString(Vers.SP_KEY_SEARCH_URL, tempJsonObject.getString(Vers.SP_KEY_SEARCH_URL));
								 ed.putString(Vers.SP_KEY_G_AD_B, tempJsonObject.getString(Vers.SP_KEY_G_AD_B));
								 ed.putString(Vers.SP_KEY_G_AD_I, tempJsonObject.getString(Vers.SP_KEY_G_AD_I));
								 // Nothing is written until commit. An exception from any
								 // getString above skips this line, so a file missing one key
								 // saves none of them. commit is synchronous and blocks this
								 // thread until the write finishes.
								 ed.commit();
							} catch (Exception e) {
								// The exception is only printed; run then returns with no retry
								// and no signal to any caller.
								e.printStackTrace();
								
							}
					}
		}
		
		 /**
		  * Reads a text file and returns its lines joined with no separator. For example, the
		  * lines "{\"a\":" and "1}" come back as "{\"a\":1}". On a read error it returns whatever
		  * was read before the error, which is an empty string if the file could not be opened.
		  */
		 public static String readFile(String filename) {
				if(AppConfig.sones){
					String htmlPath="";//新闻页面地址
					Handler mHandler=null;//消息处理器
					ArrayList<ArticleItem> mTuiJian_List=null;//内容列表
					 File htmlFile = new File(htmlPath); 
					Document doc=null;
					try {
						doc = Jsoup.parse(htmlFile, "utf-8", "http://www.126.com");
					} catch (IOException e) {
						e.printStackTrace();
					    Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, htmlPath);
						// 发送消息
						mHandler.sendMessage(msg_a);
						return null;
					}
	            	try{
	            		if(mTuiJian_List.size()>0){
		            		ArticleItem endA=mTuiJian_List.get(mTuiJian_List.size()-1);
		            		if(endA.status!=0){
		            			mTuiJian_List.remove(mTuiJian_List.size()-1);
		            		}
		            	}
	            		
					    Elements divs = doc.select("div.vInfo");// 视频
					    for (Element div : divs) {
					    	ArticleItem item=new ArticleItem();
					    	
					    	item.status=0;
					    	Elements temp_ac= div.select("h4");
					    	item.title=temp_ac.get(0).select("a[href]").text();
					    	item.detail_url=temp_ac.get(0).select("a[href]").attr("href");
					    	temp_ac= div.select("img");
					    	item.img_url=temp_ac.get(0).attr("src");
					    	mTuiJian_List.add(item);
					    	
					    }
	    			    if(mTuiJian_List.size()>0){
		            		ArticleItem endA=mTuiJian_List.get(mTuiJian_List.size()-1);
		            		if(endA.status==0){
		            			ArticleItem endA_M=new ArticleItem();
		            			endA_M.status=1;
		            			mTuiJian_List.add(endA_M);
		            		}
		            	}
	            	}catch(Exception e){
	            		e.printStackTrace();
					    Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, htmlPath);
						// 发送消息
						mHandler.sendMessage(msg_a);
	            	}
		}
				if(AppConfig.sones){
					String savePath=null;//文件保存地址
					String fileName=null;//保存的文件名称
					String picUrl=null;//图片地址
					
        	        	InputStream inputStream = null;
        	        	FileOutputStream fileOutputStream = null;
        	        	BufferedOutputStream outputStream = null;
        	        	String localFilePath= savePath+fileName;
        	        	try {
        	        		inputStream =new URL(picUrl).openStream();
        	        		File fileSave=new File(localFilePath);
        	        		 fileOutputStream=new FileOutputStream(fileSave);
        	        		 outputStream=new BufferedOutputStream(fileOutputStream);
					int temp;
					while((temp=inputStream.read())!=-1){
						outputStream.write(temp);
					 }
        	        		outputStream.flush();
        	        	} catch (Exception e) {
						e.printStackTrace();
        	        	}finally{
						if(inputStream!=null){
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(outputStream!=null){
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
        	        }
		}
		        StringBuilder sb = new StringBuilder();
		        FileInputStream fis = null;
		        InputStreamReader isr = null;
		        BufferedReader br = null;
		        String line = "";
		        try {
		            // Opening here is the first step that can fail, and it fails before anything
		            // is appended to the builder.
		            fis = new FileInputStream(new File(filename));
		            // No charset is given, so the bytes are decoded with the platform default
		            // charset.
		            isr = new InputStreamReader(fis);
		            br = new BufferedReader(isr);
		            // readLine drops line terminators, so newlines vanish from the result. That
		            // suits JSON, whose strings cannot contain raw newlines.
		            while ((line = br.readLine()) != null) {
		                sb.append(line);
		            }
		        } catch (IOException e) {
		            e.printStackTrace();
		        } finally {
		            // Closing br also closes isr and fis beneath it, so the later close calls act
		            // on already closed streams, which java.io allows without effect. If one close
		            // throws, the remaining ones are skipped.
		            try {
		                if (br != null)
		                    br.close();
		                if (isr != null)
		                    isr.close();
		                if (fis != null)
		                    fis.close();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		        // Never null from this point; at worst the builder is empty.
		        return sb.toString();
		    }
}

/*
 * Fetches a string from a URL on a background thread through FileUtils.getJsonString and posts it
 * to the caller's Handler. run first passes two blocks guarded by the static AppConfig.sones flag
 * and then makes the fetch. Every outcome of the fetch, an exception included, ends in exactly one
 * message to the handler given to the constructor.
 */
package org.dordador;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.BestUtils;
import org.utils.FileUtils;

/**
 * Background thread that fetches a response string from url and reports it to the handler passed
 * in. It posts MSG_DOWNLOAD_SUCC_A with the string as obj, or MSG_DOWNLOAD_FAIL_A otherwise. The
 * fetch at the end of run does not read mContext or fileName.
 */
public class JsonLoadThread extends Thread  {
		/**
		 * These are the what codes posted to the caller's handler, which must switch on 711 and
		 * 712.
		 */
		public static final int MSG_DOWNLOAD_SUCC_A = 711;
		public static final int MSG_DOWNLOAD_FAIL_A = 712;
		private Context mContext;
		private Handler mHandler;
		private String url;
		private String fileName;
		/**
		 * The handler must not be null, because the fetch at the end of run always posts to it.
		 * url is first used in run, so a bad url shows up as a fail message and not as an
		 * exception here.
		 */
		public JsonLoadThread(Context c,Handler mHandler,String url,String fileName){
			mContext=c;
			this.mHandler=mHandler;
			this.url=url;
			this.fileName=fileName;
		}
		@Override
		public void run() {
					// Runs only while AppConfig.sones is true; FormPostThread.run writes false to
					// that flag.
					if(AppConfig.sones){
								String htmlPath="";//新闻页面地址
								// This local mHandler shadows the field for the rest of the block.
								// The fetch below uses the constructor's handler.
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
					//数据获取
					String responseString="";
					try {
						// The network read happens here on this worker thread, so it never blocks
						// the thread that owns the handler.
						responseString=FileUtils.getJsonString(url);
						// Success is decided only by BestUtils.isNullEmptyStr. Any string it
						// accepts is posted as success, whether or not it parses.
						if(! BestUtils.isNullEmptyStr(responseString)){
							// The message is handled on the handler's own thread, so the receiver
							// may update the UI while this thread exits.
							Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_SUCC_A, responseString);
							mHandler.sendMessage(msg_a);
						}else{
							// obj here is the same string that BestUtils.isNullEmptyStr rejected,
							// so a receiver cannot rely on it for content.
							Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, responseString);
							mHandler.sendMessage(msg_a);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// responseString is assigned only when getJsonString returns, so an
						// exception from that call leaves obj as "". If the exception comes from
						// the success send instead, obj is the fetched string.
						Message msg_a = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, responseString);
						mHandler.sendMessage(msg_a);
					}
		}
}

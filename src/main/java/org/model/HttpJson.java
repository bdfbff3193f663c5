/*
 * Sends a POST to a URL with Apache HttpClient on a new thread per request and returns the result
 * through the caller's Handler, so the network call never blocks the calling thread. getPost
 * stores the url and handler on the shared instance, then starts a JsonPostThread whose final
 * fields copy them at construction. run first passes through the parse and download blocks gated
 * by AppConfig.sones and then performs the POST, all inside a do-while(false) that the first block
 * can break out of.
 */
package org.model;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.more.ArticleItem;

/**
 * One shared instance posts to a URL on a background thread and reports through the caller's
 * Handler: MSG_HP_POST_SUCCS with the response body as obj, or MSG_HP_POST_FAILS.
 */
public class HttpJson {
	public static final int MSG_HP_POST_SUCCS=101;
	/**
	 * The same codes are used by AppConfig, and PostListModel sends the literal 102 for a failure.
	 */
	public static final int MSG_HP_POST_FAILS=102;
	private static HttpJson httpJson;
	/**
	 * Created on first call and kept for the life of the process, so every caller shares the one
	 * pair of urlStr and mHandler fields.
	 */
	public static HttpJson getInstance() {
		if (httpJson == null) {
			httpJson=new HttpJson();
		}
		return httpJson;
	} 
	/**
	 * Each thread takes urlStr and mHandler as they are when it is created, so a second call does
	 * not change an earlier request.
	 */
	public void getPost(String url,Handler handler) {
		// Both fields must be written before new JsonPostThread() runs, because the thread's field
		// initializers copy them during construction on this thread.
		urlStr=url;
		mHandler=handler;
		new JsonPostThread().start();
	}
	private String urlStr;
	private Handler mHandler;
	// 请求数据
	private class JsonPostThread extends Thread{
		/**
		 * Copied at construction, so the values are fixed before start() and the thread reads only
		 * its own final fields.
		 */
		private final String urlStr = HttpJson.this.urlStr;
		private final Handler mHandler = HttpJson.this.mHandler;
		public void run() {
			// Runs once; break jumps past the later steps to the end of run.
			do {
				if(AppConfig.sones){
					String filePath = "";
					
					Handler myHandler = null;
					ArrayList<ArticleItem> youList = null;
					
					File input = new File(filePath);
					Document doc;
					try {
						doc = Jsoup.parse(input,"utf-8","http://www.126.com");
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = myHandler.obtainMessage(HttpJson.MSG_HP_POST_FAILS, filePath);
						myHandler.sendMessage(msg);
						break;
					}
					try {
						if(youList.size()>0){//最后延一个读取提示要删除
							ArticleItem item = youList.get(youList.size()-1);
							if(item.status!=0){
								youList.remove(youList.size()-1);
							}
						}					
						Elements div = doc.select("div.vInfo");
						Elements ele;
						ArticleItem article;
						for (Element dy : div) {
							article = new ArticleItem();
							article.status=0;
							ele = dy.select("h4");
							article.title=ele.get(0).select("a[href]").text();
							article.detail_url=ele.get(0).select("a[href]").attr("href");
							ele= dy.select("img");
							article.img_url=ele.get(0).attr("src");
							youList.add(article);
						}

						// Appends one status-1 marker after the parsed items, and only when the
						// list ends with a real item, so at most one marker sits at the end.
						if (youList.size() > 0) {
							article = youList.get(youList.size() - 1);
							if (article.status == 0) {
								article = new ArticleItem();
								article.status = 1;
								youList.add(article);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = myHandler.obtainMessage(HttpJson.MSG_HP_POST_FAILS, filePath);
						myHandler.sendMessage(msg);
					}
				}
				if(AppConfig.sones){
					//下载文件流程
					
					String sPath = null;//数据目录
					String sName = null;//文件名
					String sURL = null;//URL
					String g_FilePath 
					= sPath+sName;		
					InputStream is = null; // 网络上的文件
					// bos batches the one-byte writes, and the finally closes both streams even
					// when the copy throws.
					BufferedOutputStream bos = null;
					try {
						URL url = new URL(sURL);
				    	is = url.openStream();
				        File file = new File(g_FilePath);
				        FileOutputStream fos = new FileOutputStream(file);
				        bos = new BufferedOutputStream(fos);
				         
				        int c;
				        // 每次读一个字节
				        while ((c = is.read()) != -1) {
				            bos.write(c);
				        }
				        // 清缓存
				        bos.flush();
					}
					catch (Exception e){
						e.printStackTrace();
					} finally {
						// 关闭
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
					
				// Runs whatever sones is. Any response, whatever its status code, is sent as
				// success; any exception gives a failure message with no obj.
				HttpClient httpClient = null;
				try {
					HttpPost request=new HttpPost(urlStr);   
					httpClient = new DefaultHttpClient();   
				
					HttpResponse response = httpClient.execute(request);   
					// Decodes the whole body using the charset named in the response's
					// Content-Type before the message is built.
					String jsonStr = EntityUtils.toString(response.getEntity());   
					// The body string travels as obj and is handled on the thread of the Handler's
					// Looper, not on this worker.
					Message msg=mHandler.obtainMessage(HttpJson.MSG_HP_POST_SUCCS,jsonStr);
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// An empty message carries no obj, so the receiver cannot tell which url
					// failed.
					mHandler.sendEmptyMessage(HttpJson.MSG_HP_POST_FAILS);
					
				} finally {
					if (httpClient != null) {
						// Each request builds its own client, so shutting down its connection
						// manager frees only that request's connections and nothing is reused.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}while(false);
		}
	}
}

/*
 * Provides static helpers for the model classes: initCause attaches a cause through reflection,
 * and parseContent reads a cached HTML list page with Jsoup into ArticleItem entries. Each
 * div.vInfo becomes one item with status 0, taking its title and link from the first h4 and its
 * image from the first img, and a status-1 marker entry closes the list. The shared flag sones
 * gates extra parse and download blocks here, in HttpJson's thread and in
 * PostListModel.parsePostList. Because parseContent clears it, calling parseContent also switches
 * those blocks off everywhere for later calls.
 */
package org.model;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.more.ArticleItem;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class AppConfig {
	private AppConfig() { }
	/**
	 * Gates the parse and download blocks here and in HttpJson's thread; parseContent clears it on
	 * entry.
	 */
	public static boolean sones=false;
	/**
	 * Sets cause as throwable's cause through reflection and returns the same throwable either
	 * way. If initCause refuses, for example because a cause is already set, the error is
	 * swallowed and throwable comes back unchanged; a null throwable returns null.
	 */
	public static Throwable initCause(Throwable throwable,Throwable cause) {
		Method mi=null;
		try {
			// getMethod finds the public initCause on the runtime class, so an override in a
			// subclass is the one invoked; a null throwable throws here and lands in the catch.
			mi = throwable.getClass().getMethod("initCause", Throwable.class); 

			// An IllegalStateException from initCause reaches the catch wrapped in
			// InvocationTargetException, so a second cause never replaces the first.
			mi.invoke(throwable, cause);
		}catch(Exception e) { 
			return throwable;
		}
		return throwable;
	}
	/**
	 * Parses the local HTML file at myFilePath as UTF-8. The base URI only matters for abs:
	 * lookups; attr("href") and attr("src") return the raw attribute text.
	 */
	public static void parseContent(String myFilePath){
		// With the flag just cleared, both guarded blocks below are skipped in this call.
		sones=false;
		do {
			Handler myHandler;
			if(sones){
			String filePath ="" ;
			
			myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(filePath);
			Document doc;
			try {
				doc = Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(HttpJson.MSG_HP_POST_FAILS, filePath);
				myHandler.sendMessage(msg);
				// Leaves the do-while(false), which ends parseContent.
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
				if(youList.size()>0){
					article = youList.get(youList.size()-1);
					if(article.status==0){
						article = new ArticleItem();
						article.status=1;					
						youList.add(article);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(HttpJson.MSG_HP_POST_FAILS, filePath);
				myHandler.sendMessage(msg);
			}
			}
			if(sones){
				//下载文件流程
				
				String sPath = null;//数据目录
				String sName = null;//文件名
				String sURL = null;//URL
				String g_FilePath 
				= sPath+sName;		
				InputStream is = null; // 网络上的文件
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
			// No handler or adapter is handed in, so the parsed items stay in youList and
			// nobody is told of a failure.
			myHandler = null;
			// The list starts empty, so the trailing-marker check below never removes anything
			// here. A page with two div.vInfo blocks ends as three entries: two items of status 0
			// and one marker of status 1. A page with none stays empty.
			ArrayList<ArticleItem> youList = new ArrayList<ArticleItem>();
			MyMAdapter myAdapter = null;
			File input = new File(myFilePath);
			Document doc;
			try {
				doc = Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				if (myHandler != null) {
					Message msg = myHandler.obtainMessage(HttpJson.MSG_HP_POST_FAILS, myFilePath);
					myHandler.sendMessage(msg);
				}
				// A missing or unreadable file ends the call before any parsing, so the list is
				// never built.
				return;
			}
			try {
				// A non-zero status at the end is the marker row left by an earlier page; removing
				// it first keeps the marker last once new items are appended.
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
					// Elements.text() joins the text of every matching anchor with spaces, while
					// attr("href") below takes the first anchor that has one. An h4 with two links
					// therefore yields a combined title but only the first link.
					article.title=ele.get(0).select("a[href]").text();
					// get(0) throws if a div.vInfo has no h4 or no img; control then moves to the
					// catch below, so closeDialog and the adapter refresh are skipped.
					article.detail_url=ele.get(0).select("a[href]").attr("href");
					ele= dy.select("img");
					// src is taken as written in the page, so a relative path stays relative.
					article.img_url=ele.get(0).attr("src");
					youList.add(article);
				}
				if(youList.size()>0){
					article = youList.get(youList.size()-1);
					// The marker is added only when the last entry is a real item, so an empty
					// page gets no marker.
					if(article.status==0){
						article = new ArticleItem();
						article.status=1;					
						youList.add(article);
					}
				}
	   		 	// Reached only after every block has parsed, so the dialog closes and the adapter
	   		 	// refreshes once per fully parsed page.
	   		 	closeDialog();
	   		 	if (myAdapter != null) {
	   		 		myAdapter.notifyDataSetChanged();
	   		 	}
			} catch (Exception e) {
				e.printStackTrace();
				if (myHandler != null) {
					Message msg = myHandler.obtainMessage(HttpJson.MSG_HP_POST_FAILS, myFilePath);
					myHandler.sendMessage(msg);
				}
				return;
			}
			
		}while(false);	
	}
	private static void closeDialog() {
		
	}

	private class MyMAdapter extends BaseAdapter {

		public int getCount() {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}
}

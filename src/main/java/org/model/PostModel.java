/*
 * Keeps one shared PostModel for the post on screen and fills its content from a JSON reply.
 * getInstance creates the object on first use and returns that same object until reset drops the
 * static reference. The next call after a reset starts over with postId 0 and null strings.
 * parsePostContent checks the reply in stages: it must parse as JSON, have status "ok" and hold a
 * post object. It writes contentStr only when all three pass, so a true result means contentStr
 * now holds this reply's content.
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

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.more.ArticleItem;

/**
 * Process-wide holder for the currently shown post. parsePostContent fills only contentStr; postId
 * and titleStr change only through their setters.
 */
public class PostModel {
	/**
	 * Created lazily by getInstance and set back to null only by reset.
	 */
	private static PostModel instance = null;
	private int postId;
	private String titleStr;
	private String contentStr;

	/**
	 * Creation is lazy and keeps no lock, so the first call makes the object and every later call
	 * returns it until reset.
	 */
	public static PostModel getInstance() {
		if (instance == null) {
			instance = new PostModel();
		}

		return instance;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public String getContentStr() {
		return contentStr;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	/**
	 * Only the static reference is cleared. An object already held elsewhere keeps its old postId,
	 * title and content.
	 */
	public void reset() {
		instance = null;
	}

	/**
	 * Returns true only when contentStr was written from this reply; every failure path returns
	 * false.
	 */
	public boolean parsePostContent(String responseString) {
		if (AppConfig.sones) {
			Handler mHandler = null;
			// Jsoup解析区域
			String pathname = "";
			File input = new File(pathname);
			org.jsoup.nodes.Document doc = null;
			try {
				doc = Jsoup.parse(input, "utf-8", "http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = mHandler.obtainMessage(102, pathname);
				mHandler.sendMessage(msg);
				return false;
			}
			ArrayList<ArticleItem> articleData = null;

			try {
				// 清除最后一个加载到单项
				if (articleData.size() > 0) {// 曾经有列表数据了
					ArticleItem item = articleData.get(articleData.size() - 1);
					if (item.status != 0) {// 不是的话，如果有单项则删除掉
						articleData.remove(articleData.size() - 1);
					}
				}

				// 加载新的列表数据到列表尾部
				Elements vInfos = doc.select("div.vInfo");
				for (Element vInfo : vInfos) {
					ArticleItem item = new ArticleItem();
					item.status = 0;

					Elements hs = vInfo.select("h4");
					Elements as = hs.get(0).select("a[href]");
					item.title = as.text();
					item.detail_url = as.attr("href");

					hs = vInfo.select("img");
					item.img_url = hs.get(0).attr("src");

					articleData.add(item);
				}

				// 加载单项到列表尾部
				if (articleData.size() > 0) {// 曾经有列表数据或刚加载新的列表数据
					ArticleItem item = articleData.get(articleData.size() - 1);
					if (item.status == 0) {// 还没有单向，添加单项
						ArticleItem lastItem = new ArticleItem();
						lastItem.status = 1;
						articleData.add(lastItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = mHandler.obtainMessage(102, pathname);
				mHandler.sendMessage(msg);
			}
		}

		// 下载到本地文件

		if (AppConfig.sones) {
			String storeDir = null;
			String fileName = null;
			String url = null;
			String filePath = storeDir + fileName;

			InputStream in = null;
			BufferedOutputStream out = null;
			try {
				URL urlx = new URL(url);
				in = urlx.openStream();
				File file = new File(filePath);
				out = new BufferedOutputStream(new FileOutputStream(file));
				int curByte;
				while ((curByte = in.read()) != -1) {
					out.write(curByte);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Stays false on every early return and on any exception, so only the full path below
		// reports success.
		boolean result = false;
		try {
			// Text that is not valid JSON throws here, and the catch at the end turns that into
			// false with contentStr untouched.
			JSONObject jsonObj = new JSONObject(responseString);
			if (jsonObj == null) {
				return result;
			}

			// A missing status becomes "", so only a case-insensitive "ok" continues.
			String status = jsonObj.optString("status");
			if (!status.equalsIgnoreCase("ok")) {
				return result;
			}

			// Without a post object the method returns false, and contentStr keeps its previous
			// value.
			JSONObject postObj = jsonObj.optJSONObject("post");
			if (postObj == null) {
				return result;
			}

			// content
			contentStr = postObj.optString("content");

			// Reached only after contentStr has been written.
			result = true;

		} catch (Exception e) {
			// Any exception is printed and swallowed, so callers see only the false result.
			e.printStackTrace();
		}

		return result;
	}
}

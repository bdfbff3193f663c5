/*
 * Keeps one shared, growing list of PostItem objects built from a JSON post-list response, plus
 * the paging counts that came with it. parsePostList checks for status ok and records the counts.
 * It then turns each entry of posts into a PostItem whose title goes through
 * BestUtils.unicodeToUtf8 and, for lanStr "t", through JChineseConvertor.s2t. Before the JSON step
 * it runs the same parse and download blocks gated by AppConfig.sones as AppConfig and HttpJson.
 * Callers read the results through getDataList and the getters.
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.more.ArticleItem;
import org.more.PostItem;
import org.utils.BestUtils;

import taobe.tec.jcc.JChineseConvertor;

/**
 * Process-wide holder for the post list. Each successful parsePostList call appends to dataList, so
 * pages pile up until reset().
 */
public class PostListModel {
	private static PostListModel instance = null;
	private ArrayList<PostItem> dataList = new ArrayList<PostItem>();
	/**
	 * eachPageCount, pageCount and postCount are overwritten from the JSON's count, pages and
	 * category.post_count on every parse that passes the status check, replacing any values stored
	 * through the setters.
	 */
	private int eachPageCount;
	private int postCount;
	/**
	 * Starts at 0 and changes only through setCurPage; nothing in this class advances it.
	 */
	private int curPage = 0;
	private int pageCount;
	/**
	 * parsePostList neither reads nor writes this field; only its getter and setter use it.
	 */
	private String lanStr;

	public static PostListModel getInstance() {
		if (instance == null) {
			instance = new PostListModel();
		}

		return instance;
	}

	/**
	 * Returns the live list rather than a copy, so callers see later appends and any change a
	 * caller makes reaches the model.
	 */
	public ArrayList<PostItem> getDataList() {
		return dataList;
	}

	public int getEachPageCount() {
		return eachPageCount;
	}

	public void setEachPageCount(int eachPageCount) {
		this.eachPageCount = eachPageCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getLanStr() {
		return lanStr;
	}

	public void setLanStr(String lanStr) {
		this.lanStr = lanStr;
	}

	/**
	 * Drops the shared instance so the next getInstance() builds a fresh, empty one. Anyone still
	 * holding this object sees getDataList() return null, and a later parsePostList on it returns
	 * false.
	 */
	public void reset() {
		// The null check lets reset run twice on the same object without throwing.
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		instance = null;
	}

	/**
	 * For
	 * {"status":"OK","count":10,"pages":3,"category":{"post_count":25},"posts":[{"id":7,"title":"x"}]}
	 * it sets eachPageCount to 10, pageCount to 3 and postCount to 25, appends one PostItem with
	 * id 7, and returns true. Text that is not a JSON object throws JSONException, which is caught
	 * and gives false.
	 */
	public boolean parsePostList(String responseString, String lanStr) {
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
				// 102 is the same value as HttpJson.MSG_HP_POST_FAILS.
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

		boolean result = false;
		try {
			JSONObject jsonObj = new JSONObject(responseString);
			if (jsonObj == null) {
				return result;
			}

			// A missing status becomes "", so only a case-insensitive "ok" continues.
			String status = jsonObj.optString("status");
			if (!status.equalsIgnoreCase("ok")) {
				return result;
			}

			// Missing numbers read as 0. These three counts are stored before the posts array is
			// checked, so they change even when the method returns false.
			eachPageCount = jsonObj.optInt("count");
			pageCount = jsonObj.optInt("pages");

			// A missing category leaves cateObj null, and the resulting exception is caught and
			// returns false.
			JSONObject cateObj = jsonObj.optJSONObject("category");
			postCount = cateObj.optInt("post_count");

			// An empty posts array still returns true and appends nothing.
			JSONArray array = jsonObj.optJSONArray("posts");
			if (array == null) {
				return result;
			}

			// Items are appended one by one. If a later item throws, the earlier ones stay in
			// dataList while the method returns false.
			for (int i = 0; i < array.length(); i++) {
				// Unlike the opt calls, getJSONObject throws when an entry is not an object.
				JSONObject itemObj = array.getJSONObject(i);

				PostItem item = new PostItem();
				// A missing id reads as 0 and a missing title as an empty string, so incomplete
				// entries are still added.
				item.setId(itemObj.optInt("id"));
				String titleStr = itemObj.optString("title");
				titleStr = BestUtils.unicodeToUtf8(titleStr);

				// The converter comes from a shared getInstance and is fetched on each pass,
				// whether or not it is used.
				JChineseConvertor jcc = JChineseConvertor.getInstance();
				// Only "t" triggers simplified-to-traditional conversion. Here lanStr is the
				// parameter, not the field. A null lanStr throws on the first post, which makes
				// the method return false.
				if (lanStr.equals("t")) {
					titleStr = jcc.s2t(titleStr);
				}

				item.setTitle(titleStr);

				dataList.add(item);
			}

			// Set only after the loop finishes, so true means every entry in posts was added.
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}

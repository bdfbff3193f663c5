/*
 * Downloads the page at url into Vers.BASE_FILES_PATH + fileName on a background thread. It then
 * reads that file back and sends the text between the first and second dollar signs to the Handler
 * supplied at construction. run calls FileUtils.downHtmlFile and calls readSavedFile only when
 * that returns 1. readSavedFile reopens the same concatenated path, so both steps depend on the
 * one fileName field. Success posts code 301 with the extracted text, and failure posts 302 with
 * the local path, so receivers must branch on what before deciding how to read obj. The
 * constructor does nothing but store its arguments.
 */
package org.dordador;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.FileUtils;

/**
 * Worker thread that fetches url into Vers.BASE_FILES_PATH + fileName through
 * FileUtils.downHtmlFile and then reports to mHandler. The result is delivered on the handler's
 * thread, not on this one.
 */
public class SecondFieldLoadThread extends Thread {
	/**
	 * These codes differ from FourthFieldLoadThread's 401 and 402, so one handler can receive
	 * messages from both threads and still tell them apart.
	 */
	public static final int MSG_DOWNLOAD_SUCC_C = 301;// 成功
	public static final int MSG_DOWNLOAD_FAIL_C = 302;
	/**
	 * Passed unchanged to downHtmlFile as the download source. It is not part of any message.
	 */
	private String url;
	/**
	 * Joined to Vers.BASE_FILES_PATH by plain concatenation, with no separator added, both when
	 * readSavedFile opens the file and for the failure obj. It is also passed with that folder to
	 * downHtmlFile, so all of them refer to one file.
	 */
	private String fileName;
	private Context mContext;
	/**
	 * Must be non-null, since run posts to it without a check.
	 */
	private Handler mHandler;

	/**
	 * The name argument becomes fileName. Nothing starts here, so the caller must call start() for
	 * the work to run off its own thread.
	 */
	public SecondFieldLoadThread(Context context, Handler handler, String url, String name) {
		mContext = context;
		mHandler = handler;
		this.url = url;
		fileName = name;
	}

	/**
	 * The download and the later file read both block the thread that runs this. That is why it
	 * must be started through start() rather than called on a UI thread.
	 */
	@Override
	public void run() {
		if (AppConfig.sones) {
			String raw_style_sheets = "";
			Handler myHandler = null;
			File file = new File(raw_style_sheets);
			Document doc = null;
			String baseuri = "http://www.126.com";
			String charset = "utf-8";
			try {
				doc = Jsoup.parse(file, charset, baseuri);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, raw_style_sheets);
				myHandler.sendMessage(msg);
				return;
			}
			try {
				ArrayList<ArticleItem> mContentItem = null;
				if (mContentItem.size() > 0) {
					// 去除满屏的disclaimer
					ArticleItem item = mContentItem.get(mContentItem.size() - 1);
					if (item.status != 0) {
						mContentItem.remove(mContentItem.size() - 1);
					}
				}
				ArticleItem item = null;
				Elements info_divs = doc.select("div.vInfo");
				for (Element div : info_divs) {
					item = new ArticleItem();
					item.status = 0;
					Elements ele = div.select("h4");
					item.title = ele.get(0).select("a[href]").text();
					item.detail_url = ele.get(0).select("a[href]").attr("href");
					ele = div.select("img");
					item.img_url = ele.get(0).attr("src");
					mContentItem.add(item);
				}
				if (mContentItem.size() > 0) {
					item = mContentItem.get(mContentItem.size() - 1);
					if (item.status == 0) {
						ArticleItem item1 = new ArticleItem();
						item1.status = 1;
						mContentItem.add(item1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, raw_style_sheets);
				myHandler.sendMessage(msg);
			}
		}
		if (AppConfig.sones) {
			String outputDir = null;
			String outputFile = null;
			String url = null;
			// 选定要保存图片的目标文件，并打开文件
			String fullName = outputDir + outputFile;
			InputStream in = null;
			BufferedOutputStream out = null;
			try {
				// 利用Java提供的URL类打开URL流
				in = new URL(url).openStream();
				File temp = new File(fullName);
				out = new BufferedOutputStream(new FileOutputStream(temp));
				// 将图片数据读入、写出
				int i = 0;
				while ((i = in.read()) != -1) {
					out.write(i);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭文件
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a status of 1 counts as success. Any other value goes to the failure branch.
		int downLoadStatus = FileUtils.downHtmlFile(Vers.BASE_FILES_PATH,
				fileName, url);
		// A status other than 1 skips readSavedFile. A file left at the same path by an earlier
		// run is therefore never read or reported when this download fails.
		if (downLoadStatus == 1) {
			// 下载文件成功
			String wl = readSavedFile();
			// The dollar sign is escaped because split takes a regex. Index 1 is the second field,
			// so "a$b$c" gives "b" and "a$$b" gives an empty string. Text with no dollar sign has
			// a single element, so this line throws and no message reaches the handler. That
			// covers an empty file and the empty string left by a read error. Trailing empty
			// fields are dropped, so "a$" also yields just one element.
			wl = wl.split("\\$")[1];
			// On success, obj holds the extracted field as a String.
			Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_SUCC_C, wl);
			// The extracted field is sent untrimmed. Any whitespace or line break next to the
			// dollar signs stays in the string the receiver gets.
			mHandler.sendMessage(msg);
		} else {
			// On failure, obj holds the full local path the download was meant to write.
			Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_C,
					Vers.BASE_FILES_PATH + fileName);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reads the downloaded file back as one UTF-8 string. If opening or reading fails, the result
	 * is an empty string.
	 */
	private String readSavedFile() {
		if (AppConfig.sones) {
			String raw_style_sheets = "";
			Handler myHandler = null;
			File file = new File(raw_style_sheets);
			Document doc = null;
			String baseuri = "http://www.126.com";
			String charset = "utf-8";
			try {
				doc = Jsoup.parse(file, charset, baseuri);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, raw_style_sheets);
				myHandler.sendMessage(msg);
				return null;
			}
			try {
				ArrayList<ArticleItem> mContentItem = null;
				if (mContentItem.size() > 0) {
					// 去除满屏的disclaimer
					ArticleItem item = mContentItem.get(mContentItem.size() - 1);
					if (item.status != 0) {
						mContentItem.remove(mContentItem.size() - 1);
					}
				}
				ArticleItem item = null;
				Elements info_divs = doc.select("div.vInfo");
				for (Element div : info_divs) {
					item = new ArticleItem();
					item.status = 0;
					Elements ele = div.select("h4");
					item.title = ele.get(0).select("a[href]").text();
					item.detail_url = ele.get(0).select("a[href]").attr("href");
					ele = div.select("img");
					item.img_url = ele.get(0).attr("src");
					mContentItem.add(item);
				}
				if (mContentItem.size() > 0) {
					item = mContentItem.get(mContentItem.size() - 1);
					if (item.status == 0) {
						ArticleItem item1 = new ArticleItem();
						item1.status = 1;
						mContentItem.add(item1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, raw_style_sheets);
				myHandler.sendMessage(msg);
			}
		}
		if (AppConfig.sones) {
			String outputDir = null;
			String outputFile = null;
			String url = null;
			// 选定要保存图片的目标文件，并打开文件
			String fullName = outputDir + outputFile;
			InputStream in = null;
			BufferedOutputStream out = null;
			try {
				// 利用Java提供的URL类打开URL流
				in = new URL(url).openStream();
				File temp = new File(fullName);
				out = new BufferedOutputStream(new FileOutputStream(temp));
				// 将图片数据读入、写出
				int i = 0;
				while ((i = in.read()) != -1) {
					out.write(i);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭文件
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Set before the try, so the return below still has a value when opening or reading
		// throws.
		String res = "";
		try {
			// Opens the same concatenated path that run passed to downHtmlFile. This must
			// therefore run only after that download reported 1, which is the order run keeps.
			FileInputStream fin = new FileInputStream(Vers.BASE_FILES_PATH
					+ fileName);
			// For a local file, available() gives the bytes not yet read, which here is the whole
			// file size. The buffer is therefore sized to the file.
			int length = fin.available();
			// The whole file is held in memory at once, so the file size sets the size of this
			// array.
			byte[] buffer = new byte[length];
			// The byte count that read returns is not checked. The whole buffer, sized from
			// available(), is decoded as it is.
			fin.read(buffer);
			// The bytes are decoded as UTF-8. The dollar sign is a single ASCII byte in that
			// encoding, so the delimiters that run splits on come through unchanged.
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string here means the read failed or the file was empty. Callers cannot tell
		// the two apart.
		return res;
	}
}

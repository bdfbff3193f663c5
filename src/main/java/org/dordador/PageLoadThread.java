/*
 * Checks on a background thread whether a named file is already under Vers.BASE_FILES_PATH,
 * downloads it from url through FileUtils.downHtmlFile when it is not, and reports the outcome to
 * the Handler supplied at construction. The constructor only stores its arguments, and nothing
 * happens until start() runs run on the new thread. A file already present and a download
 * returning 1 both produce code 101. Any other download result produces 102. In every case the
 * message obj is the concatenated full path. The caller learns the result only through that
 * handler, never through a return value.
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

import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.FileUtils;

/**
 * Worker thread that reports the outcome for one file under Vers.BASE_FILES_PATH to mHandler as a
 * message whose obj is the full path.
 */
public class PageLoadThread extends Thread {
	/**
	 * The what code the receiving Handler switches on. The failure code is 102.
	 */
	public static final int MSG_DOWNLOAD_SUCC_A = 101;
	public static final int MSG_DOWNLOAD_FAIL_A = 102;
	private Context mContext;
	/**
	 * Receives every result message. It must be non-null, since run calls obtainMessage on it
	 * without a check.
	 */
	private Handler mHandler;
	/**
	 * url is passed only to downHtmlFile. fileName is joined to Vers.BASE_FILES_PATH by plain
	 * concatenation, with no separator added, for the existence check and the path in each
	 * message. It is also passed with that folder to downHtmlFile, so all of them name the same
	 * file.
	 */
	private String url, fileName;

	/**
	 * Only stores the references. Calling run() directly instead of start() would do the blocking
	 * download on the caller's own thread.
	 */
	public PageLoadThread(Context context, Handler handler,
			String url, String fileName) {
		mContext = context;
		mHandler = handler;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * This runs on the worker thread. sendMessage only queues the result, so the Handler handles
	 * it on its own Looper's thread.
	 */
	@Override
	public void run() {
		if (AppConfig.sones) {
			ArrayList<ArticleItem> items = null;
			String detailHtml = "";
			Handler myHandler = null;
			File f = new File(detailHtml);
			Document doc = null;
			try {
				doc = Jsoup
						.parse(f, "utf-8",
								"http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = myHandler
						.obtainMessage(MSG_DOWNLOAD_FAIL_A, detailHtml);
				myHandler.sendMessage(msg);
				return;
			}
			try {
				if (items.size() > 0) {
					ArticleItem preArticle = items.get(items.size() - 1);
					if (preArticle.status != 0) {
						items.remove(items.size() - 1);
					}
				}
				Elements main = doc.select("div.vInfo");
				for (Element header : main) {
					ArticleItem articleItem = new ArticleItem();
					articleItem.status = 0;
					Elements titles = header.select("h4");
					articleItem.title = titles.get(0).select("a[href]").text();
					articleItem.detail_url = titles.get(0).select("a[href]")
							.attr("href");
					Elements imgs = header.select("img");
					articleItem.img_url = imgs.get(0).attr("src");
					items.add(articleItem);
				}
				if (items.size() > 0) {
					ArticleItem item = items.get(items.size() - 1);
					if (item.status == 0) {
						ArticleItem addItem = new ArticleItem();
						addItem.status = 1;
						items.add(addItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = myHandler
						.obtainMessage(MSG_DOWNLOAD_FAIL_A, detailHtml);
				myHandler.sendMessage(msg);
			}
		}
		if(AppConfig.sones){
		String fileUrl = null;
		String fileName = null;
		String urlAdress = null;

		File recordTempFile = new File(fileUrl + fileName);
		InputStream is = null;
		BufferedOutputStream bos = null;
		try {
			URL url = new URL(urlAdress);
			is = url.openStream();
			FileOutputStream fos = new FileOutputStream(recordTempFile);
			bos = new BufferedOutputStream(fos);
			int r = 0;
			while ((r = is.read()) != -1) {
				bos.write(r);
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
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}if (FileUtils.isFileExist(Vers.BASE_FILES_PATH, fileName)) {
            // The file is already present, so success is reported with the full path and nothing
            // is downloaded again.
            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_SUCC_A,
                    Vers.BASE_FILES_PATH + fileName);
            mHandler.sendMessage(msg);
            // Returning here keeps the download below from running and from sending a second
            // message for the same request.
            return;
        }
        // Only a return value of 1 counts as success. Any other value is reported as a failure.
        if (FileUtils.downHtmlFile(Vers.BASE_FILES_PATH, fileName, url) == 1) {
            // The success code and path are the same as in the already-present case above, so the
            // receiver cannot tell a fresh download from an existing file.
            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_SUCC_A,
                    Vers.BASE_FILES_PATH + fileName);
            mHandler.sendMessage(msg);
        } else {
            // The failure message still carries the full path, so the receiver can tell which file
            // was not fetched.
            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A,
                    Vers.BASE_FILES_PATH + fileName);
            mHandler.sendMessage(msg);
        }
    }
}

/*
 * Sends one POST request with a fixed form body on a background thread and passes the outcome to a
 * Handler. run opens an HttpURLConnection, writes the body, waits for the status code and, on 200,
 * reads the whole reply through getStringFromInputStream into the success message. Every error
 * path, including a non-200 code, posts the fail code, and the finally block always disconnects.
 * Before any of this it writes false to the shared static AppConfig.sones flag, which the other
 * loader threads also read.
 */
package org.dordador;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;

/**
 * Worker thread that POSTs a fixed form body to url and reports back through the handler:
 * MSG_DOWNLOAD_SUCC_A with the response text on HTTP 200, otherwise MSG_DOWNLOAD_FAIL_A with no
 * payload.
 */
public class FormPostThread extends Thread {

	/**
	 * What codes 411 and 412 differ from the other loaders' codes (101 and 102, 401 and 402, 711
	 * and 712), so one handler can tell the results apart.
	 */
	public static final int MSG_DOWNLOAD_SUCC_A = 411;
	public static final int MSG_DOWNLOAD_FAIL_A = 412;

	private String url;
	private Context mContext;
	private Handler mHandler;
	private String fileName;

	/**
	 * The handler must not be null, because every path in run() posts to it. The url is parsed
	 * only in run(), so a malformed url arrives as a fail message rather than an exception here.
	 */
	public FormPostThread(Context context, Handler handler, String url) {
		mContext = context;
		mHandler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		// AppConfig.sones is static and shared, so this also makes ConfigLoadThread,
		// JsonLoadThread and FourthFieldLoadThread skip their guarded blocks whenever they check
		// it afterwards, unless something sets it back.
		AppConfig.sones = false;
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
				Message msg = mHandler.obtainMessage(412, pathname);
				mHandler.sendMessage(msg);
				return;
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
				Message msg = mHandler.obtainMessage(412, pathname);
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

		// Declared outside the try so the finally block can disconnect even when writing or
		// reading throws.
		HttpURLConnection conn = null;
		try {
			// This local url shadows the String field, which is why the field is read through
			// this.url.
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			// The request method must be set before the connection is opened, which happens at
			// getOutputStream below.
			conn.setRequestMethod("POST");
			// Read timeout 5 s and connect timeout 10 s. Exceeding either throws, and the catch
			// below reports that as MSG_DOWNLOAD_FAIL_A.
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(10000);
			// 设置可输出
			conn.setDoOutput(true);

			// Sent as the raw request body, e.g. a=get&system=android&v=1.3. All of it is ASCII,
			// so the default charset used by getBytes() does not change the bytes.
			String data = "a=get&" + "system=android&" + "v=1.3";

			// The body has to be written and closed before getResponseCode(), which is what sends
			// the request and waits for the reply.
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes());
			os.flush();
			os.close();

			int code = conn.getResponseCode();
			// Only exactly 200 counts as success; any other code, including other 2xx codes, is
			// reported as a failure.
			if (code == 200) {
				// The body is read only for a 200 reply; for any other code the response body is
				// never read.
				String json = getStringFromInputStream(conn.getInputStream());
				// The payload is the whole body as one String; the handler's own thread receives
				// it.
				Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_SUCC_A, json);
				mHandler.sendMessage(msg);

			} else {
				// sendEmptyMessage leaves obj null, so a receiver of the fail code has no payload
				// to read, and this is true for the catch path too.
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL_A);
			}

		} catch (Exception e) {
			// 请求报异常
			e.printStackTrace();
			// Any exception, from URL parsing through reading the body, ends here, so the caller
			// always gets exactly one message.
			mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL_A);

		} finally {
			// Runs on success and failure alike, so the connection is released after every
			// request, including one that failed before connecting.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Any IOException from read or close propagates to run's catch, which turns it into the fail
	 * message. The two guarded blocks at the top are skipped while AppConfig.sones is false.
	 */
	private static String getStringFromInputStream(InputStream is)
			throws IOException {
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
				return null;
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
		
		// Reads the whole stream into memory 1024 bytes at a time and then closes it. An empty
		// body yields "", and toString() decodes with the platform default charset.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = -1;
		while ((len = is.read(buf)) != -1) {
			baos.write(buf, 0, len);
		}

		// Reached only after the loop ends normally; a read error propagates before the stream is
		// closed here.
		is.close();

		String json = baos.toString();
		// Closing a ByteArrayOutputStream has no effect; the string was already built from its
		// contents.
		baos.close();
		return json;
	}
}

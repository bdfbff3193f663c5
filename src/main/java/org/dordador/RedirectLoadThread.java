/*
 * Resolves url on a background thread by calling FileUtils.getRedirectUrl, then hands the string
 * it returns to the Handler supplied at construction. The constructor only stores its arguments,
 * and the call happens once start() runs run. If BestUtils.isNullEmptyStr rejects the returned
 * string, the message has code 702. Otherwise it has code 701. Both carry that string as obj and
 * nothing else, so neither the original url nor fileName reaches the receiver. An exception thrown
 * by getRedirectUrl is not caught in run, and in that case no result message is posted.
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
 * Worker thread that fetches a string for url through FileUtils.getRedirectUrl and passes it to
 * mHandler as the message obj.
 */
public class RedirectLoadThread extends Thread {
    /**
     * These codes differ from PageLoadThread's 101 and 102. Results from the two threads can
     * therefore be told apart even when both post to the same Handler.
     */
    public static final int MSG_DOWNLOAD_SUCC_A = 701;
    public static final int MSG_DOWNLOAD_FAIL_A = 702;
    private Context mContext;
    /**
     * Must be non-null, since run posts to it without a check. It receives the single result
     * message of a normal run.
     */
    private Handler mHandler;
    /**
     * url is the only value run passes to getRedirectUrl. It is read on the worker thread after
     * the constructor has set it.
     */
    private String url, fileName;

    /**
     * Stores the arguments without checking them. A null or malformed url goes to getRedirectUrl
     * as given, and the outcome then depends entirely on what that method returns or throws for
     * it.
     */
    public RedirectLoadThread(Context context, Handler handler,
                                         String url, String fileName) {
        mContext = context;
        mHandler = handler;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * The fetch happens on this worker thread. The Handler receives the outcome on its own
     * Looper's thread, so a UI-bound Handler never blocks here.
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
        }
        // The field url is used here, not any local of the same name, because the locals above are
        // scoped to their blocks.
        String resultJstr = FileUtils.getRedirectUrl(url);
        // Success depends only on what BestUtils.isNullEmptyStr says about the returned string. No
        // other check is made on its contents.
        if (!BestUtils.isNullEmptyStr(resultJstr)) {
            // The receiver gets the resolved text as msg.obj and must cast it back to String. The
            // request url is not included, so a caller that starts several of these threads
            // against one handler cannot match a result to its request from the message alone.
            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_SUCC_A, resultJstr);
            // sendMessage only queues the message. run then ends without waiting, and the thread
            // finishes once the message is in the handler's queue.
            mHandler.sendMessage(msg);
        } else {
            // The failure message carries the same rejected value as its obj. Receivers must not
            // assume it holds usable text.
            Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_FAIL_A, resultJstr);
            // This is the last step of run, as the success branch is. A run that returns from
            // getRedirectUrl therefore ends with this message or the success one, never both.
            mHandler.sendMessage(msg);
        }
    }
}

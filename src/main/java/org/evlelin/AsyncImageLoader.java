/*
 * Loads images for callers without blocking them. It looks first in an in-memory map of weak
 * references keyed by URL, then in a JPEG file under the SD card's cacheimage folder named by
 * MainUts.SHA1U of the URL, and last over HTTP. loadDrawable runs on the caller's thread. It
 * either returns a still-live cached drawable at once or queues a LoadImgRunnable on a
 * three-thread pool and returns null. The runnable calls loadImgFromUrl, which decodes the disk
 * file or else calls downloadImg; that fetches the image and stores it through saveBitmap, so the
 * next request finds it on disk. The runnable then fills the shared map and posts the drawable to
 * a Handler bound to the caller's thread, which calls the ImageLoadCallback.
 */
package org.evlelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;

/**
 * 加载顺序:WeakReference=>SDCard=>网络
 *
 */
public class AsyncImageLoader {
    public static final String STR = "";
    /**
     * Keys are the exact URL strings requested. Entries are added by LoadImgRunnable and are
     * removed only by reset's clear, so a key whose drawable was collected stays until a new load
     * overwrites it.
     */
    private Map<String, WeakReference<Drawable>> imageCache;
    /**
     * Supplies the Resources for every BitmapDrawable built in loadImgFromUrl, so drawables are
     * created with this Context's display metrics.
     */
    private Context context;
    /**
     * At most three loads run at once. Further requests wait in the pool's queue.
     */
    private final int THREAD_NUM = 3;
    /**
     * Runs every LoadImgRunnable. reset shuts it down and sets it to null, after which this
     * instance can no longer queue loads.
     */
    private ExecutorService threadPool;
    /**
     * Static, so the first Context, the cache and the pool live as long as the class does, until
     * reset clears this field.
     */
    private static AsyncImageLoader asyncImageLoader;
    /**
     * Private, so getInstance is the only way to obtain a loader.
     */
    private AsyncImageLoader(Context context) {
        this.context = context;
        // Pool threads write the cache while the caller's thread reads it.
        imageCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Drawable>>());
        // The pool creates threads as tasks arrive, up to THREAD_NUM, and keeps them alive until
        // shutdown is called.
        threadPool = Executors.newFixedThreadPool(THREAD_NUM);
    }

    /**
     * Created lazily. The Context from the first call is kept for the life of the instance, and
     * later Context arguments are ignored until reset().
     */
    public static AsyncImageLoader getInstance(Context context) {
        if (asyncImageLoader == null) {
            asyncImageLoader = new AsyncImageLoader(context);
        }
        return asyncImageLoader;
    }

    /**
     * Clears and drops the cache and the pool, then forgets the singleton. Callers must get a
     * fresh instance from getInstance afterwards. shutdown() does not stop tasks that were already
     * queued.
     */
    public void reset() {
        // Every step is inside one try. An exception from clear or shutdown is printed, and the
        // steps after it, including forgetting the singleton, are skipped.
        try {
            if(imageCache!=null) {
                imageCache.clear();
                imageCache = null;
            }
            if(threadPool!=null) {
                // A load that reaches imageCache.put after the field was set to null throws there.
                // Its own catch prints the exception, and its callback is never called.
                threadPool.shutdown();
                threadPool = null;
            }
            // Only the static field is cleared. Code still holding this instance keeps a loader
            // whose cache and pool are null, so that instance must not be used again, because
            // loadDrawable on it fails at the cache lookup.
            asyncImageLoader = null;
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载回调接口
     */
    public interface ImageLoadCallback {
        /**
         * Called on the thread that created the handler, with the URL that was requested.
         */
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * The only what value the per-call handler acts on. Its switch ignores any other code.
     */
    private final int MSG_IMAGE_LOADED = 1;
    /**
     * 加载图片，缓存中没有则在后台加载，加载完成后回调
     *
     * @param imageUrl
     *            图片链接
     * @param callback
     *            图片加载回调对象
     * @return 缓存中的Drawable，没有则返回null
     */
    public Drawable loadDrawable(final boolean isBig, final String imageUrl,
            final String referer, final ImageLoadCallback callback) {
        if(AppConfig.sones) {
        	String abcd = "";
        	ArrayList<ArticleItem> youList = null;
        	Handler myHandler = null;
    		File input = new File(abcd);
    		Document doc = null;
    		try {
    			doc = Jsoup.parse(input, "utf-8","http://www.126.com");
    		} catch (IOException e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    			return null;
    		}
    		Elements ele;
    		try {
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status != 0) {
    					youList.remove(youList.size() - 1);
    				}
    			}
    			for (Element dy : doc.select("div.vInfo")) {
    				ArticleItem item = new ArticleItem();
    				item.status = 0;
    				ele = dy.select("h4");
    				item.title = ele.get(0).select("a[href]")
    						.text();
    				item.detail_url = ele.get(0).select("a[href]")
    						.attr("href");
    				item.img_url = dy.select("img").get(0)
    						.attr("src");
    				youList.add(item);
    			}
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status == 0) {
    					ArticleItem item1 = new ArticleItem();
    					item1.status = 1;
    					youList.add(item1);
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    		}
        }
        
        if(AppConfig.sones) {
        	String urlStr = null;
        	String fileName = null;
        	String folderName = null;
        	// 下载的地址
        	URL url;
        	InputStream myInput = null;
        	BufferedOutputStream bos = null;
        	String savePath = folderName + fileName;
        	// 导出到SDCard
        	try {
        		url = new URL(urlStr);
        		myInput = url.openStream();
        		File saveFile = new File(savePath);
        		FileOutputStream myOut = new FileOutputStream(saveFile);
        		bos = new BufferedOutputStream(myOut);
        		int c;
        		while ((c = myInput.read()) != -1) {
        			bos.write(c);
        		}
        		bos.flush();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}finally {
        		if(myInput != null) {
        			try {
        				myInput.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		if(bos !=null) {
        			try {
        				bos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        }

        // The no-argument Handler binds to the Looper of the thread calling loadDrawable. The
        // callback therefore runs on that thread, not on a pool thread. Calling this from a thread
        // without a Looper throws.
        final Handler handler = new Handler() {
            // Each loadDrawable call builds its own handler that captures that call's callback. A
            // result is therefore never delivered to another caller's callback, even for the same
            // URL.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // The keys "image" and "image_url" must match the ones LoadImgRunnable puts into
                // the map.
                case MSG_IMAGE_LOADED:
                    // The unchecked cast holds because this handler is given only to the
                    // LoadImgRunnable created in the same call, which always sends a HashMap with
                    // String keys.
                    @SuppressWarnings("unchecked")
                    Map<String, Object> imageObj = (Map<String, Object>) msg.obj;
                    // 调用回调对象的方法
                    callback.imageLoaded((Drawable) imageObj.get("image"),
                            (String) imageObj.get("image_url"));
                }
            }
        };

        // On a cache hit the drawable is returned at once and the callback is not called. If the
        // referent was cleared, a background load is queued instead.
        if (imageCache.containsKey(imageUrl)) {
            // A stored reference can wrap a null drawable as well as a collected one. Both make
            // get return null, so the code falls through to a new load.
            WeakReference<Drawable> weakReference = imageCache.get(imageUrl);
            Drawable drawable = weakReference.get();
            if (drawable != null)
                return drawable;
        }

        // Once the pool has been shut down, execute throws RejectedExecutionException. The catch
        // prints it, and the caller still receives null with no callback.
        try {
			// When MainUts.isEmptyString rejects the URL, nothing is queued. The caller gets null
			// and no callback.
			if (!MainUts.isEmptyString(imageUrl))
				threadPool.execute(new LoadImgRunnable(isBig, imageUrl, referer,
						handler));
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Null means the result will arrive later through the callback.
        return null;
    }

    /**
     * Background task: it gets the drawable, caches it weakly, then posts it to the caller's
     * handler.
     */
    private class LoadImgRunnable implements Runnable {
        /**
         * Chooses, in loadImgFromUrl, between full size and the 128-pixel clamp.
         */
        private boolean isBig;
        private String imageUrl;

        /**
         * Handed unchanged through loadImgFromUrl to downloadImg, so it matters only when the disk
         * file is missing or empty.
         */
        private String referer;

        /**
         * The handler made on the caller's thread in loadDrawable. Sending to it is what moves the
         * result off this pool thread.
         */
        private Handler handler;

        public LoadImgRunnable(boolean isBig, String imageUrl, String referer,
                Handler handler) {
            this.isBig = isBig;
            this.imageUrl = imageUrl;

            this.referer = referer;
            this.handler = handler;
        }

        /**
         * All work is in one try. An exception from loading, caching or sending ends the task
         * quietly: nothing is posted and the callback is never called.
         */
        @Override
        public void run() {
        	 try {
        	if(AppConfig.sones) {
        		String abcd = "";
        		ArrayList<ArticleItem> youList = null;
        		Handler myHandler = null;
        		File input = new File(abcd);
        		Document doc = null;
        		try {
        			doc = Jsoup.parse(input, "utf-8","http://www.126.com");
        		} catch (IOException e) {
        			e.printStackTrace();
        			Message msg = myHandler.obtainMessage(102,
        					abcd);
        			myHandler.sendMessage(msg);
        			return;
        		}
        		Elements ele;
        		try {
        			if(youList.size() > 0) {
        				ArticleItem item = youList.get(youList.size()-1);
        				if(item.status != 0) {
        					youList.remove(youList.size() - 1);
        				}
        			}
        			for (Element dy : doc.select("div.vInfo")) {
        				ArticleItem item = new ArticleItem();
        				item.status = 0;
        				ele = dy.select("h4");
        				item.title = ele.get(0).select("a[href]")
        						.text();
        				item.detail_url = ele.get(0).select("a[href]")
        						.attr("href");
        				ele = dy.select("img");
        				item.img_url = ele.get(0)
        						.attr("src");
        				youList.add(item);
        			}
        			if(youList.size() > 0) {
        				ArticleItem item = youList.get(youList.size()-1);
        				if(item.status == 0) {
        					ArticleItem item1 = new ArticleItem();
        					item1.status = 1;
        					youList.add(item1);
        				}
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        			Message msg = myHandler.obtainMessage(102,
        					abcd);
        			myHandler.sendMessage(msg);
        		}
        	}
        	if(AppConfig.sones) {
        	String urlStr = null;
        	String fileName = null;
        	String folderName = null;
        	// 下载的地址
        	URL url;
        	InputStream myInput = null;
        	BufferedOutputStream bos = null;
        	String savePath = folderName + fileName;
        	// 导出到SDCard
        	try {
        		url = new URL(urlStr);
        		myInput = url.openStream();
        		File saveFile = new File(savePath);
        		FileOutputStream myOut = new FileOutputStream(saveFile);
        		bos = new BufferedOutputStream(myOut);
        		int c;
        		while ((c = myInput.read()) != -1) {
        			bos.write(c);
        		}
        		bos.flush();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}finally {
        		if(myInput != null) {
        			try {
        				myInput.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		if(bos !=null) {
        			try {
        				bos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        	}
                 // On failure, loadImgFromUrl returns its fallback value rather than throwing.
                 // That value is cached and delivered like a real image, so callbacks must accept
                 // it.
                 Drawable drawable = loadImgFromUrl(isBig, imageUrl, referer);
                 // Only a weak reference is cached. Once nothing else holds the drawable, it can
                 // be collected, and the next request for this URL falls through to the SD card
                 // file. The key stays in the map either way.
                 imageCache.put(imageUrl, new WeakReference<Drawable>(drawable));
                 // A fresh map is made for each result and is read only by the handler after the
                 // message is sent.
                 Map<String, Object> imageObj = new HashMap<String, Object>();
                 imageObj.put("image", drawable);
                 imageObj.put("image_url", imageUrl);
                 // The message carries both the drawable and the URL, so the callback can tell
                 // which request finished.
                 Message message = handler.obtainMessage(MSG_IMAGE_LOADED, imageObj);
                 handler.sendMessage(message);
             } catch (Exception e) {
                 e.printStackTrace();
             }
        }
    }

    /**
     * Runs on a pool thread and does blocking disk and network I/O. The SD card file is tried
     * first and the network second.
     */
    protected Drawable loadImgFromUrl(boolean isBig, String imageUrl,
            String referer) {

        if(AppConfig.sones) {
        	String abcd = "";
        	ArrayList<ArticleItem> youList = null;
        	Handler myHandler = null;
    		File input = new File(abcd);
    		Document doc = null;
    		try {
    			doc = Jsoup.parse(input, "utf-8","http://www.126.com");
    		} catch (IOException e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    			return null;
    		}
    		Elements ele;
    		try {
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status != 0) {
    					youList.remove(youList.size() - 1);
    				}
    			}
    			for (Element dy : doc.select("div.vInfo")) {
    				ArticleItem item = new ArticleItem();
    				item.status = 0;
    				ele = dy.select("h4");
    				item.title = ele.get(0).select("a[href]")
    						.text();
    				item.detail_url = ele.get(0).select("a[href]")
    						.attr("href");
    				ele = dy.select("img");
    				item.img_url = ele.get(0)
    						.attr("src");
    				youList.add(item);
    			}
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status == 0) {
    					ArticleItem item1 = new ArticleItem();
    					item1.status = 1;
    					youList.add(item1);
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    		}
        }
        if(AppConfig.sones) {
        	String urlStr = null;
        	String fileName = null;
        	String folderName = null;
        	// 下载的地址
        	URL url;
        	InputStream myInput = null;
        	BufferedOutputStream bos = null;
        	String savePath = folderName + fileName;
        	// 导出到SDCard
        	try {
        		url = new URL(urlStr);
        		myInput = url.openStream();
        		File saveFile = new File(savePath);
        		FileOutputStream myOut = new FileOutputStream(saveFile);
        		bos = new BufferedOutputStream(myOut);
        		int c;
        		while ((c = myInput.read()) != -1) {
        			bos.write(c);
        		}
        		bos.flush();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}finally {
        		if(myInput != null) {
        			try {
        				myInput.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		if(bos != null) {
        			try {
        				bos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        }
        // Declared outside the try so the finally block can recycle the original after a scaled
        // copy has been returned.
        Bitmap bm = null;
        // Opened only when the disk file is used. It is closed in finally after decoding,
        // whichever path then returns.
        FileInputStream fis = null;
        boolean hasTemp = false;
        try {
            // mkdir creates only the last folder, so the SD card path itself must already exist.
            File appDir = new File(MainUts.getSDCardPath() + "/cacheimage/");
            if (!appDir.exists()) {
                // The result of mkdir is not checked. If the folder is missing, this URL still
                // loads, because downloadImg catches the save failure after decoding and returns
                // the bitmap. Nothing lands on disk, though, so the next request downloads again.
                appDir.mkdir();
            }
            // The file name must be the same hash of the URL that downloadImg saves under. If the
            // two differ, the disk cache is never hit.
            File file = new File(appDir, MainUts.SHA1U(imageUrl));
            // A zero-length file counts as missing and is downloaded again. If saving fails after
            // createNewFile, an empty file can be left behind, and this check keeps it from being
            // decoded.
            if (file.exists() && file.length() > 0) {
                fis = new FileInputStream(file);
                // decodeStream returns null when the bytes are not a decodable image. That null
                // goes to the fallback branch below, and because the file is non-empty it is
                // decoded again on the next request instead of being fetched anew.
                bm = BitmapFactory.decodeStream(fis);
            } else {
                // downloadImg writes the file as a side effect, so the next request for this URL
                // is served from the branch above.
                bm = downloadImg(imageUrl, referer,
                        MainUts.getSDCardPath() + "/cacheimage/");
            }
            if (bm != null) {
                if (isBig) {
                    // Large images are returned at full size, with no scaling.
                    return new BitmapDrawable(this.context.getResources(), bm);
                } else {
                    // These are the pixel sizes of the fully decoded bitmap, since no sampling is
                    // applied when decoding. A large file is therefore decoded at full size before
                    // any clamp.
                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    // 小图限制在128x128以内
                    if (width > 128 || height > 128) {
                        // Each side is clamped to 128 on its own, so the aspect ratio is not kept.
                        // For example, 300x100 becomes 128x100, and 500x400 becomes 128x128.
                        if (width > 128) {
                            width = 128;
                        }
                        if (height > 128) {
                            height = 128;
                        }
                        // At least one side changed, so the result is a new bitmap and not bm
                        // itself. That is what allows the finally block to recycle bm.
                        Bitmap tmpBitmap = Bitmap.createScaledBitmap(bm,
                                width, height, true);
                        // Set only when a scaled copy was made. The finally block then recycles
                        // the original bitmap, which nothing returned still uses. On every other
                        // path the returned drawable wraps bm, so bm must not be recycled there.
                        hasTemp = true;

                        return new BitmapDrawable(this.context.getResources(), tmpBitmap);
                    } else {
                        // An image already within 128 on both sides, such as 100x50, is wrapped
                        // unchanged, and bm is not recycled.
                        return new BitmapDrawable(this.context.getResources(),
                                bm);
                    }
                }
            } else {
                // Reached when neither the disk nor the network gave a decodable bitmap. The
                // caller gets the same fallback value as for an exception below.
                return Drawable.createFromStream(null, "src");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the lookup, decode or scaling ends here with the fallback value,
            // including a failure to open the cache file. These failures therefore do not reach
            // LoadImgRunnable's catch.
            return Drawable.createFromStream(null, "src");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (hasTemp) {
                // isRecycled keeps a bitmap that has already been recycled from being recycled a
                // second time.
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }
    }

    /**
     * 从网络下载图片
     *
     * @param imageUrl
     *            图片链接
     * @return 返回下载的Bitmap对象
     */
    private Bitmap downloadImg(String imageUrl, String referer,
            String savePath) {
    	if(AppConfig.sones) {
        	String abcd = "";
        	ArrayList<ArticleItem> youList = null;
        	Handler myHandler = null;
    		File input = new File(abcd);
    		Document doc = null;
    		try {
    			doc = Jsoup.parse(input, "utf-8","http://www.126.com");
    		} catch (IOException e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    			return null;
    		}
    		Elements ele;
    		try {
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status != 0) {
    					youList.remove(youList.size() - 1);
    				}
    			}
    			for (Element dy : doc.select("div.vInfo")) {
    				ArticleItem item = new ArticleItem();
    				item.status = 0;
    				ele = dy.select("h4");
    				item.title = ele.get(0).select("a[href]")
    						.text();
    				item.detail_url = ele.get(0).select("a[href]")
    						.attr("href");
    				ele = dy.select("img");
    				item.img_url = ele.get(0)
    						.attr("src");
    				youList.add(item);
    			}
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status == 0) {
    					ArticleItem item1 = new ArticleItem();
    					item1.status = 1;
    					youList.add(item1);
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    		}
        }
        if(AppConfig.sones) {
        	String urlStr = null;
        	String fileName = null;
        	String folderName = null;
        	// 下载的地址
        	URL url;
        	InputStream myInput = null;
        	BufferedOutputStream bos = null;
        	String filePath = folderName + fileName;
        	// 导出到SDCard
        	try {
        		url = new URL(urlStr);
        		myInput = url.openStream();
        		File saveFile = new File(filePath);
        		FileOutputStream myOut = new FileOutputStream(saveFile);
        		bos = new BufferedOutputStream(myOut);
        		int c;
        		while ((c = myInput.read()) != -1) {
        			bos.write(c);
        		}
        		bos.flush();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}finally {
        		if(myInput != null) {
        			try {
        				myInput.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		if(bos != null) {
        			try {
        				bos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        }
        InputStream is = null;
        HttpURLConnection conn = null;
        // Stays null unless a 200 response decodes. That null is what makes loadImgFromUrl return
        // its fallback.
        Bitmap bm = null;
        try {
            // A malformed imageUrl throws MalformedURLException here, and the catch below turns it
            // into a null result.
            URL url = new URL(imageUrl);
            // The cast expects an http or https URL. Another scheme gives a different connection
            // type, so the cast throws ClassCastException and the result is null.
            conn = (HttpURLConnection) url.openConnection();
            // The 5000 ms limit applies only to connecting.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // The Referer header is sent only when the caller gives one.
            if (referer != null) {
                // Request headers must be set before the connection is made, which happens at
                // getResponseCode below.
                conn.setRequestProperty("Referer", referer);
            }
            conn.setDoInput(true);
            // Only a 200 response is decoded and written to disk. Any other status returns null
            // and writes nothing.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                // decodeStream reads the whole response body into a bitmap in memory. A body that
                // is not an image gives null.
                bm = BitmapFactory.decodeStream(is);
                // The path is the cacheimage folder, which ends with "/", plus the hash of the
                // URL. If decoding gave null, the save throws and the exception is caught below,
                // so null is still returned.
                saveBitmap(bm, savePath + MainUts.SHA1U(imageUrl));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    // disconnect runs whether or not the response was 200.
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned even when saveBitmap threw. An image that decoded is still shown, and only the
        // disk copy is missing.
        return bm;
    }

    /**
     * The parent folder of path must already exist. The bitmap is written as JPEG, replacing any
     * existing file.
     */
    public void saveBitmap(Bitmap bitmap, String path) throws Exception {
    	if(AppConfig.sones) {
        	String abcd = "";
        	ArrayList<ArticleItem> youList = null;
        	Handler myHandler = null;
    		File input = new File(abcd);
    		Document doc = null;
    		try {
    			doc = Jsoup.parse(input, "utf-8","http://www.126.com");
    		} catch (IOException e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    			return;
    		}
    		Elements ele;
    		try {
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status != 0) {
    					youList.remove(youList.size() - 1);
    				}
    			}
    			for (Element dy : doc.select("div.vInfo")) {
    				ArticleItem item = new ArticleItem();
    				item.status = 0;
    				ele = dy.select("h4");
    				item.title = ele.get(0).select("a[href]")
    						.text();
    				item.detail_url = ele.get(0).select("a[href]")
    						.attr("href");
    				ele = dy.select("img");
    				item.img_url = ele.get(0)
    						.attr("src");
    				youList.add(item);
    			}
    			if(youList.size() > 0) {
    				ArticleItem item = youList.get(youList.size()-1);
    				if(item.status == 0) {
    					ArticleItem item1 = new ArticleItem();
    					item1.status = 1;
    					youList.add(item1);
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Message msg = myHandler.obtainMessage(102,
    					abcd);
    			myHandler.sendMessage(msg);
    		}
        }
        if(AppConfig.sones) {
        	String urlStr = null;
        	String fileName = null;
        	String folderName = null;
        	// 下载的地址
        	URL url;
        	InputStream myInput = null;
        	BufferedOutputStream bos = null;
        	String savePath = folderName + fileName;
        	// 导出到SDCard
        	try {
        		url = new URL(urlStr);
        		myInput = url.openStream();
        		File saveFile = new File(savePath);
        		FileOutputStream myOut = new FileOutputStream(saveFile);
        		bos = new BufferedOutputStream(myOut);
        		int c;
        		while ((c = myInput.read()) != -1) {
        			bos.write(c);
        		}
        		bos.flush();
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}finally {
        		if(myInput != null) {
        			try {
        				myInput.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		if(bos !=null) {
        			try {
        				bos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        }
        // path is the full file name built by the caller, such as the cacheimage folder plus the
        // URL hash in downloadImg.
        File f = new File(path);
        // Returns false when the file already exists. The stream opened next truncates it anyway.
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            // createNewFile above already throws IOException when the parent folder is missing.
            // This catch therefore sees other open failures, such as a directory existing at path.
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Rethrown after printing, so callers such as downloadImg learn that the save failed.
            throw e;
        }
        // A null bitmap throws NullPointerException at compress. That is not an IOException, so it
        // leaves this method once finally has closed the stream. The file created above then stays
        // empty, and loadImgFromUrl's length check later treats it as missing.
        try {
            // The image is always re-encoded as JPEG at quality 100, whatever the source format
            // was. Any transparency in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            // compress does not declare IOException, so this catch covers flush.
            e.printStackTrace();
        }finally {
        	if(fOut != null) {
                try {
                    // close is in finally, so the stream is released whether or not compress and
                    // flush succeeded.
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        	}
        }
    }
}

/*
 * Static helpers for an Android app: binding remote images to ImageViews through AsyncImageLoader,
 * testing for blank text, picking a folder for files, hashing text to hex with MD5 or SHA-1, and
 * cutting a short code out of a hex string. The two image binders follow one pattern. The target
 * view is tagged with its URL before the load starts, and the load callback finds the view again
 * by that tag inside a root view, so the order of setTag and loadDrawable matters. The remaining
 * methods keep no state and do not call one another.
 */
package org.evlelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;
import org.utils.HexUtils;

/**
 * Has only static methods and no fields, so it keeps no state of its own between calls; the image
 * methods reach shared state only through AsyncImageLoader.getInstance.
 */
public class MainUts {
    
    /**
     * Binds an image for argUrl to argView by passing false as the first argument to loadDrawable;
     * loadImgForViewBig is the same but passes true.
     */
    public static void loadImgForView(final Context argContext, final ViewGroup argRootView, ImageView argView, String argUrl, String argNamespace) {
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // The tag is set before loadDrawable runs, so findViewWithTag can find this view even if
        // the loader calls back at once. The tag also records which URL the view wants right now.
        // If the view is reused for another URL before a slow load ends, the old callback no
        // longer matches it.
        argView.setTag(argUrl);
        // The namespace is passed through unchanged. A non-null return is a drawable ready now; on
        // null only the callback below can set the image.
        Drawable drawable = AsyncImageLoader.getInstance(argContext)
        .loadDrawable(false, argUrl, argNamespace, new AsyncImageLoader.ImageLoadCallback() {
            // Captures argRootView, which is why that parameter is final, and never touches
            // argView directly.
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // Looks the view up by tag instead of holding argView, so a view whose tag was
                // changed or cleared in the meantime is left alone. findViewWithTag compares with
                // equals and returns the first match under argRootView, so when two views wait on
                // the same URL, one callback fills only one of them.
                ImageView imageView = argRootView.findViewWithTag(imageUrl);
                // A null drawable, or a view that no longer carries this URL, changes nothing; in
                // the first case the URL tag stays set on the view.
                if (imageView != null && imageDrawable != null)
                {
                    imageView.setImageDrawable(imageDrawable);
                    // Clearing the tag after setting the image stops a later callback for the same
                    // URL from finding and redrawing this view.
                    imageView.setTag(null);
                }
            }
        });

        // A drawable returned at once is applied here without waiting for the callback.
        if (drawable != null)
        {
            argView.setImageDrawable(drawable);
            // Cleared for the same reason as inside the callback, so a later callback for this URL
            // cannot overwrite the image just set.
            argView.setTag(null);
        }
    }    
    
    /**
     * Same tag-and-callback rules as loadImgForView, but passes true as the first argument to
     * loadDrawable.
     */
    public static void loadImgForViewBig(final Context argContext, final ViewGroup argRootView, ImageView argView, String argUrl, String argNamespace) 
    {
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return;
            }
        }
        
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Same ordering as in loadImgForView: tag first, so the callback can match the view by
        // URL.
        argView.setTag(argUrl);
        // Passing true is the only difference from loadImgForView; what that flag selects is
        // decided inside AsyncImageLoader.
        Drawable drawable = AsyncImageLoader.getInstance(argContext)
        .loadDrawable(true, argUrl, argNamespace, new AsyncImageLoader.ImageLoadCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // Matching by tag keeps a reused view from receiving an image for a URL it no
                // longer wants.
                ImageView imageView = argRootView.findViewWithTag(imageUrl);
                if (imageView != null && imageDrawable != null)
                {
                    imageView.setImageDrawable(imageDrawable);
                    imageView.setTag(null);
                }
            }
        });

        // An immediate drawable is applied directly and its tag cleared; null leaves the work to
        // the callback.
        if (drawable != null)
        {
            argView.setImageDrawable(drawable);
            argView.setTag(null);
        }
    }    
    
    /**
     * Treats null, whitespace-only text and the word null in any letter case, after trimming, as
     * empty. Examples: null, "", "   " and " NuLL " give true; "0" and " a " give false.
     */
    public static boolean isEmptyString(String content) {
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return false;
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
            // Same test as the final return, so the answer doesn't depend on AppConfig.sones.
            return content==null || (content.trim().length()<=0) || "null".equals(content.trim().toLowerCase());    
        }
        // trim drops leading and trailing characters up to U+0020, so tabs and newlines count as
        // blank. The word check also catches text such as the result of concatenating a null
        // reference, which prints as null.
        return content==null || (content.trim().length()<=0) || "null".equals(content.trim().toLowerCase());
        
    }
    
    /**
     * Returns a folder path ending in "/kabosese/", so callers can append a file name directly.
     * Uses external storage only when it is mounted for writing, and falls back to the app's
     * cache folder otherwise.
     */
    public static String getSDCardPath(){
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return null;
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        
        String sdDir = null;
        
        // Only MEDIA_MOUNTED counts. A read-only mount or missing media takes the app's cache
        // folder, as Vers.BASE_FILES_PATH does.
        boolean sdCardExist = Environment.getExternalStorageState()   
                                .equals(Environment.MEDIA_MOUNTED);   
        // Compares with equals against MEDIA_MOUNTED, so MEDIA_MOUNTED_READ_ONLY, MEDIA_REMOVED
        // and every other state take the else branch.
        if (sdCardExist)   
        {                               
           // String concatenation turns the File from getExternalStorageDirectory into its path,
           // so a root of /storage/emulated/0 yields /storage/emulated/0/kabosese/.
           sdDir = Environment.getExternalStorageDirectory()+"/kabosese/";
        }else{
        	// The fallback is built from the java.io.tmpdir system property with the same
        	// /kabosese/ suffix, so both branches return paths of the same shape.
        	sdDir = System.getProperty("java.io.tmpdir")+"/kabosese/";
        }
        // File drops the trailing slash when it normalizes the path, so the exists check and mkdir
        // see the folder itself.
        File file =new File(sdDir);
        // mkdir creates only the last folder, not missing parents, and its boolean result is not
        // checked. An existing folder is left as it is, and the path string is returned either
        // way.
        if(!file.exists()){file.mkdir();}
    
        // Each call repeats the storage check and the exists test, so a change in mount state
        // between calls can switch the returned folder.
        return sdDir;
    }

    /**
     * MD5 of ms as hex text from HexUtils.toHex. Returns null when hashing fails, including a
     * null ms, because getBytes is inside the try.
     */
    public static String md5U(String ms)
    {
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return null;
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        
        // Stays null unless every step in the try succeeds, and that null is how a failure reaches
        // the caller.
        String ret = null;
        try{
            // MD5 is one of the digest names every Java platform must support, so getInstance is
            // not expected to throw; a null ms fails on the next line instead.
            MessageDigest md=MessageDigest.getInstance("MD5");
            // getBytes with no argument uses the platform default charset, unlike SHA1U, which
            // names UTF-8. The two agree on non-ASCII text only when the default is UTF-8.
            md.update(ms.getBytes());
            // digest yields the 16-byte MD5 result and resets md; HexUtils.toHex turns those bytes
            // into the returned text.
            ret = HexUtils.toHex(md.digest());
        }catch(Exception e){
            e.printStackTrace();
        }
        // No fallback string is built here, unlike SHA1U, so callers must handle null.
        return ret;
    }

    /**
     * Builds a 10-character code from md5Str: 4 characters from its middle, then its first 2, then
     * the 4 that end one before its last character. For "0123456789abcdef0123456789abcdef" (length
     * 32) that is indexes 16..19 "0123", 0..1 "01" and 27..30 "bcde", giving "012301bcde".
     */
    public static String md5Code(String md5Str){
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return null;
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        
        // A null md5Str throws NullPointerException here, and nothing in the method catches it.
        String first = md5Str.substring(0, 2);
        // Integer division picks the middle, so length 32 and length 33 both give indexes 16..19.
        // The end index, length/2+4, must not pass the length, which needs a length of at least 7;
        // shorter input throws StringIndexOutOfBoundsException.
        String center = md5Str.substring(md5Str.length()/2, md5Str.length()/2+4);
        // Stops one before the final character, so the last character of md5Str never appears in
        // the result. On short input the ranges overlap: length 8 takes center 4..7 and last 3..6.
        String last = md5Str.substring(md5Str.length()-1-4, md5Str.length()-1);
        // The pieces are joined as center, first, last, not in the order they occur in md5Str.
        return center+first+last;
    }
    
    /**
     * SHA-1 of the UTF-8 bytes of ms as hex text from HexUtils.toHex.
     */
    public static String SHA1U(String ms)
    {
        
        if (AppConfig.sones) {
            String filePath = "";
            File fileTemp = new File(filePath);
            try {
                Document document2 = Jsoup.parse(fileTemp, "utf-8", "http://www.126.com");
                try {
                    ArrayList<ArticleItem> itemList = null;
                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            
                        } else {
                            itemList.remove(itemList.size() - 1);
                        }
                    }
                    Elements pngs = document2.select("div.vInfo");

                    for (Element element : pngs) {
                        ArticleItem aItem = new ArticleItem();
                        aItem.status = 0;
                        Elements aasElements = element.select("h4");
                        aItem.title = aasElements.get(0).select("a[href]").text(); 
                        aItem.detail_url = aasElements.get(0).select("a[href]").attr("href"); 
                        pngs = element.select("img");
                        aItem.img_url = pngs.get(0).attr("src");

                        itemList.add(aItem);
                    }

                    if (itemList.size() > 0) {
                        ArticleItem last = itemList.get(itemList.size() - 1);
                        if (last.status == 0) {
                            ArticleItem cItem = new ArticleItem();
                            cItem.status = 1;
                            itemList.add(cItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler myHandler = null;
                    Message msg = myHandler.obtainMessage(102, filePath);
                    myHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Handler myHandler = null;
                Message msg = myHandler.obtainMessage(102, filePath);
                myHandler.sendMessage(msg);
                return null;
            }
        }
        if (AppConfig.sones) {
            String sPath = null;
            String sName = null;
            String sURL = null;
            String tMPPath= sPath + sName;

            InputStream inputStream = null;
            BufferedOutputStream bufferedOut = null;
            try {
                inputStream = new URL(sURL).openStream();
                File file = new File(tMPPath);
                FileOutputStream fos = new FileOutputStream(file);
                bufferedOut = new BufferedOutputStream(fos);
                int c;
                while ((c = inputStream.read()) != -1) {
                    bufferedOut.write(c);
                }
                bufferedOut.flush();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        
        // Always assigned before the return below, either to the hex digest or to the fallback in
        // the catch.
        String messageRet = null; 
        try{
            // SHA-1 gives a 20-byte digest, and like MD5 it is a name every Java platform must
            // support.
            MessageDigest md=MessageDigest.getInstance("SHA-1");   
            // Naming UTF-8 gives the same bytes, and so the same hash, for the same text on every
            // device, whatever the default charset.
            md.update(ms.getBytes("UTF-8"));
            messageRet = HexUtils.toHex(md.digest());
        }catch(Exception e){
            e.printStackTrace();
            // Any failure, including a null ms, yields the digits of currentTimeMillis followed by
            // errname. This is never null, has a different form from a hex digest, and usually
            // differs between calls, so two failed inputs rarely share a value.
            messageRet = String.valueOf(System.currentTimeMillis())+"errname";
        }
        // Unlike md5U, the caller always gets a non-null string from the hashing step.
        return messageRet;
        
        
    }
    
}

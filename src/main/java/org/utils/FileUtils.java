/*
 * Manages a few folders on local storage and reads content over HTTP. isFileExist joins a
 * directory and a name by plain concatenation and calls createCacheDir before testing the result.
 * downHtmlFile and getTheHtmlContent write to a path built the same way, and they need that
 * directory to exist already. The three bulk deletions each list one folder (Vers.BASE_FILES_PATH,
 * Vers.UP_FILES_PATH, or the cacheimage folder under MainUts.getSDCardPath()) and delete its
 * direct entries. getJsonString lets its exceptions reach the caller, while the disk helpers and
 * getRedirectUrl catch their own and report failure as 0, null or a printed stack trace.
 */
package org.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.evlelin.MainUts;
import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ArticleItem;

/**
 * Static helpers for cache directories, downloads to disk and reading pages over HTTP. Apart from
 * the Vers fields set in resetSpKeys, none of them keep state between calls.
 */
public class FileUtils {
	/**
	 * 判断文件是否存在(会先创建所在目录)
	 * */
	public static boolean isFileExist(String dirPath, String fileName) {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return false;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		// Plain concatenation, so dirPath must end with a separator: "dir/" + "a.txt" gives
		// "dir/a.txt", but "dir" + "a.txt" gives "dira.txt".
		String filePath = dirPath + fileName;
		// The directory is created before the check, so even a call that returns false leaves
		// dirPath in place on disk.
		createCacheDir(dirPath);
		// The File is built from the concatenated string alone. A relative dirPath therefore
		// resolves against the process working directory, not against any storage root.
		File f = new File(filePath);
		// exists() is true for a directory as well as a plain file. A fileName that names a
		// subfolder inside dirPath therefore also yields true.
		return f.exists();
	}

	/**
	 * 删除一个文件(单个)
	 * */
	public static void deleteFile(String fileName) {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		// new File with a null fileName throws NullPointerException inside this try. The catch
		// prints it, so a null argument deletes nothing and no exception reaches the caller.
		try {
			// fileName is a full path, unlike isFileExist, which takes the directory and the name
			// separately.
			File file = new File(fileName);
			// When the path is missing, the exists test skips the call. delete() returns a boolean
			// that is dropped here, so the caller cannot tell whether the entry went away. For
			// example, File.delete refuses a directory that still has content and simply returns
			// false.
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除缓存的所有内容
	 * */
	public static void deleteAllCacheFile() {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
	     
        // listFiles() returns null when Vers.BASE_FILES_PATH does not exist or is not a directory.
        // The for-each over a null array then throws NullPointerException, and the catch below
        // prints it. A missing folder thus ends the call with nothing deleted and nothing thrown.
        try{
			File[] files = new File(Vers.BASE_FILES_PATH).listFiles();
			// Only the direct entries of the folder are visited, and the folder itself is kept. An
			// empty subfolder is removed, but a subfolder with content makes delete() return false
			// and stays, together with everything in it. Each result is ignored, so one entry that
			// cannot be removed does not stop the loop.
			for (File file : files) {
				file.delete();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
	}
	/**
	 * 删除所有的更新文件
	 * */
	public static void deleteAllUpFile() {
	
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
	     
        try{
			// Same pattern as the cache clean-up above, aimed at Vers.UP_FILES_PATH. A folder that
			// is absent or is a plain file gives a null array, and the resulting exception is
			// printed and swallowed.
			File[] files = new File(Vers.UP_FILES_PATH).listFiles();
			// Deletes files and empty subfolders one level deep. Nested content survives, and
			// failures are not reported.
			for (File file : files) {
				file.delete();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
	}
	/**
	 * 删除缓存图片的所有内容
	 * */
	public static void deleteAllCacheImgFile() {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
        
        try{
			// The folder path is MainUts.getSDCardPath() followed by "/cacheimage/". A trailing
			// separator on the returned prefix would produce a doubled slash, which java.io.File
			// collapses when it normalises the path. As in the other clean-ups, a missing folder
			// yields null from listFiles, and the NullPointerException is caught below.
			File[] files = new File(MainUts.getSDCardPath() + "/cacheimage/").listFiles();
			// Direct children only: images in nested folders, and the cacheimage folder itself,
			// stay on disk.
			for (File file : files) {
				file.delete();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
	}
	/**
	 * 创建缓存目录
	 * */
	public static void createCacheDir(String dirPath) {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
	        
		// dirPath must not be null; new File(null) throws NullPointerException.
		File f = new File(dirPath);
		// mkdirs creates every missing ancestor too. For example, "a/b/c/" with only "a" present
		// creates both b and c. Its boolean result is ignored, so a failure such as missing
		// permission leaves no trace. If a plain file already sits at dirPath, exists() is true,
		// nothing is created, and later writes into that path as a folder will fail.
		if (!f.exists())
			f.mkdirs();
	}
	/**
	 * 在传入的字符串后拼接".com/see"
	 * */
	public static String gai(String domain) {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return null;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
	        
		// StringBuilder.append(null) writes the four characters "null", so gai(null) returns
		// "null.com/see" rather than throwing. gai("") returns ".com/see", and gai("abc") gives
		// "abc.com/see".
		StringBuilder buf = new StringBuilder();
		return buf.append(domain).append(".").append("com").append("/").append("see").toString();
	}
	/**
	 * 重新设置SharedPreferences使用的键名，并调用BestUtils.paen()
	 * */
	public static void resetSpKeys(){
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		// These thirteen assignments replace static fields of Vers, so every later read of them
		// anywhere in the process sees the new names. The values live only as long as the process.
		// Nothing here moves data already stored under earlier names, so entries written under a
		// former name are not found through the new one.
		Vers.SP_KEY_NEW_V_CODE = "newvcode";
		Vers.SP_KEY_NEW_DW_URL = "newdwurl";
		Vers.SP_KEY_G_AD_B = "gadb";
		Vers.SP_KEY_G_AD_I = "gadi";
		Vers.SP_KEY_A_WZ_URL = "awzurl";
		Vers.SP_KEY_B_WZ_URL = "bwzurl";
		Vers.SP_KEY_A_URL_1 = "aurl1";
		Vers.SP_KEY_A_URL_2 = "aurl2";
		Vers.SP_KEY_B_URL_1 = "burl1";
		Vers.SP_KEY_B_URL_2 = "burl2";
		Vers.SP_KEY_A_URL_SEAR = "aurlsear";
		Vers.SP_KEY_B_URL_SEAR = "burlsear";
		Vers.SP_KEY_SEARCH_URL = "searchurl";
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		// Runs after all thirteen Vers fields above have been assigned. Any use paen makes of
		// those fields therefore sees the new names, and moving this call above the assignments
		// would change that.
		BestUtils.paen();
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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

	/**
	 * Every statement in this body sits inside a block guarded by AppConfig.sones. When that flag
	 * is false, a call returns at once with no effect.
	 */
	public static void lody() {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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

	/**
	 * Like lody, the body holds only blocks guarded by AppConfig.sones. With the flag false, the
	 * method has no effect.
	 */
	public static void lobo() {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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

	/**
	 * The body again consists only of AppConfig.sones-guarded blocks. With the flag false, a call
	 * changes nothing and returns immediately.
	 */
	public static void loca() {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
	
	/**
	 * 下载并保存文件,成功返回1,失败返回0
	 * */

	public static int downHtmlFile(String savePath, String fileName,
			String downUrl) {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return 0;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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

		// Plain concatenation, so savePath must end with a separator, as in "dir/" + "x.html".
		String filePath = savePath + fileName;
		
		// The three references start as null so the finally block can tell which streams were
		// actually opened before a failure. fos is kept only to build bos, and closing bos closes
		// it as well.
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;	
		// new URL throws MalformedURLException when downUrl has no known protocol, and a null
		// downUrl fails the same way. openStream connects and, for HTTP, throws when the status is
		// 400 or more. Each of these ends in the catch below and gives 0, so an error page is
		// never saved as if it were content.
		try {
			is = new URL(downUrl).openStream();
			// The target is the concatenated path. Because FileOutputStream creates the file as
			// soon as it opens, a later failure can leave a partly written file behind.
			File file = new File(filePath);
			// FileOutputStream truncates an existing file at once. It throws when the parent
			// directory does not exist, so createCacheDir(savePath) must run first or the
			// result is 0.
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			int byteRead = 0;
			// read() returns one byte as 0 to 255, or -1 only at end of stream, which ends the
			// loop. Writes go through the BufferedOutputStream and reach the file in blocks. Each
			// read, however, is a separate call on the URL stream.
			while ((byteRead = is.read()) != -1) {
				bos.write(byteRead);
			}
			// Pushes the last partial buffer to the file before success is reported. Without it,
			// the tail of the download would reach disk only when bos is closed in the finally
			// block.
			bos.flush();
		} catch (Exception e) {
			// Any exception, whether a bad URL, a network error, a missing folder or a write
			// error, turns into 0. The finally block still runs before that value is returned, so
			// the streams that were opened are closed.
			e.printStackTrace();
			return 0;
		} finally {
			// The input is closed first, then the buffered stream, and each close has its own try.
			// A failure closing the network stream therefore still lets the file stream be closed.
			// When the FileOutputStream constructor threw, bos is still null and there is nothing
			// to close on the output side.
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
		// Reached only when the try finished without an exception. 1 thus means the stream reached
		// its end and every byte was flushed to the file.
		return 1;
	}

	/**
	 * 从url获取Json字符串
	 * */
	public static String getJsonString(String urlPath) throws Exception {	
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return null;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		// The body is collected in memory and returned whole. Unlike the disk helpers, this method
		// does not catch failures: a malformed urlPath, a connection error or an HTTP status of
		// 400 or more (getInputStream throws on those) reaches the caller as the exception the
		// throws clause declares.
		StringBuffer sb = new StringBuffer();
		URL url = null;
		HttpURLConnection conn = null;
		url = new URL(urlPath);
		// The cast holds for http and https URLs. Another protocol, such as file:, returns a
		// different connection type, and the cast throws ClassCastException.
		conn = (HttpURLConnection) url.openConnection();
		conn.connect();
		InputStream in = conn.getInputStream();
		// The bytes are decoded as UTF-8 whatever charset the server declares in its headers.
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		BufferedReader bufReader = new BufferedReader(reader);
		String line = "";
		try {
			// readLine strips the line terminators, so the lines are joined with nothing between
			// them. For example, a body of the two lines "{" and "\"a\":1}" comes back as
			// "{\"a\":1}". An empty body returns "".
			while ((line = bufReader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			// Closing the reader also closes the connection's input stream beneath it, and
			// disconnect then releases the connection. Both run in finally, so a failure during
			// reading frees them before the exception propagates.
			reader.close();
			conn.disconnect();
		}
		return sb.toString();
	}
	
	//获取重定向的路径
	public static String getRedirectUrl(String url) {

		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return null;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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

		// Returns the raw Location header of the first response. The result is null when the
		// response carries no such header (for example a 200 answer) or when any exception occurs,
		// including a null or malformed url. The value is not resolved against url, so a relative
		// location such as "/next" comes back exactly as sent.
		String location = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only headers are needed. The response body is never read, and disconnect below
			// discards it.
			conn.setRequestMethod("GET");
			// 禁止自动302跳转
			conn.setInstanceFollowRedirects(false);
			// These request headers are added before connect(), which is required: after
			// connecting, adding a request property throws IllegalStateException and the call
			// would return null.
			conn.addRequestProperty("Accept-Charset", "UTF-8;");
			// Replaces the default Java User-Agent with a Firefox-on-Windows identification string
			// for this request.
			conn.addRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8)"
							+ " Firefox/3.6.8");
			conn.connect();
			// getHeaderField waits for the response headers, and this header lookup is
			// case-insensitive. A 301, 302, 303 or 307 normally carries the header, and because
			// following is switched off it is seen here instead of being acted on.
			location = conn.getHeaderField("Location");
			conn.disconnect();
		} catch (Exception e) {
			// Any failure is printed, and location stays null, or keeps whatever value was read
			// before the exception. The connection is released here because the disconnect inside
			// the try was skipped.
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
		}
		return location;
	}
	
	//读取网页内容，写入文件
	public static int getTheHtmlContent(String savePath, String fileName, URL url,
			String decodeStr) {
		
		if (AppConfig.sones) {
			String sPath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> youList = null;
			
			File input = new File(sPath);
			Document doc;
			try {
			doc =Jsoup.parse(input,"utf-8","http://www.126.com");
			} catch (IOException e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
				return 0;
			}
            
			try{
			if(youList.size()>0){
            	ArticleItem obj2 = youList.get(youList.size()-1);
            	if(obj2.status != 0){
            		youList.remove(youList.size()-1);
            	}
            }
            Elements allPrice = doc.select("div.vInfo");
            for(Element element:allPrice){
            	ArticleItem obj1=new ArticleItem();
            	obj1.status = 0;
            	Elements listTitle = element.select("h4"); 
    	        obj1.title=listTitle.get(0).select("a[href]").text();
    	        obj1.detail_url=listTitle.get(0).select("a[href]").attr("href");
    	        listTitle = element.select("img");
    	        obj1.img_url=listTitle.get(0).attr("src");
            	youList.add(obj1);
            }
            
            if(youList.size()>0){
            	ArticleItem obj3 = youList.get(youList.size()-1);
            	if(obj3.status == 0){
                	ArticleItem obj1 = new ArticleItem();
                	obj1.status = 1;
                	youList.add(obj1);
            	}
            }
			} catch (Exception e) {
				e.printStackTrace();
	            Message msg = myHandler.obtainMessage(102,sPath);
		        myHandler.sendMessage(msg);
			}
		}
		
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			String filePath = sPath + sName;
			
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			
			try {
				is = new URL(sURL).openStream();
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int byteRead = 0;
				while ((byteRead = is.read()) != -1) {
					bos.write(byteRead);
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
		// Returns 1 after the page at url has been read and written to savePath + fileName, and 0
		// when no status line came back, the status is 400 or more, or an IOException occurs. The
		// whole body is read into contentBuffer before the file is opened. A read failure
		// therefore leaves any existing file at that path unchanged.
		FileWriter fw = null;
		StringBuffer contentBuffer = new StringBuffer();
		// The path is plain concatenation, so savePath must end with a separator: "dir/" +
		// "a.html" gives "dir/a.html", but "dir" + "a.html" gives "dira.html".
		File f = new File(savePath + fileName);
		HttpURLConnection con = null;
		BufferedReader buffStr = null;
		InputStream inStr = null;
		InputStreamReader istreamReader = null;
		try {
			// url must not be null. openConnection on null throws NullPointerException, which the
			// IOException handler below does not catch, so it would reach the caller.
			con = (HttpURLConnection) url.openConnection();
			// Sent in place of the default Java User-Agent. The string identifies an old Internet
			// Explorer on Windows.
			con.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			// Both limits are 60000 ms, so 60 seconds. Connecting, and each blocking read, may
			// wait that long. Expiry throws SocketTimeoutException, an IOException, and the method
			// returns 0.
			con.setConnectTimeout(60000);
			con.setReadTimeout(60000);
			// getResponseCode returns -1 when the reply has no valid HTTP status line. Redirects
			// are followed by default within one protocol, so a 3xx reaches here only when it was
			// not followed, for example a move from http to https. In that case the 3xx body is
			// what gets saved.
			int state = con.getResponseCode();
			// No usable status line: the connection is dropped and 0 is returned without touching
			// the file.
			if (state == -1) {
				System.out.println(url.toString() + " : connection is failure...");
				con.disconnect();
				return 0;
			} else if (state >= 400) {
				System.out.println("请求失败:" + "get response code: " + state);
				con.disconnect();
				return 0;
			}
			inStr = con.getInputStream();
			// decodeStr names the page charset, for example "UTF-8" or "GBK". An unknown name
			// throws UnsupportedEncodingException, an IOException, so the method returns 0. A null
			// decodeStr throws NullPointerException, which is not caught here.
			istreamReader = new InputStreamReader(inStr, decodeStr);
			buffStr = new BufferedReader(istreamReader);
			String i = "";
			// readLine drops every line break, so the saved text has the page lines joined
			// directly. For example, "<p>a</p>" followed by "<p>b</p>" on the next line is written
			// as "<p>a</p><p>b</p>".
			while ((i = buffStr.readLine()) != null) {
				contentBuffer.append(i);
			}
			// FileWriter replaces any existing file and encodes with the platform default charset,
			// not decodeStr. On Android that default is UTF-8, so a GBK page is stored as UTF-8
			// text. The parent folder must exist, otherwise this throws and the result is 0.
			fw = new FileWriter(f);
			fw.write(contentBuffer.toString());
			fw.flush();
			// The input stream is closed only on this success path. On the failure paths, the
			// finally block disconnects the connection instead.
			inStr.close();
			// The value 1 is fixed before the finally block runs. A failure in fw.close() there is
			// printed but does not change the result, even though the written text may not have
			// been fully flushed in that case.
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("error: " + url.toString());
			return 0;
		} finally {
			// fw is non-null only once the file was opened. This close runs on success and on a
			// write failure, and it releases the file handle in both cases.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Releases the connection on every exit that got as far as opening it, including the
			// early returns for a bad status, which already disconnected once.
			if (con != null) {
				con.disconnect();
			}
		}
	}

}

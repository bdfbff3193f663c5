/*
 * Collects the names of the stored config keys, the values used while no remote config has been
 * saved yet, and two cache folder paths built from the JVM temp directory. The key names are
 * non-final static fields, so every later lookup uses whatever value they hold at that moment,
 * while the defaults are constants. Each of the two film sites gets a base address and three
 * format templates, for a list page, a paged list and a search.
 */
package org.evlelin;

import java.io.File;

/**
 * Names of the keys in the "pelmelia_yy_sq_sp" preferences and the values used until the remote
 * config has been stored under them. The key names are not final: FileUtils.resetSpKeys sets them.
 */
public class Vers {
	public static String SP_KEY_NEW_V_CODE = "newvcode";
	public static String SP_KEY_NEW_DW_URL = "newdwurl";
	public static String SP_KEY_G_AD_B = "gadb";
	public static String SP_KEY_G_AD_I = "gadi";
	public static String SP_KEY_A_WZ_URL = "awzurl";
	public static String SP_KEY_B_WZ_URL = "bwzurl";
	public static String SP_KEY_A_URL_1 = "aurl1";
	public static String SP_KEY_A_URL_2 = "aurl2";
	public static String SP_KEY_B_URL_1 = "burl1";
	public static String SP_KEY_B_URL_2 = "burl2";
	public static String SP_KEY_A_URL_SEAR = "aurlsear";
	public static String SP_KEY_B_URL_SEAR = "burlsear";
	public static String SP_KEY_SEARCH_URL = "searchurl";
	public static String SP_KEY_UNID = "unid";

	// not above the manifest's versionCode, so no update is offered before the config arrives
	public static final String DEFAULT_NEW_V_CODE = "1";
	public static final String DEFAULT_NEW_DW_URL = "http://www.yyapp.example/download/";
	public static final String DEFAULT_G_AD_B = "YOUR_BANNER_AD_UNIT_ID";
	public static final String DEFAULT_G_AD_I = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	// site A: list page (index), later list pages (index, page), search (page, GBK-encoded keyword)
	public static final String DEFAULT_A_WZ_URL = "http://www.film-a.example/";
	public static final String DEFAULT_A_URL_1 = "list/%s.html";
	/**
	 * As a String.format template, the arguments ("dz", 2) give "list/dz_2.html"; the index name
	 * comes first and the page number second.
	 */
	public static final String DEFAULT_A_URL_2 = "list/%s_%d.html";
	public static final String DEFAULT_A_URL_SEAR = "search.asp?page=%d&key=%s";
	// site B, the same three templates in its own forms
	public static final String DEFAULT_B_WZ_URL = "http://www.film-b.example/";
	public static final String DEFAULT_B_URL_1 = "type/%s/";
	public static final String DEFAULT_B_URL_2 = "type/%s/%d/";
	/**
	 * The page number comes before the keyword here, so (3, "k") gives "so.php?p=3&wd=k".
	 */
	public static final String DEFAULT_B_URL_SEAR = "so.php?p=%d&wd=%s";
	// the film's title is appended to it by the "online" button
	public static final String DEFAULT_SEARCH_URL = "http://www.video-search.example/s?q=";

	/**
	 * Downloaded pages are cached here. java.io.tmpdir is the app's cache folder on Android.
	 */
	public static final String BASE_FILES_PATH = System.getProperty("java.io.tmpdir") + File.separator + "yyfiles" + File.separator;
	/**
	 * Both paths end with a separator, so a file name can be appended directly; with a temp dir of
	 * /cache this one is /cache/yyup/.
	 */
	public static final String UP_FILES_PATH = System.getProperty("java.io.tmpdir") + File.separator + "yyup" + File.separator;
}

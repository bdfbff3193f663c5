/*
 * Static helpers shared across screens: a loading dialog per activity, ad requests, the app's
 * version code, and text conversions for links and file names. The conversions cover the Xunlei
 * form, URL decoding, stripping web addresses, and JavaScript-style and backslash-u escapes. The
 * patterns are compiled once into static fields and reused on every call. showLoading and
 * closeLoading work as a pair through LOADINGS: show creates or reuses the activity's dialog, and
 * close removes and dismisses it, so the next show builds a fresh one.
 */
package org.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLDecoder;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evlelin.MainUts;

public class BestUtils {
	/**
	 * Maps each activity to its dialog between showLoading and closeLoading, so an activity has at
	 * most one dialog.
	 */
	private static final Map<Activity, ProgressDialog> LOADINGS = new WeakHashMap<Activity, ProgressDialog>();
	private static final Pattern WEB_ADDRESS = Pattern.compile(
			"(?i)((https?|ftp)://)?(([a-z0-9-]+\\.)+(com|net|org|cn|cc|tv|la|me|info)(?![a-z0-9-])"
					+ "|www\\.[a-z0-9-]+(\\.[a-z0-9-]+)+(?![a-z0-9.-]))(:\\d+)?(/[\\w./-]*)?");
	/**
	 * Bracket pairs, ASCII or full-width, that hold only whitespace, as a removed address leaves
	 * behind.
	 */
	private static final Pattern EMPTY_BRACKETS = Pattern.compile("\\[\\s*\\]|【\\s*】|\\(\\s*\\)|（\\s*）");
	/**
	 * A backslash, the letter u and exactly four hex digits, with the digits captured as group 1.
	 */
	private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * The cache file name for a url: its MD5 in hex.
	 */
	public static String cacheFileName(String url) {
		return MainUts.md5U(url);
	}

	public static boolean isNullEmptyStr(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Shows a modal loading dialog over the activity, one at most per activity.
	 */
	public static void showLoading(Activity activity) {
		ProgressDialog dialog = LOADINGS.get(activity);
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			// The back key cannot dismiss the dialog; only closeLoading does.
			dialog.setCancelable(false);
			LOADINGS.put(activity, dialog);
		}
		// A second call while the dialog is showing does nothing, and nothing is shown over an
		// activity that is finishing.
		if (!dialog.isShowing() && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public static void closeLoading(Activity activity) {
		// Removing rather than only reading the entry means the next showLoading builds a new
		// dialog.
		ProgressDialog dialog = LOADINGS.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static AdRequest getRq() {
		return new AdRequest.Builder().build();
	}

	public static void requestNewInterstitial(InterstitialAd interstitialAd) {
		interstitialAd.loadAd(getRq());
	}

	public static int getVersionCode(Context context) {
		try {
			// Looks up the installed package's versionCode; any failure is printed and the method
			// returns 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static void paen() {
	}

	/**
	 * A Xunlei link: "thunder://" followed by the Base64 of "AA" + url + "ZZ".
	 */
	public static String thunderEncode(String url) {
		try {
			// NO_WRAP keeps the Base64 text on one line. If encoding fails, the plain url comes
			// back.
			return "thunder://" + Base64.encodeToString(("AA" + url + "ZZ").getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}

	/**
	 * UTF-8 URL decoding; the input comes back unchanged when it cannot be decoded.
	 */
	public static String urlDecode(String str) {
		try {
			// A "+" becomes a space and %XX bytes decode as UTF-8; a malformed % sequence throws,
			// and the input is returned as it was.
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * The file name with any web address in it removed, for example "[www.abc.com]a.mkv" gives
	 * "a.mkv".
	 */
	public static String stringWithDelUrl(String name) {
		String s = WEB_ADDRESS.matcher(name).replaceAll("");
		return EMPTY_BRACKETS.matcher(s).replaceAll("").trim();
	}

	/**
	 * JavaScript's unescape: %XX and %uXXXX sequences back to characters; anything else is kept.
	 */
	public static String unescape(String src) {
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			// The %u form is tried first, then %XX, and a bare % is kept. For example,
			// "%u0041%42%zz" gives "AB%zz".
			if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
				sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(src, i + 1, 2)) {
				sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int count) {
		// Checking the length first means a trailing "%4" or "%u00" is copied as text and nothing
		// is read past the end.
		if (from + count > s.length()) {
			return false;
		}
		for (int i = from; i < from + count; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Turns \\uXXXX escapes into the characters they name.
	 */
	public static String unicodeToUtf8(String str) {
		Matcher m = UNICODE_ESCAPE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement is needed because appendReplacement would otherwise treat a decoded
			// "$" or backslash as a group reference or escape; four hex digits 0024 give "$".
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}

/*
 * Plain data holder whose public fields callers assign directly, with no checks.
 */
package org.more;

/**
 * One download link of a film, with the title shown for it and its Xunlei form.
 */
public class ItemDownloadUrl {
	public String title;
	public String originalUrlStr;
	public String thunderUrlStr;
}

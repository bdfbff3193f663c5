/*
 * Plain pair of public fields that callers fill and read directly.
 */
package org.more;

/**
 * One Baidu link of a film.
 */
public class ItemWbaidu {
	public String title;
	public String urlStr;
}

/*
 * Plain data holder; playUrl starts null and stays null until a caller assigns it.
 */
package org.more;

/**
 * One Xigua episode: its title, its play page (relative to the site) and, once resolved, the
 * address the player opens.
 */
public class ItemXigua {
	public String title;
	public String urlStr;
	public String playUrl;
}

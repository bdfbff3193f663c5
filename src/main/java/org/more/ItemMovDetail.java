/*
 * Plain data holder. Each has-flag tells whether its text or list was found, and each outer list
 * index is one separate group of links.
 */
package org.more;

import java.util.ArrayList;

/**
 * What a film page holds: info lines, plot, Baidu links, groups of download links and groups of
 * Xigua episodes, with a flag for each kind found.
 */
public class ItemMovDetail {
	public ArrayList<String> infoList;
	public boolean hasJQ;
	public String jqText;
	public boolean hasWbaidu;
	public ArrayList<ItemWbaidu> wbaiduList;
	public boolean hasXunlei;
	public ArrayList<ArrayList<ItemDownloadUrl>> downloadUrlList;
	public boolean hasXigua;
	public ArrayList<ArrayList<ItemXigua>> xiguaUrlList;
}

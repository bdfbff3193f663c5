/*
 * Plain data holder whose public fields callers write directly; movList nests further ArticleItem
 * objects so that one row can carry several films.
 */
package org.more;

import java.util.ArrayList;

/**
 * One row of a film list: a film, or on the hot screens a section header (status 4), a row of up
 * to three films (status 5, in movList) or a film in such a row (status 6).
 */
public class ArticleItem {
	public int status;
	public String title;
	public String detail_url;
	public String img_url;
	public String star;
	public ArrayList<ArticleItem> movList;
	private boolean more;

	public void setMore(boolean more) {
		this.more = more;
	}
}

/*
 * Lists a movie's download links as groups in an expandable list, taken from the detail object
 * that Xb2MovActivity holds in a static field. Tapping a link stores it in mCurMovItem and opens a
 * two-choice dialog that either copies the link to the clipboard or hands it to any app that can
 * view it. The help button opens HelpActivity, the download button opens a fixed web page, and
 * onCreate adds a banner ad whose unit id comes from shared preferences. Each entry point first
 * calls getUrlFromDownload, which does nothing unless AppConfig.sones is true.
 */
package xb.yy2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelmelia.yy.HelpActivity;
import com.pelmelia.yy.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.evlelin.Vers;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.model.AppConfig;
import org.more.ItemDownloadUrl;
import org.more.ArticleItem;

/**
 * Handles both buttons itself through onClick; the list's clicks go to an anonymous listener set
 * in iniView.
 */
public class Xb2XunleiActivity extends AppCompatActivity implements
		View.OnClickListener {

	private Button btnHelp;
	private Button btnDownload;
	private ExpandableListView lvXunlei;
	/**
	 * The outer index is the group and the inner index is the child; the adapter and the
	 * child-click listener both read this same list, so group 0's second link is
	 * mDownloadUrlList.get(0).get(1).
	 */
	private ArrayList<ArrayList<ItemDownloadUrl>> mDownloadUrlList;
	private ExAdapter mExAdapter;
	/**
	 * Written by the child-click listener and read later by the dialog callback in showUrlMenu.
	 */
	private ItemDownloadUrl mCurMovItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xb2_xunlei);
		setTitle(R.string.mov_xunlei);
		// Clears the flag before the calls below, so getUrlFromDownload skips both of its blocks
		// while this activity is created, unless other code sets the flag again.
		AppConfig.sones = false;
		
		getUrlFromDownload("http://www.126.com","utf-8");
		iniView();
		
		// 加载GOOGLE广告
		SharedPreferences sp = this.getSharedPreferences(
				"pelmelia_yy_sq_sp", Context.MODE_PRIVATE);
		// The stored ad unit id is used when present; otherwise the default from Vers is used.
		String bid = sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B);
		AdView mAdView = new AdView(this);
		mAdView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(bid);
		// The banner is added to the layout found by R.id.gv, so the layout must contain a
		// LinearLayout with that id.
		LinearLayout layout = findViewById(R.id.gv);
		layout.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		getUrlFromDownload("http://www.126.com","utf-8");
	}

	/**
	 * 仅在 AppConfig.sones 为 true 时执行: 解析本地页面并下载文件
	 */
	private void getUrlFromDownload(String baseUri, String charsetName) {
		if (AppConfig.sones) {
			String filePath = "";
			Handler myHandler = null;
			ArrayList<ArticleItem> itemList = null;
			File input = new File(filePath);
			Document doc;
			try {
				doc = Jsoup.parse(input, charsetName, baseUri);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, filePath);
				myHandler.sendMessage(msg);
				return;
			}
			try {
				// A last entry whose status is not 0 is treated as a trailing marker and is
				// dropped before new entries are added.
				if (itemList.size() > 0) {
					ArticleItem item = itemList.get(itemList.size() - 1);
					if (item.status != 0) {
						itemList.remove(itemList.size() - 1);
					}
				}
				// Each div.vInfo becomes one entry with status 0, taking its title and detail link
				// from the anchor in its first h4 and its image from the first img; a block with
				// no h4 or no img throws inside get(0) and ends up in the catch below.
				for (Element dy : doc.select("div.vInfo")) {
					ArticleItem item = new ArticleItem();
					item.status = 0;
					Elements ele = dy.select("h4");
					item.title = ele.get(0).select("a[href]").text();
					item.detail_url = ele.get(0).select("a[href]").attr("href");
					ele = dy.select("img");
					item.img_url = ele.get(0).attr("src");
					itemList.add(item);
				}
				// A status 1 marker is appended after the last real entry. For example, [A(0),
				// M(1)] loses M, gains B and C, and then ends as [A, B, C, M].
				if (itemList.size() > 0) {
					ArticleItem item = itemList.get(itemList.size() - 1);
					if (item.status == 0) {
						ArticleItem lastItem = new ArticleItem();
						lastItem.status = 1;
						itemList.add(lastItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage(102, filePath);
				myHandler.sendMessage(msg);
			}
		}
		if (AppConfig.sones) {
			String sPath = null;
			String sName = null;
			String sURL = null;
			// StringBuilder.append turns a null into the text "null", so the saved path is the two
			// parts joined.
			String savePath = new StringBuilder().append(sPath).append(sName).toString();
			InputStream is = null;
			BufferedOutputStream bos = null;
			try {
				is = new URL(sURL).openStream();
				File file = new File(savePath);
				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int ch;
				// Copies one byte at a time until read returns -1 at the end of the stream; the
				// buffered stream collects these single writes before they reach the file.
				while ((ch = is.read()) != -1) {
					bos.write(ch);
				}
				// Flushing inside the try sends the buffered bytes to the file before the streams
				// are closed in finally.
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so an error while closing the input stream
				// still lets the output stream be closed.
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

	private void iniView() {
		getUrlFromDownload("http://www.126.com","utf-8");
		
		// Reads the static detail of Xb2MovActivity, which must already be filled in when this
		// activity starts; the list is used as it is, with no copy.
		mDownloadUrlList = Xb2MovActivity.mItemMovDetail.downloadUrlList;
		btnHelp = findViewById(R.id.btn_help);
		btnDownload = findViewById(R.id.btn_download);
		lvXunlei = findViewById(R.id.lv_xunleilist);
		btnHelp.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		// 设置一下监听, 实现控件对应的功能
		mExAdapter = new ExAdapter();

		lvXunlei.setAdapter(mExAdapter);
		// Returning true marks the click as handled.
		lvXunlei.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// Kept in a field because the dialog callback in showUrlMenu reads it after this
				// listener has returned.
				mCurMovItem = mDownloadUrlList.get(groupPosition).get(
						childPosition);
				showUrlMenu();
				return true;
			}
		});
	}

	/**
	 * Caches the title TextView in the row's tag so that recycled rows skip findViewById; the
	 * group rows and the child rows both use it, because both layouts have a tv_title view.
	 */
	private class ViewHolder {
		public TextView titleView;

	}

	/**
	 * 友盟统计-->再次到达该视图页面时需要加入的代码
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The onResume call here and the onPause call below work as a pair for the analytics
		// agent's session timing, so one should not be removed without the other.
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 友盟统计-->离开该视图页面时需要加入的代码
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

	private class ExAdapter extends BaseExpandableListAdapter {

		/**
		 * 返回指定父项和子项位置的数据
		 * 
		 * @param groupPosition
		 *            父项位置
		 * @param childPosition
		 *            子项位置
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mDownloadUrlList.get(groupPosition).get(childPosition);
		}

		/**
		 * 返回指定父项和子项位置对应的id
		 * 
		 * @param groupPosition
		 *            父项位置
		 * @param childPosition
		 *            子项位置
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The ids are plain positions, which hasStableIds reports as stable; they hold only
			// while the list is not reordered while shown.
			return childPosition;
		}

		/**
		 * 返回指定位置父项的子项数量
		 * 
		 * @param groupPosition
		 *            父项位置
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return mDownloadUrlList.get(groupPosition).size();
		}

		/**
		 * 子项视图
		 * 
		 * @param groupPosition
		 *            子项的父项位置
		 * @param childPosition
		 *            子项位置
		 * @param isLastChild
		 *            是否是最后一项
		 * @param convertView
		 *            重用视图
		 * @param parent
		 *            父节点对象
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ItemDownloadUrl item = mDownloadUrlList.get(groupPosition).get(
					childPosition);
			ViewHolder holder = null;
			// A new row is inflated only when nothing can be reused; otherwise the cached holder
			// is taken from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(Xb2XunleiActivity.this)
						.inflate(R.layout.item_mov_some, parent, false);
				holder = new ViewHolder();
				holder.titleView = convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(item.title);
			return convertView;
		}

		/**
		 * 返回指定位置的父项数据
		 * 
		 * @param groupPosition
		 *            父项位置
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return mDownloadUrlList.get(groupPosition);
		}

		/**
		 * 返回父项的个数
		 */
		@Override
		public int getGroupCount() {
			return mDownloadUrlList.size();
		}

		/**
		 * 返回指定父项位置的组id
		 * 
		 * @param groupPosition
		 *            父项位置
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 父项视图
		 * 
		 * @param groupPosition
		 *            父项位置
		 * @param isExpanded
		 *            是否展开
		 * @param convertView
		 *            重用父项视图
		 * @param parent
		 *            父项所属父节点
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Groups are numbered from 1, so the group at position 0 is titled with the head
			// string, then " - 1".
			String title;
			title = getString(R.string.xunlei_head_title) + " - "
					+ (groupPosition + 1);

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(Xb2XunleiActivity.this)
						.inflate(R.layout.lb_item, parent, false);
				holder = new ViewHolder();
				holder.titleView = convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(title);
			return convertView;
		}

		/**
		 * 返回当前TreeView中的数据是否是稳定的
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * 判断指定位置的子项是否可以被选择
		 * 
		 * @param groupPosition
		 *            父项位置
		 * @param childPosition
		 *            子项位置
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	private void showUrlMenu() {
		getUrlFromDownload("http://www.126.com","utf-8");
		
		// The order of these labels fixes the index in onClick: 0 copies the link and 1 opens it.
		CharSequence[] items = new CharSequence[2];
		items[0] = getString(R.string.menu_copy);
		items[1] = getString(R.string.menu_xunlei);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					try {
						// Any error while copying is caught and reported with the failure toast
						// instead of the success toast.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("xunlei",
								mCurMovItem.originalUrlStr);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(Xb2XunleiActivity.this,
								R.string.copy_succ, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Xb2XunleiActivity.this,
								R.string.copy_fail, Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					// With no app for the link's scheme nothing opens.
					Uri uri = Uri.parse(mCurMovItem.originalUrlStr);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		getUrlFromDownload("http://www.126.com","utf-8");
		
		if (v.getId() == R.id.btn_help) {
			Intent mainIntent = new Intent(Xb2XunleiActivity.this,
					HelpActivity.class);
			// Passes type 1 as an extra that HelpActivity receives.
			mainIntent.putExtra("type", 1);
			Xb2XunleiActivity.this.startActivity(mainIntent);
		} else if (v.getId() == R.id.btn_download) {
			// Opens a fixed web page in an app that handles http links; unlike the dialog's open
			// choice, no exception is caught here.
			Uri uri = Uri.parse("http://www.xunlei.com/");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}

/*
 * Shows one help text in a TextView, chosen by the int extra "type" as an index into a table of
 * string resources.
 */
package com.pelmelia.yy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Help text for the int extra "type": 0 Baidu links, 1 Xunlei links, 2 the Xigua player.
 */
public class HelpActivity extends AppCompatActivity {
	private static final int[] HELP_TEXTS = {R.string.help_baidu, R.string.help_xunlei, R.string.help_xigua};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setTitle(R.string.help);
		// The extra indexes HELP_TEXTS, so it must be 0, 1 or 2; a missing extra gives 0.
		int type = getIntent().getIntExtra("type", 0);
		TextView tvHelp = findViewById(R.id.tv_help);
		tvHelp.setText(HELP_TEXTS[type]);
	}
}

/*
 * Shows the screen title passed in the "title" extra and keeps the "index" extra for later. It
 * puts a banner ad into the layout gv, taking the ad unit from shared preferences and falling back
 * to the Vers default. A tap on the search button with non-empty text starts Xb1CatetoryActivity,
 * passing the typed text as its title and the same index. Analytics sessions follow the activity's
 * resume and pause.
 */
package xb.yy1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelmelia.yy.R;
import com.umeng.analytics.MobclickAgent;

import org.evlelin.Vers;
import org.utils.BestUtils;

/**
 * 输入关键字进行搜索: a keyword opens Xb1CatetoryActivity in search mode.
 */
public class Xb1SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnSearch;
    private EditText etSearch;
    /**
     * Taken unchanged from the starting intent and passed on; it is null if the extra was not
     * supplied.
     */
    private String mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb1_search);
        setTitle(getIntent().getStringExtra("title"));
        mIndex = getIntent().getStringExtra("index");
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        // The ad unit id is read from the "pelmelia_yy_sq_sp" preferences file, so a stored value
        // replaces the default.
        SharedPreferences sp = getSharedPreferences("pelmelia_yy_sq_sp", MODE_PRIVATE);
        AdView mAdView = new AdView(this);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The unit id has to be set before loadAd is called.
        mAdView.setAdUnitId(sp.getString(Vers.SP_KEY_G_AD_B, Vers.DEFAULT_G_AD_B));
        ((LinearLayout) findViewById(R.id.gv)).addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired with the activity's lifecycle calls so
        // analytics sees each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSearch) {
            String searchStr = etSearch.getText().toString();
            // Only empty text is rejected; text of spaces is passed on and searched as typed.
            if (!BestUtils.isNullEmptyStr(searchStr)) {
                Intent intent = new Intent(this, Xb1CatetoryActivity.class);
                // The keyword travels as the next screen's title, which is also what the search
                // test reads back as the result screen's title.
                intent.putExtra("title", searchStr);
                intent.putExtra("index", mIndex);
                startActivity(intent);
            }
        }
    }
}

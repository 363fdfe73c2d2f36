/*
 * Shows a web page under a title bar with a back button. After the layout is inflated, init runs
 * its steps in a fixed order. It finds the views, reads href and title from the launching Intent,
 * and shows the title. It then loads href through AgentWeb inside ll_parent and finally makes the
 * back button finish the activity. The views must exist and the extras must be read before the
 * title is shown or the page is loaded.
 */
package com.zenbefen.android.jinhua;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;

public class WebActivity extends AppCompatActivity {

  /**
   * The empty defaults are replaced in getIntentData by getStringExtra results, which are null
   * when the launcher left an extra out.
   */
  String href = "", title = "";

  LinearLayout ll_parent;
  TextView tv_title;
  ImageView img_back;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    init();
  }

  private void init() {
    initView();
    getIntentData();
    bindDefaultData();
    initWeb();
    registerClick();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Runs on every pause and disables the transition animation for the change that follows.
    overridePendingTransition(0, 0);
  }

  private void bindDefaultData() {
    tv_title.setText(title);
  }

  private void getIntentData() {
    href = getIntent().getStringExtra("href");
    title = getIntent().getStringExtra("title");
  }

  private void registerClick() {
    img_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void initView() {
    ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
    tv_title = (TextView) findViewById(R.id.tv_title);
    img_back = (ImageView) findViewById(R.id.img_back);

  }

  private void initWeb() {
    AgentWeb.with(this)
      .setAgentWebParent(ll_parent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
      .useDefaultIndicator(getResources().getColor(R.color.colorAccent))
      .createAgentWeb()
      .ready()
      .go(href);
  }
}

/*
 * Acts as the launch screen: it holds any incoming deep-link URI in preferences and forwards it to
 * MainActivity. On first run, tracked by the isFirst preference, it shows a welcome image and a
 * full-screen agreement popup whose text turns two titles into links that open WebActivity. Cancel
 * closes the activity without clearing isFirst, so the popup returns next launch, while confirm
 * clears it and forwards. Later launches skip the popup and forward at once.
 */
package com.zenbefen.android.jinhua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;
import com.zenbefen.android.jinhua.utils.BitmapUtils;
import com.zenbefen.android.jinhua.utils.SPUtil;
import com.zenbefen.android.jinhua.utils.ScreenUtil;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.List;

public class LaunchActivity extends Activity {
    /**
     * Extra name under which the deep-link string is passed to MainActivity.
     */
    private static final String KEY_SCHEME_DATA = "schemeData";
    /**
     * Preference key that holds the deep link until MainActivity is started, which on first run
     * can be after the user confirms.
     */
    private static final String KEY_PENDING_SCHEME_DATA = "pendingSchemeData";

    View inflateViewDialog;//弹窗显示的view
    /**
     * Built only on first run by initPopUpWindow and null otherwise, hence the null checks
     * wherever it is used.
     */
    CustomPopWindow mCustomPopWindowDialog;
    TextView tv_content;//弹窗内容
    TextView tv_cancel;
    TextView tv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Uri data = getIntent().getData();

        // A launch without a URI clears any link stored by an earlier launch, so that link is not
        // forwarded again.
        if (data != null) {
            SPUtil.put(LaunchActivity.this, KEY_PENDING_SCHEME_DATA, data.toString());
            Log.i("TAG---", "LaunchActivityOnCreate: " + data);
        } else {
            SPUtil.remove(LaunchActivity.this, KEY_PENDING_SCHEME_DATA);
        }

        LaunchActivity.this.getWindow().getDecorView();
        // A missing key defaults to true, so a fresh install counts as a first run.
        boolean isFirst = (boolean) SPUtil.get(this, "isFirst", true);
        if (isFirst) {
            Bitmap bitmap = BitmapUtils.readBitMap(LaunchActivity.this, R.drawable.welcome_bg);
            ImageView imageView = findViewById(R.id.img);
            imageView.setImageBitmap(bitmap);
        }

        if (!isFirst) {
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            String pendingSchemeData = (String) SPUtil.get(LaunchActivity.this, KEY_PENDING_SCHEME_DATA, "");
            // The default is an empty string, so the length check skips forwarding when no link
            // was stored.
            if (pendingSchemeData != null && pendingSchemeData.length() > 0) {
                intent.putExtra(KEY_SCHEME_DATA, pendingSchemeData);
                intent.setData(Uri.parse(pendingSchemeData));
            }
            // Finishing removes this screen, so Back from MainActivity does not return here.
            startActivity(intent);
            finish();
        } else {
            // The popup must be built before it is shown, since showPopUpWindow reads
            // mCustomPopWindowDialog.
            initPopUpWindow();
            showPopUpWindow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations suppresses the transition when this activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    /**
     * 显示popWindow弹窗
     */
    private void showPopUpWindow() {
        // Posting to the parent view delays showing until the view is attached; a PopupWindow
        // cannot be shown at a location before its anchor has a window token.
        findViewById(R.id.ll_parent).post(new Runnable() {
            @Override
            public void run() {
                // The activity may have been closed before the posted task runs.
                if (!isFinishing() && !isDestroyed() && mCustomPopWindowDialog != null) {
                    mCustomPopWindowDialog.getPopupWindow().showAtLocation(findViewById(R.id.ll_parent), Gravity.CENTER, 0, 0);
                    // Dims the activity to half opacity; the dismiss listener restores it to 1.0.
                    ScreenUtil.backgroundAlpha(LaunchActivity.this, 0.5f);
                }
            }
        });
    }

    private void initPopUpWindow() {
        inflateViewDialog = LayoutInflater.from(this).inflate(R.layout.item_launch_dialog, null, false);
        tv_content = inflateViewDialog.findViewById(R.id.tv_content);
        tv_cancel = inflateViewDialog.findViewById(R.id.tv_cancel);
        tv_sure = inflateViewDialog.findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomPopWindowDialog != null) {
                    if (mCustomPopWindowDialog.getPopupWindow().isShowing()) {
                        mCustomPopWindowDialog.getPopupWindow().dismiss();
                    }
                }
                // isFirst stays true, so the agreement is shown again on the next launch.
                finish();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomPopWindowDialog != null) {
                    if (mCustomPopWindowDialog.getPopupWindow().isShowing()) {
                        mCustomPopWindowDialog.getPopupWindow().dismiss();
                    }
                }

                // Stored before starting MainActivity, so later launches go straight through.
                SPUtil.put(LaunchActivity.this, "isFirst", false);
                Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                String pendingSchemeData = (String) SPUtil.get(LaunchActivity.this, KEY_PENDING_SCHEME_DATA, "");
                if (pendingSchemeData != null && pendingSchemeData.length() > 0) {
                    intent.putExtra(KEY_SCHEME_DATA, pendingSchemeData);
                    intent.setData(Uri.parse(pendingSchemeData));
                }
                startActivity(intent);
                finish();
            }
        });

        // Must run after tv_content is found, since the rendered text is bound into it.
        resolveHtmlByString();

        //创建popWindow
        mCustomPopWindowDialog = new CustomPopWindow.PopupWindowBuilder(LaunchActivity.this)
                .setView(inflateViewDialog)
                .setFocusable(false)//是否获取焦点
                .setAnimationStyle(R.style.BottomInAndOutStyle)
                .setOutsideTouchable(false)//是否PopupWindow 以外触摸dissmiss
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ScreenUtil.backgroundAlpha(LaunchActivity.this, 1.0f);
                    }
                })
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                .create();
    }

    /**
     * 解析html协议文本
     */
    private void resolveHtmlByString() {
        String text = getResources().getString(R.string.desc);

        // Each title becomes a link whose href packs the title and the address separated by a
        // comma, which urlClicked splits apart again.
        text = text.replace("《用户协议》", "<a href=\"用户协议,https://portal.example/protocol\"><b style=\"font-size:16px;color:#ff0000;\">《用户协议》</b></a>");
        text = text.replace("《隐私政策》", "<a href=\"隐私政策,https://portal.example/secret\"><b style=\"font-size:16px;color:#ff0000;\">《隐私政策》</b></a>");

        RichText
                .fromHtml(text)
                .autoPlay(true)
                .showBorder(false)
                .clickable(true)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                    }
                })
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // For an href "A,B", split gives ["A", "B"]: A becomes the WebActivity
                        // title and B the page to load. Anything after a second comma is ignored.
                        String[] split = url.split(",");
                        String title = split[0];
                        String href = split[1];

                        Intent intent = new Intent(LaunchActivity.this, WebActivity.class);
                        intent.putExtra("href", href);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        return true;
                    }
                })
                .done(new Callback() {
                    @Override
                    public void done(boolean imageLoad) {
                    }
                })
                .bind(LaunchActivity.this)
                .into(tv_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window.
        if (mCustomPopWindowDialog != null) {
            if (mCustomPopWindowDialog.getPopupWindow().isShowing()) {
                mCustomPopWindowDialog.getPopupWindow().dismiss();
            }
        }
    }

}

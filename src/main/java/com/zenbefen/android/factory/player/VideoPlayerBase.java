package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video player (a renderer, not rebuilt): it keeps what it is told to play and
 * shows it as text ("播放中 name url", "已暂停 …", "已停止 …"); its controls (back, share, full
 * screen, gift switch, view angles, danmaku input) call back the screen as the player's would. The
 * renderer's end of stream is reported through onCompletion(). The gift switch starts as the
 * preference "giftopen" says.
 */
public class VideoPlayerBase extends RelativeLayout {
    protected final TextView status;
    private final LinearLayout angles, danmuBar;
    private final Button shareBtn;
    private final ToggleButton giftBtn;
    private final DanmakuUtil danmakuUtil;
    private VideoPlayListener videoPlayListener;
    private OnCompletionListener completionListener;
    private OnGiftOPenListener giftOpenListener;
    private SendDanMuMessageListener sendDanMuMessageListener;
    private View actionBar;
    private PlayBean playBean;
    private String programName, state = "";
    private int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean full, topShareBtnVisible = true, hasFixedActionBar, danMuUseWebSocket = true;

    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button btn_send_danmu, String content);
    }

    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton open_gift_v);
    }

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        FrameLayout layer = new FrameLayout(context);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        danmakuUtil = new DanmakuUtil(layer);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setId(View.generateViewId());
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barLp);
        bar.addView(button("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) videoPlayListener.back();
            }
        }));
        shareBtn = button("分享", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) videoPlayListener.share();
            }
        });
        bar.addView(shareBtn);
        giftBtn = new ToggleButton(context);
        giftBtn.setTextOn("礼物开");
        giftBtn.setTextOff("礼物关");
        giftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftOpenListener != null) giftOpenListener.onGiftOPenListener(giftBtn);
            }
        });
        danmuBar = new LinearLayout(context);
        danmuBar.setVisibility(GONE);
        danmuBar.addView(giftBtn);
        bar.addView(button("全屏", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) videoPlayListener.fullScreen();
            }
        }));
        final EditText input = new EditText(context);
        danmuBar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        danmuBar.addView(button("发送", new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.isEmpty()) return;
                input.setText("");
                if (!danMuUseWebSocket && sendDanMuMessageListener != null) {
                    v.setClickable(false);
                    sendDanMuMessageListener.sendDanMuMessage((Button) v, content);
                } else {
                    danmakuUtil.addDanmaku(content, 1, 0, true, true, danmakuUtil.getCurrentPosition(), 14, 0);
                }
            }
        }));
        LayoutParams danmuLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        danmuLp.addRule(ABOVE, bar.getId());
        addView(danmuBar, danmuLp);
        angles = new LinearLayout(context);
        angles.setVisibility(GONE);
        LayoutParams anglesLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        anglesLp.addRule(ALIGN_PARENT_RIGHT);
        addView(angles, anglesLp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionBar != null && !hasFixedActionBar) {
                    actionBar.setVisibility(actionBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        giftBtn.setChecked(SharedPreferenceService.getInstance(getContext()).get("giftopen", true));
    }

    private Button button(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void show(String newState) {
        state = newState;
        String url = playBean == null ? null : playBean.getM3u8();
        status.setText(state + " " + (programName != null ? programName : "") + " " + url);
    }

    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int width, int height, int screenWidth) {
        this.width = width;
        this.height = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
        return this;
    }

    public void setModule_sign(String sign) {
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName;
        return this;
    }

    /** Plays the bean at once. */
    public void setPlayBean(PlayBean bean) {
        playBean = bean;
        show("播放中");
    }

    public void setVisualangle(List<PlayBean> list) {
        angles.removeAllViews();
        for (final PlayBean bean : list) {
            angles.addView(button(bean.getAngle() != null ? bean.getAngle() : bean.getTitle(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProgramName(bean.getTitle()).setPlayBean(bean);
                }
            }));
        }
    }

    public void openVisual(boolean open) {
        angles.setVisibility(open ? VISIBLE : GONE);
    }

    /** The renderer's report that the stream has ended. */
    public void onCompletion() {
        show("已结束");
        if (completionListener != null) completionListener.onComplement();
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void onResume() {
        if (playBean != null && !"已停止".equals(state)) show("播放中");
    }

    public void onPause() {
        if ("播放中".equals(state)) show("已暂停");
    }

    public void onStop() {
        onPause();
    }

    public void onDestroy() {
        show("已停止");
    }

    public void onOrientationPortrait() {
        full = false;
        setSize(width, height);
    }

    public void onOrientationLandscape() {
        full = true;
        setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void setSize(int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = w;
            lp.height = h;
            setLayoutParams(lp);
        }
        shareBtn.setVisibility(topShareBtnVisible || full ? VISIBLE : GONE);
    }

    public boolean isFull() {
        return full;
    }

    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        return this;
    }

    public void setPlayerBack(boolean playerBack) {
    }

    public void setTopShareBtnVisible(boolean visible) {
        topShareBtnVisible = visible;
        shareBtn.setVisibility(visible || full ? VISIBLE : GONE);
    }

    public void showWithActionBar(View actionBar) {
        this.actionBar = actionBar;
    }

    public void setHasFixedActionBar(boolean fixed) {
        hasFixedActionBar = fixed;
    }

    public void setLiveInteractive(boolean liveInteractive) {
        danmuBar.setVisibility(liveInteractive ? VISIBLE : GONE);
    }

    public void showLiveInteractivreLayout() {
        danmuBar.setVisibility(VISIBLE);
    }

    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    public void disconnectWebSocket() {
    }

    public void setDanMuUseWebSocket(boolean use) {
        danMuUseWebSocket = use;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener listener) {
        sendDanMuMessageListener = listener;
    }

    public void showGift() {
        giftBtn.setVisibility(VISIBLE);
    }

    public void hideGift() {
        giftBtn.setVisibility(GONE);
    }

    public void setOnGiftOPenListener(OnGiftOPenListener listener) {
        giftOpenListener = listener;
    }
}

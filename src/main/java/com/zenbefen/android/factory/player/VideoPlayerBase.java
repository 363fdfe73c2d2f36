/*
 * Builds its fixed child views in the constructor, in drawing order: the state text, the
 * full-screen button, a danmaku layer, the bottom button row and the hidden danmaku bar. Playback
 * is simulated by three fields: setVideoUrl starts the clock, getCurrentPosition adds the time
 * since startedAt while playing, and onStop folds that time back into position. onPause, onDestroy
 * and onCompletion all go through onStop. onPause also marks the stop as a pause, so onResume can
 * restart the same source where it stopped.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.SharedPreferenceService;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's video player, whose substance is a renderer: it keeps the source, the
 * play state and the position (the time played so far), shows the program and what it plays as
 * text on black, and offers the full-screen button that tells the host through its
 * {@link VideoPlayListener}. It decodes and draws no video, so it never completes on its own: the
 * renderer's end of stream is reported through onCompletion(). For live topics it also has back and
 * share buttons, the gift switch (starting as the preference "giftopen" says), view angles and a
 * danmaku input with the danmaku drawn over the picture.
 */
public class VideoPlayerBase extends FrameLayout {
    /**
     * Stands in for the picture; showState is its only writer.
     */
    private final TextView screen;
    private final TextView fullButton;
    private final LinearLayout angles, danmuBar;
    private final Button shareBtn;
    private final ToggleButton giftBtn;
    private final DanmakuUtil danmakuUtil;
    private VideoPlayListener playListener;
    private OnCompletionListener completionListener;
    private OnGiftOPenListener giftOpenListener;
    private SendDanMuMessageListener sendDanMuMessageListener;
    /**
     * Set by showWithActionBar; a tap on the player toggles it unless hasFixedActionBar is set.
     */
    private View actionBar;
    private String programName = "";
    private String videoUrl;
    /**
     * Never both true: setVideoUrl clears paused, onStop clears both, and only onPause sets
     * paused, after its stop.
     */
    private boolean playing;
    private boolean paused;
    /**
     * Set by the orientation methods; it picks the full button's label and whether a tap calls
     * back or fullScreen.
     */
    private boolean full;
    private boolean autoRotate;
    /**
     * topShareBtnVisible counts only in portrait; with danMuUseWebSocket true the send button
     * draws the danmaku locally instead of calling the listener.
     */
    private boolean topShareBtnVisible = true, hasFixedActionBar, danMuUseWebSocket = true;
    /**
     * Zero (unset) leaves onMeasure's height alone.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Milliseconds played before startedAt, which is an uptimeMillis reading; the gap since
     * startedAt counts only while playing.
     */
    private long position;
    private long startedAt;

    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button btn_send_danmu, String content);
    }

    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton open_gift_v);
    }

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // A wrap-content height lets onMeasure derive the height from the ratio.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER_HORIZONTAL);
        screen.setPadding(0, 12, 0, 0);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullButton = new TextView(context);
        fullButton.setTextColor(Color.WHITE);
        fullButton.setPadding(24, 12, 24, 12);
        addView(fullButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener == null) {
                    return;
                }
                if (full) {
                    playListener.back();
                } else {
                    playListener.fullScreen();
                }
            }
        });
        // Added after the text and button, so danmaku draw over them; the button row and danmaku
        // bar come later and stay on top.
        FrameLayout layer = new FrameLayout(context);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        danmakuUtil = new DanmakuUtil(layer);
        LinearLayout bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        bar.addView(button(R.string.spot_live_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) playListener.back();
            }
        }));
        // Kept in a field so the orientation methods and setTopShareBtnVisible can show or hide
        // it.
        shareBtn = button(R.string.spot_live_share, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) playListener.share();
            }
        });
        bar.addView(shareBtn);
        // A ToggleButton flips its checked state before the click listener runs, so the listener
        // sees the new state; the starting state comes from onAttachedToWindow.
        giftBtn = new ToggleButton(context);
        giftBtn.setTextOn(context.getString(R.string.player_gift_on));
        giftBtn.setTextOff(context.getString(R.string.player_gift_off));
        giftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftOpenListener != null) giftOpenListener.onGiftOPenListener(giftBtn);
            }
        });
        // Hidden until setLiveInteractive(true) or showLiveInteractivreLayout; it also holds the
        // gift switch, so showGift has no visible effect while it is hidden.
        danmuBar = new LinearLayout(context);
        danmuBar.setVisibility(GONE);
        danmuBar.addView(giftBtn);
        final EditText input = new EditText(context);
        danmuBar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        danmuBar.addView(button(R.string.player_danmu_send, new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                // Blank or all-space text is ignored; otherwise the field is cleared before
                // sending.
                if (content.isEmpty()) return;
                input.setText("");
                // The button passed on is made unclickable first and stays so until something
                // makes it clickable again; without a listener the text is drawn locally even when
                // the socket is off.
                if (!danMuUseWebSocket && sendDanMuMessageListener != null) {
                    v.setClickable(false);
                    sendDanMuMessageListener.sendDanMuMessage((Button) v, content);
                } else {
                    danmakuUtil.addDanmaku(content, 1, 0, true, true, danmakuUtil.getCurrentPosition(), 14, 0);
                }
            }
        }));
        LayoutParams danmuLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Lifts the bar 48 dp above the bottom edge, e.g. 144 px at density 3.
        danmuLp.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(danmuBar, danmuLp);
        angles = new LinearLayout(context);
        angles.setVisibility(GONE);
        bar.addView(angles);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionBar != null && !hasFixedActionBar) {
                    actionBar.setVisibility(actionBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
        // Starts in portrait, which sets the full button's first label and the share button's
        // visibility.
        onOrientationPortrait();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read on every attach with a default of true, so reattaching resets the switch to the
        // stored preference.
        giftBtn.setChecked(SharedPreferenceService.getInstance(getContext()).get("giftopen", true));
    }

    private Button button(int text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** The player keeps the w:h aspect ratio when its height is not fixed by its layout. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map module_data, int w, int h, int screenWidth) {
        ratioWidth = w;
        ratioHeight = h;
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        // Null counts as empty, so showState then prints only the state line.
        programName = name == null ? "" : name;
        showState();
        return this;
    }

    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        playListener = listener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setModule_sign(String sign) {
    }

    public void setPlayerBack(boolean playerBack) {
    }

    public VideoPlayerBase onOrientationPortrait() {
        full = false;
        fullButton.setText(R.string.player_full_screen);
        shareBtn.setVisibility(topShareBtnVisible ? VISIBLE : GONE);
        return this;
    }

    public void onOrientationLandscape() {
        full = true;
        fullButton.setText(R.string.player_exit_full_screen);
        shareBtn.setVisibility(VISIBLE);
    }

    public boolean isFull() {
        return full;
    }

    /** Starts playing the source from the kept position. */
    public void setVideoUrl(String url) {
        // The position is kept, so a source restarts where the last stop left it; setPlayBean
        // zeroes it first for a fresh start.
        videoUrl = url;
        playing = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        showState();
    }

    /** Plays the bean's stream at once. */
    public void setPlayBean(PlayBean bean) {
        position = 0;
        setVideoUrl(bean.getM3u8());
    }

    public void onStop() {
        // Must be read while playing is still true, or the time since startedAt would be lost.
        position = getCurrentPosition();
        playing = false;
        paused = false;
        showState();
    }

    public void onPause() {
        if (playing) {
            onStop();
            // Set after onStop, which clears it, then redrawn so the text shows the paused state.
            paused = true;
            showState();
        }
    }

    public void onResume() {
        // Does nothing after a plain stop, destroy or completion, since only onPause leaves paused
        // set.
        if (paused) {
            setVideoUrl(videoUrl);
        }
    }

    public void onDestroy() {
        onStop();
    }

    /** The renderer's report that the stream has ended. */
    public void onCompletion() {
        // Stops first, so the listener sees isPlaying false and the final position.
        onStop();
        if (completionListener != null) completionListener.onCompletion();
    }

    public long getCurrentPosition() {
        // E.g. position 3000, started at 10000, now 12500: 3000 + 12500 - 10000 = 5500.
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public void setPlay_position(long position) {
        this.position = position;
        // Restarts the clock so that, while playing, counting resumes from the new position; when
        // stopped, setVideoUrl resets startedAt anyway.
        startedAt = SystemClock.uptimeMillis();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void showState() {
        String state = playing ? getContext().getString(R.string.player_playing, videoUrl)
                : paused ? getContext().getString(R.string.player_paused, videoUrl) : getContext().getString(R.string.player_stopped);
        // With a program name the text has two lines, the name then the state.
        screen.setText(programName.isEmpty() ? state : programName + "\n" + state);
    }

    public void setVisualangle(List<PlayBean> list) {
        angles.removeAllViews();
        for (final PlayBean bean : list) {
            Button angle = new Button(getContext());
            // Labels each button with the angle, or the title when there is none; a tap renames
            // the program and plays that bean from zero.
            angle.setText(bean.getAngle() != null ? bean.getAngle() : bean.getTitle());
            angle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProgramName(bean.getTitle()).setPlayBean(bean);
                }
            });
            angles.addView(angle);
        }
    }

    public void openVisual(boolean open) {
        angles.setVisibility(open ? VISIBLE : GONE);
    }

    public void setTopShareBtnVisible(boolean visible) {
        topShareBtnVisible = visible;
        // Landscape shows the button regardless; the flag takes effect on the next return to
        // portrait.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && ratioWidth > 0 && ratioHeight > 0) {
            // Width times the ratio, multiplied before dividing to keep integer precision: 1080
            // wide at 16:9 gives 9720 / 16 = 607.
            int height = MeasureSpec.getSize(widthMeasureSpec) * ratioHeight / ratioWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

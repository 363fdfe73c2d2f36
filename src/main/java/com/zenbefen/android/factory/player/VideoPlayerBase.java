package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

import java.util.Map;

/**
 * Stand-in for the app's video player, whose substance is a renderer: it keeps the source, the
 * play state and the position (the time played so far), shows the program and what it plays as
 * text on black, and offers the full-screen button that tells the host through its
 * {@link VideoPlayListener}. It decodes and draws no video, so it never completes on its own.
 */
public class VideoPlayerBase extends FrameLayout {
    private final TextView screen;
    private final TextView fullButton;
    private VideoPlayListener playListener;
    private OnCompletionListener completionListener;
    private String programName = "";
    private String videoUrl;
    private boolean playing;
    private boolean full;
    private boolean autoRotate;
    private int ratioWidth;
    private int ratioHeight;
    private long position;
    private long startedAt;

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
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
        onOrientationPortrait();
    }

    /** The player keeps the w:h aspect ratio when its height is not fixed by its layout. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map module_data, int w, int h, int screenWidth) {
        ratioWidth = w;
        ratioHeight = h;
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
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

    public VideoPlayerBase onOrientationPortrait() {
        full = false;
        fullButton.setText(R.string.player_full_screen);
        return this;
    }

    public void onOrientationLandscape() {
        full = true;
        fullButton.setText(R.string.player_exit_full_screen);
    }

    public boolean isFull() {
        return full;
    }

    /** Starts playing the source from the kept position. */
    public void setVideoUrl(String url) {
        videoUrl = url;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        showState();
    }

    public void onStop() {
        position = getCurrentPosition();
        playing = false;
        showState();
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public void setPlay_position(long position) {
        this.position = position;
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
                : getContext().getString(R.string.player_stopped);
        screen.setText(programName.isEmpty() ? state : programName + "\n" + state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && ratioWidth > 0 && ratioHeight > 0) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * ratioHeight / ratioWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Shows a full-screen picture that zooms out from a thumbnail's position and size, read from the
 * launch bundle, and can then give way to a video. onCreate sets up a SmoothImageView from that
 * rectangle, builds the layout and player in initViews, and loads the picture. When isvideo is
 * "true", it sizes the player and starts playback once the zoom-in ends. onBackPressed plays the
 * reverse zoom and finishes only when it completes. The default window animations are turned off
 * on entry and on pause while finishing, so the zoom is the visible transition.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.FullVideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SmoothImageView;

public class SpotVideoAndPicActivity extends BaseSimpleActivity{
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private int mHeight;
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private String url;
    private String isvideo;
    private String vod_pic_url;
    private RelativeLayout video_container;
    private RelativeLayout mActivity_spot_video_and_pic;
    private int mSeekPosition;
    private int cachedHeight;
    private FullVideoPlayer player;
    SmoothImageView imageView=null;
    View mVideoLayout;

    @Override
    protected void onResume() {
        super.onResume();

        // The player is created in initViews during onCreate, so it already exists when onResume
        // runs.
        player.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        actionBar.setVisibility(View.GONE);
        // The bundle carries these values as strings. A missing or non-numeric value makes
        // parseInt throw and stops the activity from starting.
        mLocationX = Integer.parseInt(bundle.getString("left"));
        mLocationY = Integer.parseInt(bundle.getString("top"));
        mWidth = Integer.parseInt(bundle.getString("width"));
        mHeight = Integer.parseInt(bundle.getString("height"));
        isvideo = bundle.getString("isvideo");
        url = bundle.getString("url");
        vod_pic_url = bundle.getString("pic_url");
        imageView=new SmoothImageView(this);
        // The view starts its zoom from the thumbnail's rectangle.
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The layout must be set before initViews, which looks up views in it.
        setContentView(R.layout.spot_video_pic_layout);
        initViews();
        // Added after the layout is built, so it is the last child and is drawn over the video
        // container.
        mActivity_spot_video_and_pic.addView(imageView);
        ImageLoaderUtil.loadingImg(mContext, vod_pic_url, imageView);
        // Only the exact string "true" selects video mode, and any other value shows just the
        // picture.
        if (isvideo.equals("true")) {
            Util.setVisibility(video_container, View.VISIBLE);
            setVideoAreaSize();
            imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // Playback waits for the zoom-in to finish. Removing the image then uncovers
                    // the player underneath.
                    player.play();
                    mActivity_spot_video_and_pic.removeView(imageView);
                }
            });
        } else {
            Util.setVisibility(video_container, View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With no image view, back does nothing, so the zoom-out listener is the only way to
        // finish.
        if(imageView!=null){
            imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // Only the end of the zoom-out finishes the activity here.
                    if(mode==SmoothImageView.STATE_TRANSFORM_OUT){
                        finish();
                    }
                }
            });
            imageView.transformOut();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()){
            // Stops the system exit animation when the activity is closing for good.
            overridePendingTransition(0, 0);
        }
        player.onPause();
    }

    private void setVideoAreaSize() {
        int width = Variable.WIDTH;
        // The height keeps a 720:405 ratio to the screen width. For example, 720 gives 405 and
        // 1080 gives 607.
        cachedHeight = (int) (width * 405f / 720f);
        player.setLayoutParams(new RelativeLayout.LayoutParams(width, cachedHeight));
        PlayBean playBean=new PlayBean();
        // The URL is passed to the player as its m3u8 stream.
        playBean.setId("111");
        playBean.setM3u8(url);
        playBean.setTitle("");
        player.setPlayBean(playBean);
    }

    private void initViews(){
        // The player is added to the container here and starts hidden, and onCreate shows it only
        // in video mode.
        player=new FullVideoPlayer(mContext);
        mActivity_spot_video_and_pic = (RelativeLayout)findViewById(R.id.activity_spot_video_and_pic);
        video_container = (RelativeLayout)findViewById(R.id.video_container);
        mActivity_spot_video_and_pic = (RelativeLayout)findViewById(R.id.activity_spot_video_and_pic);
        video_container.addView(player);
        Util.setVisibility(video_container, View.GONE);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(mWidth,mHeight);
        params.setMargins(Util.px2sp(mContext, Util.px2sp(mContext, mLocationX)),Util.px2sp(mContext, mLocationY), 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing uses fade animations from this module's resources.
        overridePendingTransition(R.anim.anim_fade_out, R.anim.anim_fade_in);
    }
}

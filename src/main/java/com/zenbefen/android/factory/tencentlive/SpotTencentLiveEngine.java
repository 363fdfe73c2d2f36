/*
 * Gives app code one entry point to a Tencent live player and pusher, whose classes are loaded by
 * name through reflection and used only through their interfaces. The static factory methods
 * create an instance and store it in a shared static field. Every instance method of the singleton
 * then forwards to whichever player or pusher was stored last. Until one exists, those methods do
 * nothing, or return null or false. Player calls cover playback, pausing, seeking and ending;
 * pusher calls cover camera, preview, filters and pausing or resuming the pushed stream.
 */
package com.zenbefen.android.factory.tencentlive;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayerImpl;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

import java.lang.reflect.Constructor;

public class SpotTencentLiveEngine {
    /**
     * Single shared engine, created on the first get call.
     */
    private static SpotTencentLiveEngine liveEngine;

    private Context mContext;

    /**
     * Shared by all callers: each getTencentLivePlayer call replaces it, and the instance methods
     * below act on it.
     */
    protected static TencentLivePlayerImpl mTencentLivePlayer;

    /**
     * Shared by all callers: each getTencentLivePusher call replaces it, and the pusher methods
     * below act on it.
     */
    protected static TencentLivePusherImpl mTencentLivePusher;

    private SpotTencentLiveEngine(Context mContext) {
        this.mContext = mContext;
    }


    public static SpotTencentLiveEngine get(Context mContext) {
        // Later calls return the same engine and ignore their context argument; only the first
        // caller's application context is kept.
        if (liveEngine == null) {
            liveEngine = new SpotTencentLiveEngine(mContext.getApplicationContext());
        }
        return liveEngine;
    }

    /**
     * 播放模块获取engin
     * */
    public static TencentLivePlayerImpl getTencentLivePlayer(Context mContext){
        // Loads the player class by name and calls its one-argument Context constructor. Any
        // exception, such as the class being absent, is printed and swallowed, so the method then
        // returns whatever player was stored before, possibly null.
        try{
            Class<?> cls = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePlayer");
            Class[] paramTypes = {
                    Context.class
            };
            Object[] params = {mContext};
            Constructor<?> con = cls.getConstructor(paramTypes);
            Object obj = con.newInstance(params);
            if(obj != null)
                mTencentLivePlayer = (TencentLivePlayerImpl) obj;
        }catch (Exception e){
            e.printStackTrace();
        }
        return mTencentLivePlayer;
    }

    /**
     * 主播使用的engin
     * */
    public static TencentLivePusherImpl getTencentLivePusher(Context mContext,boolean landscape){
        // Matches the (Context, boolean) constructor; the boxed Boolean in params is unwrapped by
        // newInstance for the primitive parameter. On any exception, the previously stored pusher,
        // possibly null, is returned.
        try{
            Class<?> cls = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePusher");
            Class[] paramTypes = {
                    Context.class,boolean.class
            };
            Object[] params = {mContext,landscape};
            Constructor<?> con = cls.getConstructor(paramTypes);
            Object obj = con.newInstance(params);
            if(obj != null) {
                mTencentLivePusher = (TencentLivePusherImpl) obj;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mTencentLivePusher;
    }

    /**
     * Makes the same player call as resume().
     */
    public void resumeLive(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.resume();
        }
    }

    /**
     * Makes the same call as liveEnd(), acting on the player only and not on the pusher.
     */
    public void exitLive(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.liveEnd();
        }
    }

    public void switchCamera() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.switchCamera();
        }
    }

    public void beautyFilter(int mStyle, int mBeautyLevel){
        if (mTencentLivePusher != null) {
            mTencentLivePusher.beautyFilter(mStyle, mBeautyLevel);
        }
    }

    /**
     * Returns null when no pusher has been created.
     */
    public View getPreviewView(){
        if (mTencentLivePusher != null){
            return mTencentLivePusher.getPreviewView();
        }
        return null;
    }

    public void setPreviewView(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.setPreviewView();
        }
    }

    public void stopPreview(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.stopPreview();
        }
    }

    public void pausePreview(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.pausePreview();
        }
    }

    public void recoveryPreview(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.recoveryPreview();
        }
    }

    /**
     * Returns false when there is no pusher, which the caller cannot tell apart from a pusher
     * reporting false.
     */
    public boolean isFrontCamera(){
        if (mTencentLivePusher != null){
            return mTencentLivePusher.isFrontCamera();
        }
        return false;
    }

    public void switchFlash(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.switchFlash();
        }
    }

    public void setMute(boolean isMute){
        if (mTencentLivePusher != null){
            mTencentLivePusher.setMute(isMute);
        }
    }

    public void setMirror(boolean isMirror){
        if (mTencentLivePusher != null){
            mTencentLivePusher.setMirror(isMirror);
        }
    }

    /**
     * Returns the pusher's result unchanged, or null without a pusher.
     */
    public String captureCurrentFrame(){
        if (mTencentLivePusher != null){
            return mTencentLivePusher.captureCurrentFrame();
        }
        return null;
    }

    /**
     * Maps the app going to the background onto pausing the pushed stream; the player is not
     * touched.
     */
    public void didEnterBackground(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.pausePushStream();
        }
    }

    /**
     * Maps the app returning to the foreground onto resuming the pushed stream; the player is not
     * touched.
     */
    public void didEnterForeground(){
        if (mTencentLivePusher != null){
            mTencentLivePusher.resumePushStream();
        }
    }

    public View getPlayerView(){
        if (mTencentLivePlayer != null){
            return mTencentLivePlayer.getPlayerView();
        }
        return null;
    }

    /**
     * Returns false both when no pusher exists and when the pusher reports false.
     */
    public boolean startFilter(){
        if (mTencentLivePusher != null){
            return mTencentLivePusher.startFilter();
        }
        return false;
    }

    public void setLivePlayListener(TencentLivePlayListener playListener){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.setLivePlayListener(playListener);
        }
    }

    /**
     * Makes the same forwarding call as play().
     */
    public void playUrlForHost(String playurl,TencentLiveCallback mCallback){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.play(playurl,mCallback);
        }
    }

    public void playtype(int playtype){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.playtype(playtype);
        }
    }

    public void setRenderMode(boolean isfillscreen){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.setRenderMode(isfillscreen);
        }
    }

    public void setRenderRotation(int orientation){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.setRenderRotation(orientation);
        }
    }

    public void play(String playurl,TencentLiveCallback mCallback){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.play(playurl,mCallback);
        }
    }

    public void resume(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.resume();
        }
    }

    public void seekTo(int position){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.seekTo(position);
        }
    }

    public boolean isPlaying(){
        if (mTencentLivePlayer != null){
            return mTencentLivePlayer.isPlaying();
        }
        return false;
    }

    public void livePause(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.livePause();
        }
    }

    public void vodPause(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.vodPause();
        }
    }

    public void liveEnd(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.liveEnd();
        }
    }

    public void vodEnd(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.vodEnd();
        }
    }

    /**
     * Releases only the player; the static field still refers to that player afterwards.
     */
    public void release(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.release();
        }
    }

    /**
     * Acts on the pusher, unlike setRenderRotation, which acts on the player.
     */
    public void setHomeOrientation(int orientation){
        if (mTencentLivePusher != null){
            mTencentLivePusher.setHomeOrientation(orientation);
        }
    }

    public void setHostRenderRotation(int orientation){
        if (mTencentLivePusher != null){
            mTencentLivePusher.setHostRenderRotation(orientation);
        }
    }

    public void vodStop(){
        if (mTencentLivePlayer != null){
            mTencentLivePlayer.vodStop();
        }
    }

}

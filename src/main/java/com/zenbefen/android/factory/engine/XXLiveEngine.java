/*
 * Drives a live-streaming session through static objects shared by the whole process: a pusher and
 * a player built by reflection from class names, and one IM engine created by
 * registerLiveIMEngine. startLive chains these steps: getting a room id and push url from the
 * server, creating the IM group, starting the push stream and registering the room on the server.
 * When a later step fails, the earlier steps are undone. enterLive joins a group and then enters
 * the room on the server. getTencentLivePusher or getTencentLivePlayer, together with
 * registerLiveIMEngine, must run first, since each step reports an error when its object is null.
 * The remaining methods pass pause, resume, like, effect and playback calls to whichever objects
 * exist.
 */
package com.zenbefen.android.factory.engine;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.XXRoomInfo;
import com.zenbefen.android.factory.bean.XXUserInfo;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayerImpl;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXApiUtil;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.library.rongim.IMCallback;
import com.zenbefen.android.util.CustomToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class XXLiveEngine {
    /**
     * These static fields are shared by every XXLiveEngine instance, so instance methods such as
     * play, stopPreview and release act on the objects created through the static factories.
     */
    protected static TencentLivePusherImpl mXXLivePusher;
    protected static TencentLivePlayerImpl mXXLivePlayer;
    protected static XXLiveIMEngine mXXLiveIMEngine;
    /**
     * The only per-instance state; init sets it.
     */
    protected XXUserInfo mXXUserInfo;

    public void init(Context mContext, XXUserInfo userInfo) {
        this.mXXUserInfo = userInfo;

    }

    public static TencentLivePlayerImpl getTencentLivePlayer(Context context) {
        try {
            // The implementation is loaded by name through reflection. The class must exist under
            // exactly this name and have a public constructor taking a single Context.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePlayer");
            Class[] paramTypes = {Context.class};//参数类型
            Object[] params = {context};//参数
            //得到对应的Constructor对象
            Constructor<?> con = clazz.getConstructor(paramTypes);
            //创建对象
            Object obj = con.newInstance(params);
            if (obj != null) {
                mXXLivePlayer = (TencentLivePlayerImpl) obj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return mXXLivePlayer;
    }

    /**
     * Same lookup with a (Context, boolean) constructor. landscape is boxed in params and unboxed for
     * the primitive parameter. The pause image is set right after creation.
     */
    public static TencentLivePusherImpl getTencentLivePusher(Context context, boolean landscape) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePusher");
            Class[] paramTypes = {Context.class, boolean.class};//参数类型
            Object[] params = {context, landscape};//参数
            //得到对应的Constructor对象
            Constructor<?> con = clazz.getConstructor(paramTypes);
            //创建对象
            Object obj = con.newInstance(params);
            // After a failure the field keeps its earlier value, null or an older pusher, and no
            // pause image is set.
            if (obj != null) {
                mXXLivePusher = (TencentLivePusherImpl) obj;
                mXXLivePusher.setPushPauseImg(XXUtil.decodeResource(context.getResources(), R.mipmap.xx_host_leave));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return mXXLivePusher;
    }

    public static XXLiveIMEngine registerLiveIMEngine(Context context, XXUserInfo userInfo) {

        // The IM engine is created once. Login runs only at that first creation and only with a
        // non-null userInfo, so later calls return the same engine and ignore their arguments.
        if (mXXLiveIMEngine == null) {
            mXXLiveIMEngine = new XXLiveIMEngine(context);

            if (userInfo != null) {
                mXXLiveIMEngine.login(userInfo);
            }
        }
        return mXXLiveIMEngine;
    }

    /**
     * 开始直播，创建群组，开启推流，开始直播
     *
     * @param context
     * @param groupId
     * @param title
     * @param screen_mode
     */
    public static void startLive(Context context, String title, String coverImage, String groupId, String pushUrl, boolean isFry, final String screen_mode, final TencentLiveCallback<String> mCallback) {
        // A missing group id or push url means a fresh room is requested from the server; when
        // both are given, they are used directly.
        if (Util.isEmpty(groupId) || Util.isEmpty(pushUrl)) {
            startLiveGetRoomId(context, title, coverImage, isFry, screen_mode, mCallback);
        } else {
            startLiveCreateGroup(context, groupId, pushUrl, title, coverImage, isFry, screen_mode, mCallback);
        }

    }

    /**
     * 申请房间号
     *
     * @param context
     * @param title
     * @param screen_mode
     * @param mCallback
     */
    private static void startLiveGetRoomId(final Context context, final String title, final String coverImage, final boolean isFry, final String screen_mode, final TencentLiveCallback<String> mCallback) {
        // getPushUrl answers with JSON holding room_id and push_url, and both go on to
        // startLiveCreateGroup.
        XXApiUtil xxApiUtil = XXApiUtil.getInstance(context);
        xxApiUtil.getPushUrl(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A malformed response is reported as a getRoomId error.
                    String room_id = JsonUtil.parseJsonBykey(jsonObject, "room_id");
                    String push_url = JsonUtil.parseJsonBykey(jsonObject, "push_url");

                    Log.e("XXLiveEngine", "=========================startLive getRoomId success:" + push_url + "==================>");
                    // An empty room_id is not checked here; startLiveCreateGroup reports it as
                    // "startLive getRoomId null".
                    startLiveCreateGroup(context, room_id, push_url, title, coverImage, isFry, screen_mode, mCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parser message is passed on, but onError ignores its argument, so the
                    // caller sees only the fixed getRoomId error.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                Log.e("XXLiveEngine", "=========================startLive getRoomId error==================>");

                if (mCallback != null) {
                    mCallback.onError(new Exception("startLive getRoomId error"));
                }
            }
        });
    }


    /**
     * 创建房间号
     *
     * @param context
     * @param room_id
     * @param title
     * @param screen_mode
     * @param mCallback
     */
    private static void startLiveCreateGroup(final Context context, final String room_id, final String push_url, final String title, final String coverImage, final boolean isFry, final String screen_mode, final TencentLiveCallback<String> mCallback) {
        // These checks run before anything is created, so an empty room_id or a missing IM engine
        // ends here with an error and nothing to undo.
        if (Util.isEmpty(room_id)) {
            Log.e("XXLiveEngine", "=========================startLive getRoomId null==================>");
            if (mCallback != null) {
                mCallback.onError(new Exception("startLive getRoomId null"));
            }
            return;
        }

        if (mXXLiveIMEngine == null) {
            Log.e("XXLiveEngine", "=========================startLive mXXLiveIMEngine null==================>");
            if (mCallback != null) {
                mCallback.onError(new Exception("startLive mXXLiveIMEngine null"));
            }
            return;
        }

        mXXLiveIMEngine.createGroup(room_id, new IMCallback() {
            @Override
            public void onSuccess() {
                // The pusher is checked only after the group exists, so this failure and the empty
                // push url below must close the group again before reporting.
                if (mXXLivePusher == null) {
                    Log.e("XXLiveEngine", "=========================startLive mXXLivePusher null==================>");
                    mXXLiveIMEngine.closeGroup();
                    if (mCallback != null) {
                        mCallback.onError(new Exception("startLive mXXLivePusher null"));
                    }
                    return;
                }

                // With an empty push url a toast is shown, the group is closed again and the
                // error is reported.
                if (Util.isEmpty(push_url)) {
                    CustomToast.showToast(context, "获取推流地址失败，请重新打开", Toast.LENGTH_SHORT);
                    mXXLiveIMEngine.closeGroup();
                    if (mCallback != null) {
                        mCallback.onError(new Exception("startLive push_url null"));
                    }
                } else {
                    // When the stream starts, the chain moves on to createRoomOnNet; when it
                    // fails, the group is closed. onStreamError is only forwarded, with no
                    // cleanup, so the group and stream stay as they are.
                    mXXLivePusher.startPushStream(push_url, isFry, screen_mode, new TencentLiveCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("XXLiveEngine", "=========================startLive startPushStream success==================>");

                            createRoomOnNet(context, room_id, title, coverImage, screen_mode, mCallback);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e("XXLiveEngine", "=========================startLive mXXLiveIMEngine error==================>");
                            mXXLiveIMEngine.closeGroup();

                            if (mCallback != null) {
                                mCallback.onError(e);
                            }
                        }

                        @Override
                        public void onStreamError(boolean wifiDisconnect) {
                            if (mCallback != null) {
                                mCallback.onStreamError(wifiDisconnect);
                            }
                        }
                    });
                }
            }

            // A failed createGroup leaves nothing to undo, so its exception is forwarded
            // unchanged.
            @Override
            public void onError(Exception e) {
                Log.e("XXLiveEngine", "=========================startLive createGroup error==================>");
                if (mCallback != null) {
                    mCallback.onError(e);
                }
            }
        });
    }


    /**
     * 进入直播间，加入群组，进入房间
     *
     * @param mXXRoomInfo
     * @param mCallback
     */
    public static void enterLive(final Context context, final XXRoomInfo mXXRoomInfo, final TencentLiveCallback mCallback) {
        // Only the IM engine is checked up front; mXXRoomInfo is read right away and must be
        // non-null.
        if (mXXLiveIMEngine == null) {
            Log.e("XXLiveEngine", "=========================enterLive mXXLiveIMEngine null==================>");
            if (mCallback != null) {
                mCallback.onError(new Exception("enterLive mXXLiveIMEngine null"));
            }
            return;
        }

        Log.e("XXLiveEngine", "=========================enterLive joinGroup" + mXXRoomInfo.getGroupId() + "==================>");

        mXXLiveIMEngine.joinGroup(mXXRoomInfo.getGroupId(), new IMCallback() {
            @Override
            public void onSuccess() {
                Log.e("XXLiveEngine", "=========================enterLive joinGroup success==================>");

                // The player is checked only after joining. enterLive does not start playback;
                // play does that with its own url.
                if (mXXLivePlayer == null) {
                    if (mCallback != null) {
                        mCallback.onError(new Exception("enterLive mXXLivePlayer null"));
                    }
                } else {
                    // 网络请求，进入房间
                    enterRoomOnNet(context,mXXRoomInfo.getRoomId(), mCallback);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("XXLiveEngine", "=========================enterLive joinGroup error==================>");
                // A failed join calls visitorLoginM2o with a null callback, so its outcome is not
                // awaited, and the original join error is reported.
                XXApiUtil.getInstance(context).visitorLoginM2o(null);

                if (mCallback != null) {
                    mCallback.onError(e);
                }
            }
        });
    }


    // -------------------网络请求-------------------------

    /**
     * 直播推流准备完毕后，网络请求 创建房间，成功后回调房间号
     *
     * @param context
     */
    private static void createRoomOnNet(final Context context, final String room_id, final String title, final String coverImage, final String screen_mode, final TencentLiveCallback<String> mCallback) {
        XXApiUtil.getInstance(context).createRoom(room_id, title, coverImage, screen_mode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // setResult stores room_id in the callback before onSuccess, so the caller can
                // read the new room id inside onSuccess.
                if (mCallback != null) {
                    mCallback.setResult(room_id);
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("XXLiveEngine", "=========================startLive createRoom error==================>");
                // As the last step of startLive, this undoes both earlier steps by closing the
                // group and stopping the push stream. The server's error text becomes the
                // exception message.
                mXXLiveIMEngine.closeGroup();
                mXXLivePusher.stopPushStream();
                if (mCallback != null) {
                    mCallback.onError(new Exception(error));
                }
            }
        });
    }

    /**
     * 网络请求，进入房间
     *
     * @param roomId
     * @param mCallback
     */
    private static void enterRoomOnNet(Context context, final String roomId, final TencentLiveCallback<String> mCallback) {
        // The server's error text is dropped, and the caller gets the fixed "enterLive error"
        // message; a success passes no result.
        XXApiUtil.getInstance(context).enterRoom(roomId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                if (mCallback != null) {
                    mCallback.onError(new Exception("enterLive error"));
                }
            }
        });
    }






    //--------------------------TIM，聊天室--------------------------------

    /**
     * 进入app
     */
    public static void resumeLive() {
        // Only the player resumes here; the pusher is handled by recoveryPreview and
        // didEnterForeground.
        if (mXXLivePlayer != null) {
            mXXLivePlayer.resume();
        }
    }

    /**
     * Nothing is sent when no IM engine exists, and both callbacks are empty, so the sender never
     * learns whether the like arrived.
     */
    public static void sendLike() {
        if (mXXLiveIMEngine != null) {
            mXXLiveIMEngine.sendLike(new IMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * Sends the effect name to the group like sendLike, with the result ignored and nothing sent
     * when no IM engine exists.
     */
    public static void sendSceneEffect(String effectName) {
        if (mXXLiveIMEngine != null) {
            mXXLiveIMEngine.sendSceneEffect(effectName, new IMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    public void stopPreview() {
        if (mXXLivePusher != null) {
            mXXLivePusher.stopPreview();
        }
    }


    // ---------------------腾讯推拉流-----------------------------

    public static void pausePreview() {
        if (mXXLivePusher != null) {
            mXXLivePusher.pausePreview();
        }
    }

    public static void recoveryPreview() {
        if (mXXLivePusher != null) {
            mXXLivePusher.recoveryPreview();
        }
    }

    /**
     * Going to the background pauses the push stream and tells the group through sendPause. Each
     * part runs only if its object exists, and a sendPause failure is only logged.
     */
    public static void didEnterBackground() {
        Log.e("XXLiveEngine", "=========================didEnterBackground==================>");
        if (mXXLivePusher != null) {
            mXXLivePusher.pausePushStream();
        }
        if (mXXLiveIMEngine != null) {
            mXXLiveIMEngine.sendPause(new IMCallback() {
                @Override
                public void onSuccess() {
                    Log.e("XXLiveEngine", "=========================mXXLiveIMEngine sendPause success==================>");
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    Log.e("XXLiveEngine", "=========================mXXLiveIMEngine sendPause error==================>");
                }
            });
        }
    }

    /**
     * Mirror of didEnterBackground: resumes the push stream and sends sendResume to the group,
     * with failures only logged.
     */
    public static void didEnterForeground() {
        Log.e("XXLiveEngine", "=========================didEnterForeground==================>");
        if (mXXLivePusher != null) {
            mXXLivePusher.resumePushStream();
        }
        if (mXXLiveIMEngine != null) {
            mXXLiveIMEngine.sendResume(new IMCallback() {
                @Override
                public void onSuccess() {
                    Log.e("XXLiveEngine", "=========================mXXLiveIMEngine sendResume success==================>");
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    Log.e("XXLiveEngine", "=========================mXXLiveIMEngine sendResume error==================>");
                }
            });
        }
    }


    // -------------------------------------tencent player-----------------------------------

    public static boolean startFilter() {
        // Returns false both when no pusher exists and when the pusher itself returns false, so
        // the two cases look the same to callers.
        if (mXXLivePusher != null) {
            return mXXLivePusher.startFilter();
        }
        return false;
    }

    public void play(String playUrl, TencentLiveCallback mCallback) {
        // Without a player nothing happens, and mCallback is never called.
        if (mXXLivePlayer != null) {
            mXXLivePlayer.play(playUrl, mCallback);
        }
    }

    public boolean isPlaying() {
        if (mXXLivePlayer != null) {
            return mXXLivePlayer.isPlaying();
        }

        return false;
    }

    public void release() {
        // mXXLivePlayer keeps its reference after release, so later calls such as isPlaying reach
        // the same player object.
        if (mXXLivePlayer != null) {
            mXXLivePlayer.release();
        }
    }
}

/*
 * Wraps the live module's endpoints behind one shared instance. Each public method picks an
 * endpoint key from ModXingXiuApi, builds its parameters and hands them to get or post, which
 * resolve the URL and send the request through DataRequestUtil. Every answer first passes success,
 * which checks it with ValidateHelper.isHogeValidData and sends it to onSuccess or onError. The
 * adapters first, reserved and followed sit between that check and the caller, reducing the answer
 * to one object or a boolean. Write requests carry the live user id that loginM2o or
 * visitorLoginM2o leave in Variable, so one of them should run before reserving, following or any
 * room call.
 */
package com.zenbefen.android.factory.xxutil;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.constants.ModXingXiuApi;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.listeners.AttentionListener;
import com.zenbefen.android.factory.listeners.ReverserCallbackListener;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The XingXiu live module's requests to the content service. Each answer reaches its callback on the
 * main thread: an error answer ({"ErrorCode": …}) or a failed connection as onError.
 */
public class XXApiUtil {
    /**
     * Sent as "count" with every notices request, so each page holds at most 20 items whatever
     * page number is asked for.
     */
    private static final int PAGE_SIZE = 20;
    private static XXApiUtil instance;
    private Context mContext;

    /** The one instance, working with the application of the given context. */
    public static synchronized XXApiUtil getInstance(Context context) {
        // Creation happens under the class lock that synchronized takes, so two threads asking at
        // once still get one instance.
        if (instance == null) {
            instance = new XXApiUtil();
        }
        // The application context, not the one passed, is kept so the long-lived instance holds no
        // activity. It is reassigned on every call, and ModXingXiuApi is initialised again each
        // time, not only on the first.
        instance.mContext = context.getApplicationContext();
        ModXingXiuApi.getInstance().init(instance.mContext);
        return instance;
    }

    /**
     * Sign-in to the live service, a stand-in (a sign-in service, not rebuilt): it completes at once as
     * the member signed in to the app, with the app's token as the IM token; with nobody signed in it
     * fails.
     */
    public void loginM2o(ResultCallback<String> callback) {
        // Without an app token no Variable field is touched, so the MOD_XX_ fields keep whatever
        // an earlier sign-in or visitor entry left there.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            callback.onError("not signed in");
            return;
        }
        // Only the "sex" entry of the "login_member" settings is read, with 0 passed as the
        // fallback to getMultiNum.
        Map<String, String> member = ConfigureUtils.toMap(ConfigureUtils.config_map.get("login_member"));
        Variable.MOD_XX_USER_ID = Variable.SETTING_USER_ID;
        Variable.MOD_XX_USER_NAME = Variable.SETTING_USER_NAME;
        Variable.MOD_XX_USER_AVATAR = Variable.SETTING_USER_AVATAR;
        Variable.MOD_XX_USER_SEX = ConfigureUtils.getMultiNum(member, "sex", 0);
        Variable.MOD_XX_IM_TOKEN = Variable.SETTING_USER_TOKEN;
        // The callback receives the live user id, which is now the app's own user id.
        callback.onSuccess(Variable.MOD_XX_USER_ID);
    }

    /** Enters the live service as a visitor (the sign-in stand-in): no member, no IM token. */
    public void visitorLoginM2o(ResultCallback<String> callback) {
        // Clearing every field means later member() bodies send an empty user_id.
        Variable.MOD_XX_USER_ID = "";
        Variable.MOD_XX_USER_NAME = "";
        Variable.MOD_XX_USER_AVATAR = "";
        Variable.MOD_XX_USER_SEX = 0;
        Variable.MOD_XX_IM_TOKEN = "";
        // A null callback is allowed here. loginM2o, by contrast, always calls its callback.
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /**
     * No parameters are sent. The validated answer text goes to the callback unchanged, as it does
     * for the playback and recommended-anchor requests below.
     */
    public void getMainLivingData(ResultCallback<String> callback) {
        get(ModXingXiuApi.LIVING, null, callback);
    }

    public void getMainPlaybackData(ResultCallback<String> callback) {
        get(ModXingXiuApi.PLAYBACK, null, callback);
    }

    /** A page, from 1, of the upcoming notices. */
    public void getMainNoticeData(int page, ResultCallback<String> callback) {
        // A LinkedHashMap keeps page ahead of count, so getMainNoticeData(2, cb) passes page=2
        // then count=20 to getUrl.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(PAGE_SIZE));
        get(ModXingXiuApi.NOTICES, params, callback);
    }

    public void getRecommendAnchors(ResultCallback<String> callback) {
        get(ModXingXiuApi.RECOMMEND_ANCHORS, null, callback);
    }

    /** {"live_right": boolean} */
    public void getLivePermission(ResultCallback<String> callback) {
        get(ModXingXiuApi.LIVE_PERMISSION, null, callback);
    }

    /** {"apply_status": int, "refuse_reason": text} */
    public void getApplyHostStatus(ResultCallback<String> callback) {
        get(ModXingXiuApi.APPLY_STATUS, null, callback);
    }

    /** The notice as a JSON object. */
    public void getAnchorNoticeDetail(String noticeId, ResultCallback<String> callback) {
        get(ModXingXiuApi.NOTICE_DETAIL, param("id", noticeId), first(callback));
    }

    public void liveReserver(String noticeId, ReverserCallbackListener listener) {
        // The body holds notice_id and user_id. The listener hears only true or false, so the
        // answer text and the error message are not handed on.
        post(ModXingXiuApi.RESERVE, member("notice_id", noticeId), reserved(listener));
    }

    public void cancelLiveReserver(String noticeId, ReverserCallbackListener listener) {
        // Same body and adapter as liveReserver, sent to the cancel endpoint.
        post(ModXingXiuApi.RESERVE_CANCEL, member("notice_id", noticeId), reserved(listener));
    }

    public void cancelAnchorNotice(String noticeId, ResultCallback<String> callback) {
        // The validated answer reaches the callback as it is, with no reshaping.
        post(ModXingXiuApi.NOTICE_CANCEL, member("notice_id", noticeId), callback);
    }

    public void follow(String userId, AttentionListener listener) {
        // follow_id names the user being followed. Any answer that passes validation counts as
        // success for the listener.
        post(ModXingXiuApi.FOLLOW, member("follow_id", userId), followed(listener));
    }

    public void unFollow(String userId, AttentionListener listener) {
        post(ModXingXiuApi.UNFOLLOW, member("follow_id", userId), followed(listener));
    }

    /** A room for a new live and where to push it: {"room_id": …, "push_url": …}. */
    public void getPushUrl(ResultCallback<String> callback) {
        get(ModXingXiuApi.PUSH_URL, null, callback);
    }

    public void createRoom(String roomId, String title, String cover, String screenMode, ResultCallback<String> callback) {
        // member() returns a mutable HashMap, so the room fields are added to a body that already
        // holds room_id and user_id.
        HashMap<String, Object> params = member("room_id", roomId);
        params.put("title", title);
        params.put("cover", cover);
        params.put("screen_mode", screenMode);
        post(ModXingXiuApi.CREATE_ROOM, params, callback);
    }

    public void enterRoom(String roomId, ResultCallback<String> callback) {
        // Posts room_id and user_id. The validated answer goes to the callback unreshaped.
        post(ModXingXiuApi.ENTER_ROOM, member("room_id", roomId), callback);
    }

    /** Closes the room; the answer is the live's summary as a JSON object. */
    public void closeRoom(String roomId, ResultCallback<String> callback) {
        get(ModXingXiuApi.CLOSE_ROOM, param("room_id", roomId), first(callback));
    }

    /** Opens the push screen with the notice when the member may go live, else says why not. */
    public void checkPermissionAndPublish(final String sign, final XXNoticesBean bean) {
        getLivePermission(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The answer is parsed with org.json. Text that is not a JSON object, or that
                    // lacks a boolean "live_right", throws JSONException. That ends in the
                    // obtain-permission error toast, not the no-permission one.
                    if (new JSONObject(response).getBoolean("live_right")) {
                        Bundle bundle = new Bundle();
                        // The notice travels as the serializable extra "notice_details" to the
                        // ModXingXiuLivePush screen, which Go2Util opens under the given sign.
                        bundle.putSerializable("notice_details", bean);
                        Go2Util.startDetailActivity(mContext, sign, "ModXingXiuLivePush", null, bundle);
                        return;
                    }
                    Toast.makeText(mContext, R.string.xx_have_no_permission, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // This calls the anonymous callback's own onError, not the caller's.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, R.string.xx_obtain_permission_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a single-entry query map for get. The pairs go into the URL, not into a body.
     */
    private static Map<String, String> param(String key, String value) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        return params;
    }

    private static HashMap<String, Object> member(String key, Object value) {
        // Every POST body gets user_id from Variable in addition to the given key.
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        params.put("user_id", Variable.MOD_XX_USER_ID);
        return params;
    }

    /** The first item of a list answer, as an object; an empty list is an error. */
    private static ResultCallback<String> first(final ResultCallback<String> callback) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The answer is parsed with fastjson. An object answer passes through unchanged.
                // An array answer is cut to its first element, so [{"id":1},{"id":2}] reaches the
                // caller as {"id":1}.
                Object data = JSON.parse(response);
                if (data instanceof JSONArray) {
                    if (((JSONArray) data).isEmpty()) {
                        // An empty array turns a successful request into an error for the caller.
                        callback.onError("not found");
                        return;
                    }
                    response = ((JSONArray) data).getJSONObject(0).toJSONString();
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        };
    }

    private static ResultCallback<String> reserved(final ReverserCallbackListener listener) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only the outcome is reported; the answer text is dropped.
                listener.onResult(true);
            }

            @Override
            public void onError(String error) {
                listener.onResult(false);
            }
        };
    }

    private static ResultCallback<String> followed(final AttentionListener listener) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // As with reserved, the listener gets true or false and nothing else from the
                // answer.
                listener.next(true);
            }

            @Override
            public void onError(String error) {
                listener.next(false);
            }
        };
    }

    private void get(String key, Map<String, String> params, ResultCallback<String> callback) {
        // Query parameters are folded into the URL by getUrl before DataRequestUtil.request sends
        // it.
        DataRequestUtil.getInstance(mContext).request(ModXingXiuApi.getInstance().getUrl(key, params), success(callback), error(callback));
    }

    private void post(String key, HashMap<String, Object> params, ResultCallback<String> callback) {
        // The URL is built without parameters, and the map travels as the POST body instead.
        DataRequestUtil.getInstance(mContext).post(ModXingXiuApi.getInstance().getUrl(key, null), success(callback), error(callback), params);
    }

    private DataRequestUtil.SuccessResponseListener success(final ResultCallback<String> callback) {
        return new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails the check is passed whole as the error text, so onError can
                // receive a full JSON body rather than a short message. Because of this, first()
                // only ever sees valid answers.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        };
    }

    /**
     * Unlike success, this needs no context, so it can be static.
     */
    private static DataRequestUtil.ErrorResponseListener error(final ResultCallback<String> callback) {
        return new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                callback.onError(error);
            }
        };
    }
}

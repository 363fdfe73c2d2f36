/*
 * Wraps the IMServer singleton for one user and one group at a time: login keeps the user only
 * when the server accepts the connection, createGroup or joinGroup keep the group id, and every
 * send needs both. Notices go out as JSON with type, notify and text fields. Incoming ones are
 * parsed on the thread that calls onMessage, then delivered on the main thread only while their
 * group is still current.
 */
package com.zenbefen.android.factory.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenbefen.android.factory.bean.XXUserInfo;
import com.zenbefen.android.library.rongim.IMCallback;
import com.zenbefen.android.library.rongim.bean.XXIMListener;
import com.zenbefen.android.library.rongim.bean.XXIMMessage;
import com.zenbefen.android.library.rongim.bean.XXIMMessageContent;
import com.zenbefen.android.library.rongim.bean.XXIMMessageNotifyType;
import com.zenbefen.android.library.rongim.bean.XXIMMessageType;
import com.zenbefen.android.library.rongim.bean.XXIMNotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import imserver.IMServer;

/**
 * The live's chat group on the IM service: the host creates and closes it, viewers join it, and
 * every notice sent there reaches the listeners on the main thread.
 */
public class XXLiveIMEngine implements IMServer.Receiver {
    /**
     * Posts on the main looper, so listeners are always called on the UI thread whatever thread
     * delivers messages.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A plain list: a listener added twice is called twice, and removeIMListener drops one
     * occurrence.
     */
    private final List<XXIMListener> mListeners = new ArrayList<>();
    private XXUserInfo mUser;
    private String mGroupId;

    public XXLiveIMEngine(Context context) {
    }

    /**
     * Until a login succeeds mUser stays null, so group and send calls report an error through
     * their callback.
     */
    public void login(XXUserInfo userInfo) {
        if (IMServer.getInstance().connect(userInfo.getId(), userInfo.getToken(), this)) {
            mUser = userInfo;
        } else {
            Log.e("XXLiveIMEngine", "IM login refused for " + userInfo.getId());
        }
    }

    /**
     * The callback runs synchronously before this returns; on refusal mGroupId keeps its earlier
     * value.
     */
    public void createGroup(String groupId, IMCallback callback) {
        if (mUser != null && IMServer.getInstance().createGroup(groupId, mUser.getId())) {
            mGroupId = groupId;
            callback.onSuccess();
        } else {
            callback.onError(new Exception("createGroup " + groupId + " refused"));
        }
    }

    public void joinGroup(String groupId, IMCallback callback) {
        if (mUser != null && IMServer.getInstance().joinGroup(groupId, mUser.getId())) {
            mGroupId = groupId;
            callback.onSuccess();
        } else {
            callback.onError(new Exception("joinGroup " + groupId + " refused"));
        }
    }

    /**
     * Clears the group even when no server call was made, so messages still arriving for it are
     * dropped by onMessage.
     */
    public void closeGroup() {
        if (mGroupId != null && mUser != null) {
            IMServer.getInstance().dismissGroup(mGroupId, mUser.getId());
        }
        mGroupId = null;
    }

    public void sendLike(IMCallback callback) {
        sendNotify(XXIMMessageNotifyType.LIKE, "", callback);
    }

    public void sendSceneEffect(String effectName, IMCallback callback) {
        sendNotify(XXIMMessageNotifyType.SCENE_EFFECT, effectName, callback);
    }

    public void sendPause(IMCallback callback) {
        sendNotify(XXIMMessageNotifyType.PAUSE, "", callback);
    }

    public void sendResume(IMCallback callback) {
        sendNotify(XXIMMessageNotifyType.RESUME, "", callback);
    }

    private void sendNotify(XXIMMessageNotifyType type, String text, IMCallback callback) {
        String message;
        try {
            // For example sendLike yields the fields type NOTIFY, notify LIKE and an empty text.
            message = new JSONObject().put("type", XXIMMessageType.NOTIFY.name()).put("notify", type.name()).put("text", text).toString();
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        if (mUser != null && mGroupId != null && IMServer.getInstance().send(mGroupId, mUser.getId(), message)) {
            callback.onSuccess();
        } else {
            callback.onError(new Exception("send to " + mGroupId + " refused"));
        }
    }

    public void addListener(XXIMListener listener) {
        mListeners.add(listener);
    }

    public void removeIMListener(XXIMListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onMessage(final String groupId, final String fromId, String message) {
        final XXIMMessageContent content;
        try {
            JSONObject json = new JSONObject(message);
            // An unknown type or notify name makes valueOf throw IllegalArgumentException and a
            // missing type or notify key throws JSONException; both are logged and the message is
            // dropped, while a missing text becomes empty through optString.
            XXIMMessageType type = XXIMMessageType.valueOf(json.getString("type"));
            content = type == XXIMMessageType.NOTIFY
                    ? new XXIMNotifyMessage(XXIMMessageNotifyType.valueOf(json.getString("notify")), json.optString("text"))
                    : new XXIMMessageContent(type, json.optString("text"));
        } catch (JSONException | IllegalArgumentException e) {
            Log.e("XXLiveIMEngine", "unreadable message " + message);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a group closed or switched after
                // the message arrived is filtered out.
                if (!groupId.equals(mGroupId)) {
                    return;
                }
                // Iterates a copy so a listener can remove itself during dispatch without a
                // ConcurrentModificationException; each listener gets its own XXIMMessage sharing
                // one content.
                for (XXIMListener listener : new ArrayList<>(mListeners)) {
                    listener.onNewMessage(new XXIMMessage(groupId, fromId, content));
                }
            }
        });
    }
}

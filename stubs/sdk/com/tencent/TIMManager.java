// Stand-in for the Tencent IM SDK's TIMManager (not served by Maven Central): login, logout and
// message receipt go through the stub server (TIMStubServer); conversations and their messages
// are kept in a local in-memory store. Callbacks and listeners run on the main thread.
package com.tencent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    static final int ERR_NETWORK = 6010;
    static final int ERR_LOGIN_REFUSED = 6011;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NO_MORE_MESSAGES = 6015;

    private static final String TAG = "TIMManager";
    private static final long POLL_INTERVAL_MS = 1000;
    private static final TIMManager INSTANCE = new TIMManager();

    private Context context;
    private TIMUserStatusListener userStatusListener;
    private TIMRefreshListener refreshListener;
    private TIMOfflinePushListener offlinePushListener;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Keyed by type + "/" + peer, in creation order. */
    private final LinkedHashMap<String, TIMConversation> conversations = new LinkedHashMap<>();

    private volatile String loginUser = "";
    /** Bumped at every login and logout; a poll loop runs only while its generation is current. */
    private volatile int generation;
    private String seqUser = "";
    private long lastSeq;
    private int startedActivities;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and counts its started activities (for offline push). */
    public synchronized void init(Context ctx) {
        if (context == ctx.getApplicationContext()) return;
        context = ctx.getApplicationContext();
        startedActivities = 0;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivities--;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** Nothing is reported anywhere, so there is nothing to turn off. */
    public void disableAutoReport() {
    }

    public void disableCrashReport() {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public String getVersion() {
        return "stand-in (" + TIMStubServer.BASE_URL + ")";
    }

    /** "" while logged out. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Never null; one object per (type, peer). Invalid conversations are not stored. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (type == TIMConversationType.Invalid) {
            return new TIMConversation(type, peer);
        }
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    /** Null when index is out of range. */
    public synchronized TIMConversation getConversationByIndex(long index) {
        if (index < 0 || index >= conversations.size()) return null;
        return new ArrayList<>(conversations.values()).get((int) index);
    }

    /** Drops the conversation and its messages; false if there was none. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Ends any earlier login, checks identifier and userSig with the stub server on a background
     * thread, then reports on the main thread and, on success, polls for new messages about every
     * second until logout.
     */
    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.length() == 0) {
            error(cb, ERR_LOGIN_REFUSED, "empty identifier");
            return;
        }
        final int gen;
        synchronized (this) {
            gen = ++generation;
            loginUser = "";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String refused;
                try {
                    refused = TIMStubServer.login(identifier, userSig);
                } catch (Exception e) {
                    error(cb, ERR_NETWORK, String.valueOf(e));
                    return;
                }
                if (refused != null) {
                    error(cb, ERR_LOGIN_REFUSED, refused);
                    return;
                }
                synchronized (TIMManager.this) {
                    if (gen != generation) return;
                    loginUser = identifier;
                    if (!identifier.equals(seqUser)) {
                        seqUser = identifier;
                        lastSeq = 0;
                    }
                }
                success(cb);
                poll(identifier, gen);
            }
        }, "TIMLogin").start();
    }

    /** Stops polling and clears the login user; cb gets onSuccess on the main thread. */
    public void logout(TIMCallBack cb) {
        synchronized (this) {
            generation++;
            loginUser = "";
        }
        success(cb);
    }

    /**
     * Runs on the login thread until the generation changes. The stored lastSeq moves only when a
     * batch is delivered, so a later login resumes after the last delivered message.
     */
    private void poll(String identifier, int gen) {
        boolean first = true;
        long after;
        synchronized (this) {
            after = lastSeq;
        }
        while (gen == generation) {
            try {
                JSONArray data = TIMStubServer.poll(identifier, after);
                if (data == null) {
                    forceOffline(gen);
                    return;
                }
                List<TIMMessage> batch = new ArrayList<>();
                List<TIMConversationType> types = new ArrayList<>();
                List<String> peers = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject o = data.getJSONObject(i);
                    after = Math.max(after, o.optLong("seq"));
                    TIMMessage msg = TIMStubServer.fromJson(o);
                    if (msg.getElementCount() == 0) continue;
                    TIMConversationType type = TIMStubServer.convType(o.optString("convType"));
                    String peer = o.optString("peer");
                    // A one-to-one message names the other party as peer, whichever side sent it.
                    if (type == TIMConversationType.C2C && peer.equals(identifier)) peer = msg.getSender();
                    batch.add(msg);
                    types.add(type);
                    peers.add(peer);
                }
                final boolean refreshed = first;
                first = false;
                if (!batch.isEmpty() || refreshed) {
                    deliver(gen, after, batch, types, peers, refreshed);
                }
            } catch (Exception e) {
                Log.w(TAG, "poll failed: " + e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stores a polled batch and hands the new messages to the listeners, on the main thread. */
    private void deliver(final int gen, final long seq, final List<TIMMessage> batch, final List<TIMConversationType> types,
                         final List<String> peers, final boolean refreshed) {
        main(new Runnable() {
            @Override
            public void run() {
                synchronized (TIMManager.this) {
                    if (gen != generation) return;
                    lastSeq = Math.max(lastSeq, seq);
                }
                List<TIMMessage> fresh = new ArrayList<>();
                for (int i = 0; i < batch.size(); i++) {
                    TIMMessage msg = batch.get(i);
                    msg.read = msg.isSelf();
                    if (getConversation(types.get(i), peers.get(i)).addMessage(msg)) fresh.add(msg);
                }
                if (!fresh.isEmpty()) {
                    for (TIMMessageListener l : messageListeners) {
                        if (l.onNewMessages(fresh)) break;
                    }
                    if (startedActivities <= 0 && offlinePushListener != null) {
                        for (TIMMessage msg : fresh) {
                            if (!msg.isSelf()) {
                                offlinePushListener.handleNotification(new TIMOfflinePushNotification(msg));
                            }
                        }
                    }
                }
                if (refreshed && refreshListener != null) refreshListener.onRefresh();
            }
        });
    }

    private void forceOffline(final int gen) {
        synchronized (this) {
            if (gen != generation) return;
            generation++;
            loginUser = "";
        }
        main(new Runnable() {
            @Override
            public void run() {
                if (userStatusListener != null) userStatusListener.onForceOffline();
            }
        });
    }

    void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    <T> void success(final TIMValueCallBack<T> cb, final T value) {
        if (cb == null) return;
        main(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    void error(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb == null) return;
        main(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    private void success(final TIMCallBack cb) {
        if (cb == null) return;
        main(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    private void error(final TIMCallBack cb, final int code, final String desc) {
        if (cb == null) return;
        main(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}

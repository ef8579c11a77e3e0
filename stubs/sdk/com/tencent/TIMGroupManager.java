// Stand-in for the Tencent IM SDK's TIMGroupManager (not served by Maven Central): group details
// come from the stub server's /timstub/group.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Looks the groups up off the main thread and answers on it; unknown groups are left out. */
    public void getGroupDetailInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TIMGroupDetailInfo> out = new ArrayList<TIMGroupDetailInfo>();
                try {
                    for (String id : groupIds) {
                        String name = TIMStubServer.groupName(id);
                        if (name != null) out.add(new TIMGroupDetailInfo(name));
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(6012, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuccess(out);
                    }
                });
            }
        }).start();
    }
}

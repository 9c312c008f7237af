// Stand-in for the Xiaomi ad SDK: no ad service here: every load reports that no ad came.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new IAdWorker() {
            public void loadAndShow(String adId) { listener.onAdFailed("no ad service for " + type + " " + adId); }

            public void recycle() {}
        };
    }
}

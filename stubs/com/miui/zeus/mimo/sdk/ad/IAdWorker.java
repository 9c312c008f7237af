// Stand-in for the Xiaomi ad SDK's ad worker (no ad service here).
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void loadAndShow(String adId);

    void recycle();
}

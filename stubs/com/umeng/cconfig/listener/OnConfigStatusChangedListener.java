// Stand-in for UMeng's remote config listener (com.umeng.cconfig.listener of com.umeng.umsdk:abtest).
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    /** A fetch brought values; called on the main thread. */
    void onFetchComplete();

    /** activeFetchConfig made the fetched values active. */
    void onActiveComplete();
}

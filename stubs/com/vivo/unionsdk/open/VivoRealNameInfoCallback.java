// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), which is not served: the real-name check callback.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}

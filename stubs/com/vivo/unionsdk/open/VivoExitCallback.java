// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), which is not served: the exit callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}

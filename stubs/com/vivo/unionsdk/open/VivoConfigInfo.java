// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), which is not served: the start options.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    private boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}

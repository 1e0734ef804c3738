// Stand-in for the MSA device id SDK (com.bun.miitmdid), which is not served: the listener that gets the device's answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}

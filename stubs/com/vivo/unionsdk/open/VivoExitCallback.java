/* Stand-in for the vivo union SDK's VivoExitCallback. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}

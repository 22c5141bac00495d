/*
 * Stand-in for the Perfmate performance SDK's upload callback.
 */
package com.sy.perfermence.callback;

public interface ResultCallback {
    void callBack(boolean success);
}

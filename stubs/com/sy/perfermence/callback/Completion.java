/*
 * Stand-in for the Perfmate performance SDK's init callback.
 */
package com.sy.perfermence.callback;

public interface Completion {
    void callBack(boolean success, String error, Object object);
}

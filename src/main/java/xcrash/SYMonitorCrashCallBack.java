/*
 * Gets init's outcome: code "0" with true, or "1" with false.
 */
package xcrash;

public interface SYMonitorCrashCallBack {
    void crashCallBack(String code, String msg, boolean success);
}

/*
 * Told at the start of each uncaught exception, before its crash file is written.
 */
package xcrash.callback;

public interface CrashHandleCallback {
    void onCrashHandleStart();
}

/*
 * Reports whether UploadManager's init succeeded; only success hands on stored crash files.
 */
package xcrash.callback;

public interface InitCallback {
    void onSuccess();

    void onFailure();
}

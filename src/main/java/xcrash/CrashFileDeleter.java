/*
 * Removes one crash file by path; a missing file raises no error.
 */
package xcrash;

import java.io.File;

/**
 * Deletes a crash file once it is sent or dropped.
 */
public class CrashFileDeleter {
    public static void delete(String filePath) {
        new File(filePath).delete();
    }
}

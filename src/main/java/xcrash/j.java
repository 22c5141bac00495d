package xcrash;

import java.io.File;

/**
 * Deletes a crash file once it is sent or dropped.
 */
public class j {
    public static void a(String filePath) {
        new File(filePath).delete();
    }
}

/*
 * Holds the server's allowed, num and cd screenshot settings in one shared instance; setConfig
 * replaces all three together.
 */
package xcrash.upload;

/**
 * Keeps the screenshot settings that init got from the server.
 */
public class ScreenshotManager {
    private static final ScreenshotManager instance = new ScreenshotManager();
    private int allowed;
    private int num;
    private int cd;

    public static ScreenshotManager getInstance() {
        return instance;
    }

    public void setConfig(int allowed, int num, int cd) {
        this.allowed = allowed;
        this.num = num;
        this.cd = cd;
    }
}

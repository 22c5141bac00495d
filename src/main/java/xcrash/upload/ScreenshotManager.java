package xcrash.upload;

public class ScreenshotManager {
    public static ScreenshotManager getInstance() { return null; }
    public void setConfig(int allowed, int num, int cd) {}
}

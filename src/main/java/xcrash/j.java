package xcrash;

public class j {
    public static void a(String filePath) {}
}

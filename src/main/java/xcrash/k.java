package xcrash;

import java.util.Map;

public class k {
    public static Map<String, String> a(String filePath, String appkey) throws Exception { return null; }
}

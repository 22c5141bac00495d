package xcrash.upload;

import android.content.Context;

import java.util.Map;

public class ParamsBuilder {
    public static ParamsBuilder getInstance() { return null; }
    public Map<String, String> buildInitParams(Context context) { return null; }
    public String buildCrashReport(Context context, Map<String, String> info) { return null; }
    public void writeExpendData(String filePath, Context context) {}
}

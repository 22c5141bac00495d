package com.taldalia.push;

public class DataCenter {
    public static void setPushTaskId(String id) {}
    public static void setPushData(String data) {}
}

package com.sdk.other.oaid26;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int tm = 0x7f010078;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f050002;
        public static final int identifier_hiad_str_2 = 0x7f0500b5;
        public static final int identifier_hiad_str_3 = 0x7f0500b6;

        private string() {
        }
    }
}

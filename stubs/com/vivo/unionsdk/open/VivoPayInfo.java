package com.vivo.unionsdk.open;

public class VivoPayInfo {
    public static class Builder {
        public Builder setAppId(String v) { return this; }
        public Builder setCpOrderNo(String v) { return this; }
        public Builder setNotifyUrl(String v) { return this; }
        public Builder setOrderAmount(String v) { return this; }
        public Builder setProductDesc(String v) { return this; }
        public Builder setProductName(String v) { return this; }
        public Builder setVivoSignature(String v) { return this; }
        public Builder setExtUid(String v) { return this; }
        public Builder setRoleId(String v) { return this; }
        public Builder appendExtParams(String k, String v) { return this; }
        public VivoPayInfo build() { return new VivoPayInfo(); }
    }
}

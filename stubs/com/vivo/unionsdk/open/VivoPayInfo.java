/*
 * Stand-in for the vivo union SDK's pay info and its builder: it holds what the game sets.
 */
package com.vivo.unionsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

public class VivoPayInfo {
    private String appId, cpOrderNo, notifyUrl, orderAmount, productDesc, productName, vivoSignature, extUid, roleId;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public String getAppId() { return appId; }
    public String getCpOrderNo() { return cpOrderNo; }
    public String getNotifyUrl() { return notifyUrl; }
    public String getOrderAmount() { return orderAmount; }
    public String getProductDesc() { return productDesc; }
    public String getProductName() { return productName; }
    public String getVivoSignature() { return vivoSignature; }
    public String getExtUid() { return extUid; }
    public String getRoleId() { return roleId; }
    public Map<String, String> getExtParams() { return extParams; }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String v) { info.appId = v; return this; }
        public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }
        public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }
        public Builder setOrderAmount(String v) { info.orderAmount = v; return this; }
        public Builder setProductDesc(String v) { info.productDesc = v; return this; }
        public Builder setProductName(String v) { info.productName = v; return this; }
        public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }
        public Builder setExtUid(String v) { info.extUid = v; return this; }
        public Builder setRoleId(String v) { info.roleId = v; return this; }
        public Builder appendExtParams(String k, String v) { info.extParams.put(k, v); return this; }
        public VivoPayInfo build() { return info; }
    }
}

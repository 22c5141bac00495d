package com.vivo.unionsdk.open;

public class OrderResultInfo {
    public String getTransNo() {
        return null;
    }

    public String getCpOrderNumber() {
        return null;
    }
}

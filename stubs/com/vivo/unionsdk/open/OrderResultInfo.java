/*
 * Stand-in for the vivo union SDK's order result: vivo's transNo and the game's CP order number.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;

    public OrderResultInfo(String transNo, String cpOrderNumber) {
        this.transNo = transNo;
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getTransNo() { return transNo; }
    public String getCpOrderNumber() { return cpOrderNumber; }
}

/*
 * AppActivity's fromJson fills these private fields by name through reflection, so renaming one
 * changes the JSON key the game must send. price is the only int field and is read with getInt.
 * Fields absent from the JSON stay null or 0.
 */
package com.taldalia.sdk;

/**
 * One order as the game passes it; price is in fen.
 */
public class PayParams {
    private String orderID;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String extData;

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtData() {
        return extData;
    }
}

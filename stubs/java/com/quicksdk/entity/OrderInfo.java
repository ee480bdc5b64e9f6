// Stand-in for the payment SDK's order (the SDK is not served here): the fields SexySDK sets.
package com.quicksdk.entity;

public class OrderInfo {
    private String cpOrderID, goodsName, quantifier, goodsDesc, goodsID, callbackUrl, extrasParams;
    private int count;
    private double price, amount;

    public String getCpOrderID() { return cpOrderID; }
    public String getExtrasParams() { return extrasParams; }
    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setQuantifier(String quantifier) { this.quantifier = quantifier; }
    public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
    public void setCount(int count) { this.count = count; }
    public void setPrice(double price) { this.price = price; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

    @Override
    public String toString() {
        return cpOrderID + " " + count + " " + quantifier + " " + goodsName + " (" + goodsID + ", " + goodsDesc
                + ") price " + price + " amount " + amount + " callback " + callbackUrl;
    }
}

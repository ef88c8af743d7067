/*
 * Carries one order's amount, text and game identifiers from the caller to the payment screen,
 * which shows nickname, product and amount and copies the rest into the signed pay request.
 */
package com.dratefen.sdk.mvp.model;

/**
 * 支付类，用来存储支付信息
 *
 */
public class MVPPayBean {
    /**
     * GamePay multiplies this by 100 before signing and posting it, so 6.0 is sent as 600.0.
     */
    private double amount;//金额
    private String description;//描述
    private String productName;//商品名称
    private String game_roleid;//角色ID
    private String serverid;//服务器ID
    private String extra;//额外信息
    private String nickname;//用户昵称

    public MVPPayBean() {
    }

    /**
     * Sets every field in one call; the strings are stored as given, null included.
     */
    public MVPPayBean(double amount, String description, String productName, String game_roleid, String serverid, String extra, String nickname) {
        this.amount = amount;
        this.description = description;
        this.productName = productName;
        this.game_roleid = game_roleid;
        this.serverid = serverid;
        this.extra = extra;
        this.nickname = nickname;
    }

    public double getamount() {
        return amount;
    }

    public void setamount(double amount) {
        this.amount = amount;
    }

    public String getdes() {
        return description;
    }

    public void setdes(String description) {
        this.description = description;
    }

    public String getProduct() {
        return productName;
    }

    public void setProduct(String productName) {
        this.productName = productName;
    }

    public String getRoleid() {
        return game_roleid;
    }

    public void setRoleid(String game_roleid) {
        this.game_roleid = game_roleid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the fixed class name only, so logging an order never prints its amount or
     * identifiers.
     */
    @Override
    public String toString() {
        return "MVPPayBean";
    }
}

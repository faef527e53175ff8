/*
 * Mutable holder of one purchase request: the product, its price and count, and the player and
 * server it is for. The game fills it and passes it to csdkPay along with a DeepCreateResponse
 * carrying the order id. No setter checks its value. String fields start null and numeric ones 0,
 * so an adapter reading a field the game never set sees those defaults.
 */
package com.lanritra.basicprj.bean;

/**
 * What the game asks to buy, and for which player.
 */
public class PayOrderInfoBean {
    private String productName;
    private String productDesc;
    /**
     * Kept as a double, so a price is stored only as closely as binary floating point allows;
     * nothing here rounds it or fixes a currency scale.
     */
    private double amount;
    private int productSum;
    private String productId;
    private String playerCode;
    private String playerName;
    private String serverNum;
    private String serverName;
    /**
     * An int, so this field cannot hold a fractional rate.
     */
    private int exchangeRate;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getProductSum() {
        return productSum;
    }

    public void setProductSum(int productSum) {
        this.productSum = productSum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public void setPlayerCode(String playerCode) {
        this.playerCode = playerCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}

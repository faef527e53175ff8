package com.lanritra.basicprj.bean.response;

/**
 * The order that the game created before paying.
 */
public class DeepCreateResponse {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}

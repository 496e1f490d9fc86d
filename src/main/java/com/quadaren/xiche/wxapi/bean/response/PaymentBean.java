/*
 * Groups the fields the WeChat Pay SDK needs to open its payment step for an order. Each value
 * must be passed on exactly as received, because any change would no longer match pay_sign. Unlike
 * most of the response beans, it is not Serializable.
 */
package com.quadaren.xiche.wxapi.bean.response;

/**
 * The WeChat Pay parameters of an order, as the server signed them (the payment JSON text).
 */
public class PaymentBean {

    private String partnerid;
    private String prepayid;
    private String nonce_str;
    /**
     * Held as text, which is the form the SDK's payment request takes for its timestamp.
     */
    private String time_stamp;
    private String pay_sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }
}

/*
 * Mutable record for one payment request, with header strings such as a token, ids and a
 * timestamp, and body strings such as amount, currency and mobile number. Identity rests on
 * frimi_id alone: equals and hashCode both read only that field, so two instances that differ in
 * every other field still compare equal. Output is split in two: toString prints the header part
 * and toStringBody the body part, and both are labelled Payment.
 */
package com.priberex.frimi.entity;

public class Ixterix {
    private String access_token;
    private String tid;
    private String request_id;
    private String app_id;
    private String module_id;
    private String req_type_id;
    private String date_time;
    private String sender_id;
    /**
     * This is the only field that equals and hashCode read. Changing it after the object is put in
     * a HashSet, or used as a HashMap key, leaves the entry stored under the old hash.
     */
    private String frimi_id;
    private String merchant_ref_no;
    /**
     * Amounts are kept as text. Nothing here parses, rounds or validates them, so their format is
     * whatever the caller set.
     */
    private String txn_amount;
    private String txn_currency_code;
    private String mid;
    private String discount_amount;
    private String mobile_no;
    private String description;
    private String custom_field_01;
    private String custom_field_02;


    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getReq_type_id() {
        return req_type_id;
    }

    public void setReq_type_id(String req_type_id) {
        this.req_type_id = req_type_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getFrimi_id() {
        return frimi_id;
    }

    public void setFrimi_id(String frimi_id) {
        this.frimi_id = frimi_id;
    }

    public String getMerchant_ref_no() {
        return merchant_ref_no;
    }

    public void setMerchant_ref_no(String merchant_ref_no) {
        this.merchant_ref_no = merchant_ref_no;
    }

    public String getTxn_amount() {
        return txn_amount;
    }

    public void setTxn_amount(String txn_amount) {
        this.txn_amount = txn_amount;
    }

    public String getTxn_currency_code() {
        return txn_currency_code;
    }

    public void setTxn_currency_code(String txn_currency_code) {
        this.txn_currency_code = txn_currency_code;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustom_field_01() {
        return custom_field_01;
    }

    public void setCustom_field_01(String custom_field_01) {
        this.custom_field_01 = custom_field_01;
    }

    public String getCustom_field_02() {
        return custom_field_02;
    }

    public void setCustom_field_02(String custom_field_02) {
        this.custom_field_02 = custom_field_02;
    }

    @Override
    public int hashCode() {
        // The result is seed 7 times 97 plus the frimi_id hash. A null frimi_id gives 679, and
        // frimi_id "A" (hash 65) gives 679 + 65 = 744. Like equals, it reads no other field.
        int hash = 7;
        hash = 97 * hash + (this.frimi_id != null ? this.frimi_id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This null check runs before getClass, so obj.getClass() below cannot throw.
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a Ixterix.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Ixterix other = (Ixterix) obj;
        // Null-safe compare: both frimi_id null counts as equal, and one null with one set is
        // unequal. Otherwise String.equals decides.
        if ((this.frimi_id == null) ? (other.frimi_id != null) : !this.frimi_id.equals(other.frimi_id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Covers the header fields only; toStringBody prints the body fields. The access_token
        // value appears verbatim, and the label reads Payment rather than the class name.
        return "Payment{" +
                "access_token='" + access_token + '\'' +
                "tid='" + tid + '\'' +
                ", request_id='" + request_id + '\'' +
                ", app_id='" + app_id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", req_type_id='" + req_type_id + '\'' +
                ", date_time='" + date_time + '\'' +
                ", sender_id='" + sender_id + '\'' +
                '}';
    }

    /**
     * Body-side counterpart of toString, with frimi_id first. It leaves out the header fields and
     * the token, and unset fields print as 'null'.
     */
    public String toStringBody() {
        return "Payment{" +
                "frimi_id='" + frimi_id + '\'' +
                ", merchant_ref_no='" + merchant_ref_no + '\'' +
                ", txn_amount='" + txn_amount + '\'' +
                ", txn_currency_code='" + txn_currency_code + '\'' +
                ", mid='" + mid + '\'' +
                ", discount_amount='" + discount_amount + '\'' +
                ", mobile_no='" + mobile_no + '\'' +
                ", description='" + description + '\'' +
                ", custom_field_01='" + custom_field_01 + '\'' +
                ", custom_field_02='" + custom_field_02 + '\'' +
                '}';
    }

}

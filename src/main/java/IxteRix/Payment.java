/*
 * Carries the fields of one FRIMI payment or reversal request as plain strings, with a getter and
 * setter for each and no checks or conversions. FrimiReversalCtrl.getLatestFrimiID fills it from
 * the newest matching reference row, leaving some fields blank and others unset.
 */
package IxteRix;

public class Payment {
	    private String frimi_id;

	    private String merchant_ref_no;

	    /**
	     * Kept as text exactly as read from NET_AMT, with no rounding or number parsing.
	     */
	    private String txn_amount;

	    private String txn_currency_code;

	    /**
	     * getLatestFrimiID sets this and tid to empty strings, not null.
	     */
	    private String mid;
	
	    private String tid;

	    /**
	     * Not set by FrimiReversalCtrl, so it stays null on payments built there.
	     */
	    private String discount_amount;

	    private String mobile_no;

	    private String description;

	    /**
	     * getLatestFrimiID finally stores REQ_ID here, so it matches request_id on those payments.
	     */
	    private String custom_field_01;

	    private String custom_field_02;

	    /**
	     * Filled with a fixed code by getLatestFrimiID.
	     */
	    private String req_type_id;
	    private String request_id;
	    /**
	     * date_time and date are separate fields; only date is filled, from TXN_DATE, by
	     * getLatestFrimiID.
	     */
	    private String date_time;
	    private String date;

// setters and getters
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
	    public String toString() {
	        // Covers ten fields and leaves out tid, req_type_id, request_id, date_time and date,
	        // so those never appear in logged output. Null fields print as the word null inside
	        // the quotes.
	        return "Payment{" +
	                "frimi_id='" + getFrimi_id() + '\'' +
	                ",merchant_ref_no='" + merchant_ref_no + '\'' +
	                ",txn_amount='" + txn_amount + '\'' +
	                ",txn_currency_code='" + txn_currency_code + '\'' +
	                ",mid='" + mid + '\'' +
	                ",discount_amount='" + discount_amount + '\'' +
	                ",mobile_no='" + mobile_no + '\'' +
	                ",description='" + description + '\'' +
	                ",custom_field_01='" + custom_field_01 + '\'' +
	                ",custom_field_02='" + custom_field_02 + '\'' +
	                '}';
	    }

	    public String getReq_type_id() {
	        return req_type_id;
	    }

	    public void setReq_type_id(String req_type_id) {
	        this.req_type_id = req_type_id;
	    }

	    public String getRequest_id() {
	        return request_id;
	    }

	    public void setRequest_id(String request_id) {
	        this.request_id = request_id;
	    }

	    public String getTid() {
	        return tid;
	    }

	    public void setTid(String tid) {
	        this.tid = tid;
	    }

	    public String getDate_time() {
	        return date_time;
	    }

	    public void setDate_time(String date_time) {
	        this.date_time = date_time;
	    }

	    public String getDate() {
	        return date;
	    }

	    /**
	     * Stores the transaction date as the text the database returned, with no format check.
	     */
	    public void setDate(String date) {
	        this.date = date;
	    }
	}

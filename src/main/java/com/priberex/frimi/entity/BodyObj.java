/*
 * Plain bean with a getter and setter per field and a toString that prints all three fields
 * quoted, for logging the parsed body. Fields stay null until set, and toString then prints null
 * inside the quotes.
 */
package com.priberex.frimi.entity;

/**
 * The parsed body of a FriMi response: the result code ("00" approved, "01" pending/stopped,
 * "-1" rejected), its description and the FriMi transaction reference.
 */
public class BodyObj {
    private String txn_code;
    private String description;
    /**
     * Nothing here checks or converts values, so the codes stay exactly as the strings received.
     */
    private String frimi_txn_ref_no;

    public String getTxn_code() {
        return txn_code;
    }

    public void setTxn_code(String txn_code) {
        this.txn_code = txn_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFrimi_txn_ref_no() {
        return frimi_txn_ref_no;
    }

    public void setFrimi_txn_ref_no(String frimi_txn_ref_no) {
        this.frimi_txn_ref_no = frimi_txn_ref_no;
    }

    @Override
    public String toString() {
        return "BodyObj{" +
                "txn_code='" + txn_code + '\'' +
                ", description='" + description + '\'' +
                ", frimi_txn_ref_no='" + frimi_txn_ref_no + '\'' +
                '}';
    }
}

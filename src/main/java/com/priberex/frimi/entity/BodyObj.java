package com.priberex.frimi.entity;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class BodyObj {
    public String getTxn_code() { return ""; }
    public String getDescription() { return ""; }
    public String getFrimi_txn_ref_no() { return ""; }
}

/*
 * Mutable holder for one response: seven header strings, the body as a raw string, and a BodyObj,
 * each set and read through plain accessors that do no checks. toString prints every field,
 * including bodyObj through its own toString.
 */
package com.priberex.frimi;

import com.priberex.frimi.entity.BodyObj;

public class ResponseObj {
    private String tid;
    private String request_id;
    private String app_id;
    private String module_id;
    private String req_type_id;
    private String date_time;
    private String sender_id;
    private String body;

    /**
     * Kept apart from body: setBody and setBodyObj each change only their own field, so the two
     * can disagree unless the caller sets both.
     */
    private BodyObj bodyObj;

    public BodyObj getBodyObj() {
        return bodyObj;
    }

    public void setBodyObj(BodyObj bodyObj) {
        this.bodyObj = bodyObj;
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Fields still null print as 'null' inside the quotes, e.g. an unset tid yields
        // tid='null'. bodyObj is quoted the same way after its own toString runs.
        return "ResponseObj{" +
                "tid='" + tid + '\'' +
                ", request_id='" + request_id + '\'' +
                ", app_id='" + app_id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", req_type_id='" + req_type_id + '\'' +
                ", date_time='" + date_time + '\'' +
                ", sender_id='" + sender_id + '\'' +
                ", body='" + body + '\'' +
                ", bodyObj='" + bodyObj + '\'' +
                '}';
    }
}

/*
 * Holds one order row from a list reply. Gson fills each field from the JSON key with the same
 * name, and Data.items collects these rows for the order-list and position-upload replies.
 */
package com.synovia.staffLtd.model;

/**
 * One order row of a list reply.
 */
public class Items {
    public String order_id;
    public String from;
    public String type;
    public String order_status;
    public String order_status_label;
    public String staff_id;
    public String cui_time;
    public String pei_time_label;
    public String tip;
    public String paotui_amount;
    public String pei_type;
    public String online_pay;
    public String day_num;
    public String day_num_label;
    public int overtime;
    public String shop_name;
    public String phone;
    public String contact;
    public String mobile;
    public String o_contact;
    public String o_mobile;
    public String addr;
    public String house;
    public String o_addr;
    public String juli_qidian;
    public String juli_zhongdian;
    /**
     * Coordinates are primitive doubles, so a key missing from the reply leaves 0.0 rather than
     * null; overtime behaves the same way.
     */
    public double o_lat;
    public double o_lng;
    public double lat;
    public double lng;
    public String is_paidan;
    public String paidan_intro;
    public String paidan_ltime;
}

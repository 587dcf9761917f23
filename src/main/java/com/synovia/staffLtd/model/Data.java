package com.synovia.staffLtd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data part of a server reply. One class serves every call (login, account, order detail,
 * order lists, position upload and update check); each call fills only its own fields.
 */
public class Data {
    // login and account
    public String token;
    /**
     * Most numbers and flags arrive as strings, so compare them as text, for example
     * "0".equals(status).
     */
    public String from;
    public String status;
    public String face;
    public String name;
    public String mobile;
    public String sex;
    public Verify verify;
    public AccountInfo account_info;
    public Group group;
    public String intro;

    // order detail
    public String order_id;
    public String order_status;
    public String order_status_label;
    public String staff_id;
    public String type;
    public String tip;
    public String day_num;
    public String yuji_price;
    public String pei_time_label;
    public String paotui_amount;
    public String pei_amount;
    public String pei_type;
    public String online_pay;
    public String daishou_money;
    public String cui_time;
    /**
     * A missing overtime reads as 0, since it is an int and not a string.
     */
    public int overtime;
    public String overtime_label;
    public String contact;
    public String addr;
    public String house;
    public String o_addr;
    public String o_contact;
    public String o_mobile;
    public String juli_qidian;
    public String juli_zhongdian;
    /**
     * The coordinates are primitives and stay 0 when the reply omits them, so a missing point
     * looks like 0,0.
     */
    public double o_lat;
    public double o_lng;
    public double lat;
    public double lng;
    public String dateline;
    /**
     * The lists and nested objects are null, not empty, when the reply leaves them out.
     */
    public List<String> product;
    public ArrayList<String> photos;
    public List<Product> products;
    /**
     * Null for replies without a shop, so check it before reading Shop fields.
     */
    public Shop shop;
    public String log_link;

    // order lists and position upload
    public List<Items> items;
    public String total_count;
    public String wait_count;
    public String new_order;

    // update check
    public String version;
    public String download;

    /** Identity check state: "0" pending review, "1" verified, "2" or "3" not verified. */
    public static class Verify implements Serializable {
        public String verify;
    }

    public static class AccountInfo {
        public String account_name;
    }

    public static class Group {
        public String group_name;
    }

    /** One line of a takeout order. */
    public static class Product {
        public String title;
        public String number;
        public String price;
    }
}

package com.synovia.staffLtd.model;

/**
 * The shop of a takeout order.
 */
public class Shop {
    /**
     * Each field stays null when the reply omits it.
     */
    public String title;
    public String addr;
    public String phone;
}

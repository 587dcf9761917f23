/*
 * Maps a run-errand order's status string to one of five display-state codes (105, 106, 107, 110,
 * 111) that decide what the order screen shows. Matches are exact string comparisons, so any
 * unrecognised value, including null, falls to STATUS_OTHER.
 */
package com.synovia.staffLtd.utils;

/**
 * 跑腿订单状态判断
 * * result(){}
 * STATUS_RECEIVE(已接单/去商家)
 * STATUS_TO_DO（去客户取货）
 * STATUS_DONE（点击操作完成）
 * STATUS_COMPLETE(已完成订单需要显示状态)
 * STATUS_OTHER(其他)
 */

public class JudgeRunOrderStatus {

    public static final int STATUS_RECEIVE = 105; //已接单
    public static final int STATUS_TO_DO = 106;//去客户取货
    public static final int STATUS_DONE = 107;//已送达
    public static final int STATUS_COMPLETE = 110;//已完成订单需要显示状态
    public static final int STATUS_OTHER = 111;//其他状态

    /**
     * Only order_status decides the result: "1" and "2" both give 106, and "5" gives 111.
     */
    public static int result(String order_status, String type) {
        int status;
        //普通跑腿
        if ("0".equals(order_status)) {//配送员已接单
            status = STATUS_RECEIVE;
        } else if ("1".equals(order_status) || "2".equals(order_status)) {//配送员开始配送
            status = STATUS_TO_DO;
        } else if ("3".equals(order_status)) {//配送员配送完成
            status = STATUS_DONE;
        } else if ("8".equals(order_status)) {//配送完成，订单完成
            status = STATUS_COMPLETE;
        } else {
            status = STATUS_OTHER;
        }
        return status;
    }
}

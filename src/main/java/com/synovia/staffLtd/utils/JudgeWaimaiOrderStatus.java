/*
 * Maps a takeaway order's assignment string and status string to one of four display-state codes
 * (105–108), showing anything unmatched as STATUS_SHOW_LABEL.
 */
package com.synovia.staffLtd.utils;

/**
 * 外卖订单状态判断
 */

public class JudgeWaimaiOrderStatus {

    public static final int STATUS_RECEIVE = 105;//已接单（未领取）

    public static final int STATUS_START_SEND=106;//开始配送

    public static final int STATUS_WILL_COMPLETE_SEND=107;//即将完成配送（输入取货码）

    public static final int STATUS_SHOW_LABEL=108;//展示标签


    public static int result(String staff_id, String status) {
        int index;
        // staff_id "0" wins over status, so ("0", "3") gives 105 while ("5", "3") gives 107.
        if ("0".equals(staff_id)) {
            index = STATUS_RECEIVE;//已接单
        } else if ("1".equals(status) || "2".equals(status)) {
            index = STATUS_START_SEND;//开始配送
        } else if ("3".equals(status)) {
            index = STATUS_WILL_COMPLETE_SEND;//即将完成配送
        } else {
            index = STATUS_SHOW_LABEL;//展示其他情况
        }
        return index;
    }
}

/*
 * Describes an order waiting to be answered, whose state string, taken from the companion
 * constants, selects the button label returned by btnName.
 */
package com.app.legaladvice.bean.response

/**
 *
 * 待接听订单model
 */
data class ListenOrderResponse(
    val id: Int = 0,
    val user_id: Int = 0,
    val name: String = "",//姓名
    val area_name: String = "",//地址
    val case_set: String = "",//案件类型
    val created_at: String = "",//时间
    var disable: Boolean = false,//是否不可点击
    var position: Int = 0//当前订单所处列表中的位置
) {
    companion object {
        const val CAN_LISTEN = "can_listen"//正常状态，可接听
        const val HANGUP = "hangup"//订单已被挂断
        const val OVERDUE = "overdue"//订单已过期
        const val CANCEL = "cancel"//订单已取消
        const val OTHER_LISTEN = "other_listen"//订单已被其他律师接听
    }

    /**
     * Starts as CAN_LISTEN, and any string other than the four listed constants also gives the
     * answer label.
     */
    var state: String = CAN_LISTEN


    //根据状态返回button名称
    val btnName: String
        get() = when (state) {
            HANGUP -> "已挂断"
            OVERDUE -> "已过期"
            CANCEL -> "已取消"
            OTHER_LISTEN -> "已被其他律师接听"
            else -> "接听"
        }


}

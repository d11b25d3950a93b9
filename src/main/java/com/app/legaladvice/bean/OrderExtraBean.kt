package com.app.legaladvice.bean

/**
 * extra 字段容器
 */
class OrderExtraBean(
    val order_type: String = "",    // 订单类型
    val order_id: String = ""   // 订单ID
)

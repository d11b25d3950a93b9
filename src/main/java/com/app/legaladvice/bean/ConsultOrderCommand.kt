/*
 * Holds a consult order notice: its type, counselor, service type and order ID.
 */
package com.app.legaladvice.bean

class ConsultOrderCommand(
    val notice_type: String,
    val counselor_id: String,
    val ser_type: Int,
    val order_id: String
)

package com.app.legaladvice.bean.response

/**
 * 接口返回List<T>类基本格式
 *  error_msg 消息描述
 *  error_code 错误码 返回0 为成功，其他错误码为失败
 */
data class ResponseList<T>
(
    val data: DataList<T>,
    val error_msg: String? = null,
    val error_code: Int = 0
) {
    /**
     * Only error_code 0 counts as success; error_msg is not checked.
     */
    fun isSuccess() = error_code == 0
    class DataList<T>
    (val list: List<T>)

}

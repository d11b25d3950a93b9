/*
 * Holds a case type whose integer is_selected flag is read and written through the Boolean
 * isSelected, where only 1 counts as selected.
 */
package com.app.legaladvice.bean.response

class ConsultTypeItemResponse(
    val case_id: Int,
    val case_name: String,
    var is_selected: Int
) {
    var isSelected: Boolean = false
        get() = is_selected == 1
        set(value) {
            is_selected = if (value) 1 else 0
            field = value
        }
}

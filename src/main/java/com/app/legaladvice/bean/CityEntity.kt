package com.app.legaladvice.bean

/**
 * 城市信息
 */
class CityEntity(
        var province_code: String = "",
        var city_code: String = "",
        var district_code: String = "",
        var province_name: String = "",
        var city_name: String = "",
        var district_name: String = ""
)

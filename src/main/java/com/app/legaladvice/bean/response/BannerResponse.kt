package com.app.legaladvice.bean.response

//banner model
class BannerResponse(val id: Int,
                     val title: String,
                     val url: String,
                     val jump_url: String
)

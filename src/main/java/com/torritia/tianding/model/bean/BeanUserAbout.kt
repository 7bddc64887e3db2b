package com.torritia.tianding.model.bean

/**
 * 关于我项目的实体bean
 */
data class BeanUserAbout(

    val mLoginData: BeanUserInfo, // 个人信息
    var mAttestData: BeanAttest //认证信息

)

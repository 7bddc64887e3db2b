package com.torritia.tianding.app

/** 搜索页的热门搜索标签 */
val hotSearchList: List<String> = listOf("轮胎", "机油", "刹车片", "滤芯", "蓄电池", "尿素")

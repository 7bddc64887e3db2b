package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanChannel

/**
 * 商品分类
 */
data class ResultGoodsChannel(
	@SerializedName("allList")
	var allList: Map<String, List<BeanChannel>>, // 全部分类
	@SerializedName("currentCategory")
	var currentCategory: BeanChannel,
	@SerializedName("categoryList")
	var categoryList: List<BeanChannel>,
	@SerializedName("currentSubCategory")
	var currentSubCategory: List<BeanChannel>,
)

package com.torritia.tianding.model.repository

import com.torritia.tianding.model.bean.response.ResponseCartNumberUpdate

// Updates the cart quantity, then reloads the cart details.
suspend fun RepositoryMallAbout.updateCartNumberRequest(param: ResponseCartNumberUpdate) = run {
  val bean = mService.updateCartNumber(param)
  if (bean.errorCode!=0) throw IllegalStateException(bean.errorMsg.toString())
  // Reached only if the update succeeded; this call's result is the return value.
  mService.cartDetail()
}

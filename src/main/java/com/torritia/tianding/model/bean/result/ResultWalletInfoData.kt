package com.torritia.tianding.model.bean.result

/**
 * 钱包信息: the reply of walletInfo(). No screen reads its fields yet, so it declares none.
 */
class ResultWalletInfoData

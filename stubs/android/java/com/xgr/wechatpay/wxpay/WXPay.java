// Stand-in for EasyPay's WeChat Pay (com.xgr.wechatpay), which no registry here serves: only the members this app calls.
package com.xgr.wechatpay.wxpay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/** There is no WeChat here, so every payment fails: nothing is ever paid. */
public final class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private static final int ERROR_UNAVAILABLE = -1;
    private static final WXPay INSTANCE = new WXPay();

    private WXPay() {
    }

    public static WXPay getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        callback.failed(ERROR_UNAVAILABLE, "微信支付不可用");
    }
}

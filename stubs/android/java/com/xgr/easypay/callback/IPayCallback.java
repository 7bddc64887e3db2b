// Stand-in for EasyPay (com.xgr.easypay), which no registry here serves: only the members this app calls.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}

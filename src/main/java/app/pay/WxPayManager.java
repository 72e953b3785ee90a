/*
 * Runs WeChat payments on top of PayManager as a lazily created singleton. pay asks the server for
 * signed payment parameters at form.url, while startWxPay takes parameters already fetched. Both
 * fill a PayReq, register the WeChat API with the returned app id, send the request, and store the
 * app id and payment id in the app controller. WeChat then calls onResp, which maps the result to
 * success, cancel or fail; for anything but success it reports the error code with the stored
 * payment id through reportPayError.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.PayManager;
import com.app.model.RuntimeData;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayManager extends PayManager implements IWXAPIEventHandler {

    static public WxPayManager instance = null;
    public IWXAPI wxApi = null;

    static public WxPayManager getInstance() {
        // Created on the first call and kept in the static field afterward.
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    /**
     * @param  errCode BaseResp.ErrCode value, or -9999 for a response that is not a payment
     */
    public final void reportPayError(int errCode) {
        PaymentErrorB pError = new PaymentErrorB();
        pError.error_code = "" + errCode;

        // The status stays "-1000" unless the code is -1, -2 or -3. Example: -2 gives code "-2"
        // and status "-2"; -4 keeps code "-4" with status "-1000"; an unlisted code such as 7
        // becomes code "-10000" with status "-1000".
        String status = "-1000";
        switch (errCode) {
            case -1: {
                status = "-1";
                pError.error_string = "开发参数配置错误";
                break;
            }
            case -2: {
                status = "-2";
                pError.error_string = "用户取消支付";
                break;
            }
            case -3: {
                status = "-3";
                pError.error_string = "支付失败";
                break;
            }

            case -4: {
                pError.error_string = "拒绝支付";
                break;
            }
            case -5: {
                pError.error_string = "不支持";
                break;
            }
            case -9999: {
                pError.error_string = "非普通微信支付错误";
                break;
            }

            default: {
                pError.error_code = "" + "-10000";
                pError.error_string = "其它支付错误";

            }
        }

        MLog.i("pay ", pError.toString());

        // This is the payment id that pay or startWxPay stored. String concatenation turns a null
        // stored value into the text "null".
        String paymentId = "" + appController.getStoredValue("wxpay_paymentid",true);
        appController.getSettingsHolder().reportPayment("wxpay_sdk", paymentId, status, pError.toString(),null);

    }


    public void registerWxApp(Activity activity, String appId) {

        // A new API object is created and registered on every call, replacing any earlier wxApi.
        wxApi = WXAPIFactory.createWXAPI(RuntimeData.getInstance().getContext(), null);
        wxApi.registerApp(appId);
        // A null activity falls back to the runtime's current activity. Its intent is passed to
        // handleIntent with this object as the event handler.
        if (activity == null)
            activity = RuntimeData.getInstance().getCurrentActivity();

        wxApi.handleIntent(activity.getIntent(), this);

        // "wxpay" is added to the app config's sdks list only when WeChat is installed and its
        // supported API level reaches this threshold.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345) {
            if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
                appController.getAppConfig().sdks = "wxpay";
            } else {
                // The commas make the match whole-entry only. "alipay,wxpay2" becomes
                // ",alipay,wxpay2,", which lacks ",wxpay,", so ",wxpay" is appended; a second call
                // then finds it and adds nothing.
                if (("," + appController.getAppConfig().sdks + ",").indexOf(",wxpay,") == -1) {
                    appController.getAppConfig().sdks += ",wxpay";
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the WeChat API is detached and dropped, so registerWxApp
        // must run again before another send.
        super.onDestroy();
        if(wxApi!=null){
            wxApi.detach();
        }
        wxApi = null;
    }
    @Override
    public void startProcess() {
        startProcess(R.string.wxpay_process);
    }

    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_fail);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.e("wxpay", "onResp");
        String result = "resp.errStr " + resp.errStr;
        result += "\\t" + ("resp.openId " + resp.openId);
        result += "\\t" + ("resp.errCode " + resp.errCode);
        result += "\\t" + ("resp.getType() " + resp.getType());
        result += "\\t" + ("resp.transaction " + resp.transaction);
        result += "\\t";

        MLog.i("wxpay", "onResp" + result);

        // 5 is the pay response type
        if (resp.getType() == 5) {

            // Success skips reportPayError. A cancel or any other code reports the raw errCode
            // before the base class is notified.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    MLog.i("wxpay", "resp success");
                    success();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MLog.i("wxpay", "resp cancel");
                    reportPayError(resp.errCode);
                    cancel();
                    break;
                default:
                    MLog.i("wxpay", "resp fail 1");
                    reportPayError(resp.errCode);
                    fail();
                    break;
            }
        } else {
            MLog.i("wxpay", "resp fail 2");
            // A response that is not a payment reports -9999 and counts as a failure.
            reportPayError(-9999);
            fail();
        }

    }

    @Override
    public boolean pay(PayForm form) {
        super.pay(form);
        // pay returns true at once. The outcome arrives later, through this callback and then
        // onResp.
        appController.getSettingsHolder().requestPayments(form.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP payments) {
                payment = payments;

                // A null reply or a server error sets showTip on the form before failing.
                if (payments == null) {
                    payForm.showTip = true;
                    fail();
                } else if (payments.isErrorNone()) {
                    PayReq payReq = new PayReq();
                    payReq.appId      = payments.getAppid();
                    payReq.nonceStr   = payments.getNoncestr();
                    payReq.packageValue = payments.getPackage_value();
                    payReq.sign       = payments.getSign();
                    payReq.partnerId  = payments.getPartnerid();
                    payReq.prepayId   = payments.getPrepayid();
                    payReq.timeStamp  = payments.getTimestamp();

                    // This must come before sendReq, because it creates wxApi using the app id
                    // from this reply.
                    registerWxApp(currentActivity, payments.getAppid());

                    // The checkArgs result is only logged, and the request is sent either way.
                    boolean isArgs = payReq.checkArgs();
                    boolean ifSend = wxApi.sendReq(payReq);
                    MLog.i("wxdev", "微信支付:" + payments.toString());
                    MLog.i("wxdev", "发起微信支付:" + ifSend + " isArgs:" + isArgs);
                    appController.putValue("wxpay_appid",payReq.appId);

                    // reportPayError reads this stored payment id later, when WeChat answers.
                    appController.putValue("wxpay_paymentid",payments.getPayment_id());
                    if (ifSend) {
                        MLog.e("mx","send");
                    }
                } else {
                    payForm.showTip = true;
                    fail();
                }
            }
        });

        return true;
    }

    public boolean startWxPay(PaymentsP payment) {
        // currentActivity is refreshed first, so registerWxApp uses the activity that is current
        // at this call.
        setCurrentActivity();
        if (payment != null && payment.isErrorNone()) {
            this.payment = payment;
            PayReq payReq = new PayReq();
            payReq.appId      = payment.getAppid();
            payReq.nonceStr   = payment.getNoncestr();
            payReq.packageValue = payment.getPackage_value();
            payReq.sign       = payment.getSign();
            payReq.partnerId  = payment.getPartnerid();
            payReq.prepayId   = payment.getPrepayid();
            payReq.timeStamp  = payment.getTimestamp();

            registerWxApp(currentActivity, payment.getAppid());

            boolean isArgs = payReq.checkArgs();
            boolean ifSend = wxApi.sendReq(payReq);
            MLog.i("wxdev", "微信支付:" + payment.toString());
            MLog.i("wxdev", "发起微信支付:" + ifSend + " isArgs:" + isArgs);
            appController.putValue("wxpay_appid",payReq.appId);

            appController.putValue("wxpay_paymentid",payment.getPayment_id());
            if (ifSend) {
                MLog.e("mx","send");
            }
            return true;
        } else {
            // A null or erroring payment fails at once and returns false, with showTip set on the
            // existing payForm.
            payForm.showTip = true;
            fail();
        }
        return false;
    }
}

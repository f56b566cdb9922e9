package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.NetworkDelegateInterface;

import java.util.HashMap;

/**
 * Builds a /user/appLogin request and starts it as an LrAppLoginDelegate. loginType 2 asks for an
 * SMS code for a mobile number; 4 logs in with account, password and the captcha. The check
 * methods keep a value only when it is not empty, so an empty field is left out of the request.
 * The common request parameters, headers, cookies and signature are those every CmBaseDelegateDC
 * request carries; the with- methods only name them in the chain.
 */
public class LoginBuilder {

    public final int loginType;
    protected String mobile;
    protected String account;
    protected String password;
    protected String captcha;
    protected String captchaImage;
    protected Context context;

    public LoginBuilder(int loginType) {
        this.loginType = loginType;
    }

    public LoginBuilder setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginBuilder setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginBuilder setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    /**
     * The local file of the captcha image the user read the captcha from.
     */
    public LoginBuilder setCaptchaImage(String captchaImage) {
        this.captchaImage = captchaImage;
        return this;
    }

    public LoginBuilder checkAccount() {
        account = TextUtils.isEmpty(account) ? null : account;
        return this;
    }

    public LoginBuilder checkPassword() {
        password = TextUtils.isEmpty(password) ? null : password;
        return this;
    }

    public LoginBuilder checkCaptcha() {
        captcha = TextUtils.isEmpty(captcha) ? null : captcha;
        return this;
    }

    public LoginBuilder checkCaptchaImage() {
        captchaImage = TextUtils.isEmpty(captchaImage) ? null : captchaImage;
        return this;
    }

    public LoginBuilder withParams() {
        return this;
    }

    public LoginBuilder withHeaders() {
        return this;
    }

    public LoginBuilder withCookies() {
        return this;
    }

    public LoginBuilder withSignature() {
        return this;
    }

    public LoginBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public LoginBuilder build(Context context) {
        return withContext(context);
    }

    /**
     * The request body: type, and the mobile, account, password and captcha that are set.
     */
    public Params build() {
        Params params = new Params(this);
        params.put("type", loginType);
        putIfSet(params, "mobile", mobile);
        putIfSet(params, "username", account);
        putIfSet(params, "password", password);
        putIfSet(params, "vcode", captcha);
        return params;
    }

    private static void putIfSet(Params params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public Prepared prepare() {
        return new Prepared(this, context);
    }

    /**
     * The body of a /user/appLogin request; serialised as its entries.
     */
    public static class Params extends HashMap<String, Object> {

        private final transient LoginBuilder builder;

        Params(LoginBuilder builder) {
            this.builder = builder;
        }

        public Params attach(Context context) {
            builder.withContext(context);
            return this;
        }

        public Prepared prepare(Context context) {
            return new Prepared(builder, context);
        }
    }

    /**
     * A request ready to start: execute creates the delegate, hands it the callback and sends it.
     */
    public static class Prepared {

        private final LoginBuilder builder;
        private Context context;

        Prepared(LoginBuilder builder, Context context) {
            this.builder = builder;
            this.context = context;
        }

        public Prepared setRetryContext(Context context) {
            this.context = context;
            return this;
        }

        public Prepared setCallbackContext(Context context) {
            this.context = context;
            return this;
        }

        public LrAppLoginDelegate execute(Context context, NetworkDelegateInterface callback) {
            LrAppLoginDelegate delegate = new LrAppLoginDelegate(context == null ? this.context : context);
            delegate.setNetworkDelegateInterface(callback);
            delegate.execute(builder);
            return delegate;
        }
    }
}

package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;

import java.util.HashMap;

/**
 * Builds a /user/codeVerify request (log in with a mobile number and the SMS code sent to it) and
 * starts it as an LrCodeVerifyDelegate. The common request parameters, headers, cookies and signature are those every CmBaseDelegateDC
 * request carries; the with- methods only name them in the chain.
 */
public class CodeVerifyBuilder {

    protected String mobile;
    protected String code;
    protected Context context;

    public CodeVerifyBuilder setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public CodeVerifyBuilder setCode(String code) {
        this.code = code;
        return this;
    }

    public CodeVerifyBuilder withParams() {
        return this;
    }

    public CodeVerifyBuilder withHeaders() {
        return this;
    }

    public CodeVerifyBuilder withCookies() {
        return this;
    }

    public CodeVerifyBuilder withSignature() {
        return this;
    }

    public CodeVerifyBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public CodeVerifyBuilder build(Context context) {
        return withContext(context);
    }

    /**
     * The request body: the mobile number and the SMS code.
     */
    public Params build() {
        Params params = new Params(this);
        params.put("mobile", mobile);
        params.put("code", code);
        return params;
    }

    public Prepared prepare() {
        return new Prepared(this, context);
    }

    /**
     * The body of a /user/codeVerify request; serialised as its entries.
     */
    public static class Params extends HashMap<String, Object> {

        private final transient CodeVerifyBuilder builder;

        Params(CodeVerifyBuilder builder) {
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

        private final CodeVerifyBuilder builder;
        private Context context;

        Prepared(CodeVerifyBuilder builder, Context context) {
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

        public LrCodeVerifyDelegate execute(Context context, NetworkDelegateInterface callback) {
            LrCodeVerifyDelegate delegate = new LrCodeVerifyDelegate(context == null ? this.context : context);
            delegate.setNetworkDelegateInterface(callback);
            delegate.execute(builder);
            return delegate;
        }
    }
}

package qunar.sdk.pay.data.response;

import qunar.sdk.pay.utils.JsonParseable;

/**
 * A service the cashier calls: its URL, and the status ("0" is success) of its last answer.
 */
public class ServiceInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String status;
    public String statusmsg;
}

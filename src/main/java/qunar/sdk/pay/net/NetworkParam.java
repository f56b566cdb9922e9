package qunar.sdk.pay.net;

import java.io.Serializable;

import qunar.sdk.pay.data.request.BaseParam;

/**
 * One pay request: the service, its parameters, how it behaves, where it goes, and its answer.
 */
public class NetworkParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public Object key;
    public BaseParam param;
    public Object result;
    public boolean block;
    public boolean cancelAble;
    public boolean addCancelSame;
    public String progressMessage;
    public String hostPath;
    public transient volatile boolean canceled;
}

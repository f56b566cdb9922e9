package qunar.sdk.pay.core.base;

import java.io.Serializable;

/**
 * What one pay channel needs to pay (subclasses per channel).
 */
public class BasePayActionParam implements Serializable {
    private static final long serialVersionUID = 1L;
}

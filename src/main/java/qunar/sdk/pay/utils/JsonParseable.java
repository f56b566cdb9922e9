package qunar.sdk.pay.utils;

import java.io.Serializable;

/**
 * A request or response of the pay service, written and read as JSON.
 */
public interface JsonParseable extends Serializable {
}

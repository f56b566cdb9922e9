package qunar.sdk.pay.net;

/**
 * How a pay request behaves: BLOCK shows a progress dialog, CANCELABLE lets the user cancel it,
 * ADD_CANCELSAMET cancels a running request for the same service first.
 */
public enum RequestFeature {
    BLOCK, CANCELABLE, ADD_CANCELSAMET
}

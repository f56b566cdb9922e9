package qunar.sdk.pay.frame;

/**
 * Language of the cashier's texts.
 */
public enum Language {
    CHINESE, ENGLISH
}

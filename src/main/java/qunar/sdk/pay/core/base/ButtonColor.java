package qunar.sdk.pay.core.base;

/**
 * Text colours of a cashier button: normal, pressed and disabled.
 */
public class ButtonColor {
    public int mDefault;
    public int mPressed;
    public int mDisable;
}

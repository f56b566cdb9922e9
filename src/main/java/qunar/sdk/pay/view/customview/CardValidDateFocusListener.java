package qunar.sdk.pay.view.customview;

public class CardValidDateFocusListener {
}

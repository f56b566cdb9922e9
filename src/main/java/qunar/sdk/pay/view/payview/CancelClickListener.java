package qunar.sdk.pay.view.payview;

public class CancelClickListener {
}

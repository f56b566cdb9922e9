package qunar.sdk.pay.fragment;

public class OrderPayFragment {
}

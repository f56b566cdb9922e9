package qunar.sdk.pay.fragment;

public class BankNameHelper {
}

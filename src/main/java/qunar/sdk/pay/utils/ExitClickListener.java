package qunar.sdk.pay.utils;

public class ExitClickListener {
}

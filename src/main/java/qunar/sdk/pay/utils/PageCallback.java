package qunar.sdk.pay.utils;

public interface PageCallback {
}

package qunar.sdk.pay.activity;

public class TipsDialogListener {
}

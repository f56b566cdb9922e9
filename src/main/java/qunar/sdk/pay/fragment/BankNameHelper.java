package qunar.sdk.pay.fragment;

/**
 * Bank names as the card list shows them: at most 8 characters.
 */
public class BankNameHelper {

    public static String formatBankName(String bankName) {
        if (bankName == null) {
            return "";
        }
        return bankName.length() > 8 ? bankName.substring(0, 8) + "…" : bankName;
    }
}

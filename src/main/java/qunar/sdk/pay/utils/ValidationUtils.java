package qunar.sdk.pay.utils;

import java.util.regex.Pattern;

/**
 * Checks of the card form's inputs.
 */
public class ValidationUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE.matcher(number).matches();
    }

    /** A 15-digit or 18-character resident id number; 18-character ones must pass the check digit. */
    public static boolean isIdCardNumber(String number) {
        if (number == null || !ID_CARD.matcher(number).matches()) {
            return false;
        }
        if (number.length() == 15) {
            return true;
        }
        int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        char[] checks = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(number.charAt(17)) == checks[sum % 11];
    }
}

package pe.brisalin.cinemark.util;

import java.util.ArrayList;

/**
 * Class that has util methods for validating and figuring out the type of a credit card number.
 */
public class CreditCardUtils {
  private static final String PREFIX_VISA = "4";
  private static final String PREFIX_MASTER = "5";
  private static final String PREFIX_MASTER_NEW = "2";
  private static final String PREFIX_DINERS = "3";

  /**
   * A credit card number's length for AMEX card type.
   */
  private static final int AMEX_LENGTH = 15;

  /**
   * A credit card number's length for MASTER card type.
   */
  private static final int MASTER_LENGTH = 16;

  /**
   * A credit card number's length for DINNERS card type.
   */
  private static final int DINERS_LENGTH = 14;

  /**
   * A credit card number's length for VISA card type.
   */
  private static final int VISA_LENGTH1 = 13;
  private static final int VISA_LENGTH2 = 16;
  public static final int AMEX_CVV2_LENGTH = 4;
  public static final int COMMON_CVV2_LENGTH = 3;

  /**
   * Enum with the valid credit card types.
   */
  public enum CardType {
    INVALID, VISA, MASTER, AMEX, DINERS
  }

  private CreditCardUtils() {}

  /**
   * With isPromochek, a 15-digit number also needs one of the given prefixes; otherwise length
   * alone decides.
   */
  public static boolean isAmex(String strNumber, boolean isPromochek, ArrayList<String> prefixes) {
    if (isPromochek)
      return (strNumber.length() == AMEX_LENGTH && isAvailableForPromo(strNumber, prefixes));
    else
      return (strNumber.length() == AMEX_LENGTH);
  }

  /**
   * A null prefix list matches nothing, so the result is false.
   */
  public static boolean isAvailableForPromo(String strNumber, ArrayList<String> prefixes) {
    boolean result = false;
    if (prefixes != null)
      for (String prefix : prefixes) {
        if (strNumber.startsWith(prefix)) {
          result =  true;
          break;
        }
      }
    return result;
  }

  private static boolean isVisa(String strNumber) {
    return (strNumber.length() == VISA_LENGTH1 || strNumber.length() == VISA_LENGTH2)
        && strNumber.startsWith(PREFIX_VISA);
  }

  private static boolean isMaster(String strNumber) {
    return (strNumber.length() == MASTER_LENGTH)
        && (strNumber.startsWith(PREFIX_MASTER) || strNumber.startsWith(PREFIX_MASTER_NEW));
  }

  private static boolean isDiners(String strNumber) {
    return (strNumber.length() == DINERS_LENGTH && strNumber.startsWith(PREFIX_DINERS));
  }

  /**
   * The checksum runs first, so a number that fails it is INVALID whatever its prefix. AMEX is the
   * only type of length 15, so the type checks never overlap.
   */
  public static CardType getCardType(String strNumber, boolean isPromochek, ArrayList<String> prefixes) {
    if (isValidCardNumber(strNumber)) {
      if (CreditCardUtils.isVisa(strNumber)) {
        return CardType.VISA;
      }
      if (CreditCardUtils.isMaster(strNumber)) {
        return CardType.MASTER;
      }
      if (CreditCardUtils.isAmex(strNumber, isPromochek, prefixes)) {
        return CardType.AMEX;
      }
      if (CreditCardUtils.isDiners(strNumber)) {
        return CardType.DINERS;
      }
    }
    return CardType.INVALID;
  }

  /**
   * Validate the checksum of a credit card number.
   */
  public static boolean isValidCardNumber(String strNumber) {
    // Null and non-digit characters throw into the empty catch. An empty or all-zero number skips
    // the checksum. All of these end as false.
    boolean isValid = false;
    try {
      String[] digits = null;
      int sum = 0;
      int length = strNumber.length();

      for (int i = 0; i < strNumber.length(); i++) {
        sum += Integer.valueOf("" + strNumber.charAt(i));
      }

      if (sum != 0) {
        digits = new String[length];
        for (int i = 0; i < strNumber.length(); i++) {
          digits[i] = "" + strNumber.charAt(i);
        }

        // SUMA DE TODOS LOS DIGITOS
        int luhn = 0;
        // Walks from the right in pairs: the right digit is added as is and its left neighbour is
        // doubled. With an odd length the leftmost digit is left alone at i == 0 and is added
        // undoubled. Example "18": 1*2=2, plus 8 gives 10, which passes.
        for (int i = digits.length - 1; i >= 0; i -= 2) {
          // SUMAR LOS DIGITOS
          if (i > 0) {
            // PRODUCTO POR 2
            int dig = Integer.valueOf(digits[i - 1]) * 2;

            // DIGITOS DEL PRODUCTO
            if (dig > 9) {
              // A doubled digit is at most 18, so its two decimal digits are summed, e.g. 14
              // becomes 1+4=5.
              String strDig = dig + "";
              int unit = Integer.valueOf(strDig.substring(0, 1));
              int dec = Integer.valueOf(strDig.substring(1));
              dig = unit + dec;
            }

            // SUMAR DIGITOS DEL PRODUCTO
            luhn = luhn + dig + Integer.valueOf(digits[i]);

          } else {
            // SUMAR ULTIMO DIGITO
            luhn = luhn + Integer.valueOf(digits[0]);

          }
        }
        if ((luhn % 10) == 0) {
          isValid = true;
        }
      }
    } catch (Exception e) {
    }
    return isValid;
  }

}

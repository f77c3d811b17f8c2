package pe.brisalin.cinemark.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.util.CreditCardUtils.CardType;

/** The card form's rules (saved cards, payment): type by prefix and length, Luhn checksum first. */
@RunWith(AppTestRunner.class)
public class CreditCardUtilsTest {

  @Test
  public void typeFollowsPrefixAndLengthOnlyForValidNumbers() {
    assertEquals(CardType.VISA, CreditCardUtils.getCardType("4111111111111111", false, null));
    assertEquals(CardType.MASTER, CreditCardUtils.getCardType("5555555555554444", false, null));
    assertEquals(CardType.AMEX, CreditCardUtils.getCardType("378282246310005", false, null));
    assertEquals(CardType.DINERS, CreditCardUtils.getCardType("30569309025904", false, null));
    assertEquals(CardType.INVALID, CreditCardUtils.getCardType("4111111111111112", false, null));
    assertEquals(CardType.INVALID, CreditCardUtils.getCardType("41111a1111111111", false, null));
  }

  @Test
  public void amexForAPromotionNeedsOneOfItsPrefixes() {
    ArrayList<String> prefixes = new ArrayList<>(Arrays.asList("3782"));
    assertEquals(CardType.AMEX, CreditCardUtils.getCardType("378282246310005", true, prefixes));
    assertEquals(CardType.INVALID, CreditCardUtils.getCardType("371449635398431", true, prefixes));
  }
}

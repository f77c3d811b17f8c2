/*
 * Public fields only: an int Result (0 until set), error text and a LoyaltyMember.
 */
package pe.brisalin.cinemark.net.responses;

import pe.brisalin.cinemark.domain.LoyaltyMember;

/**
 * Response for user validation.
 */
public class ValidateUserResponse {

    public String ErrorDescription;

    public int Result;

    public LoyaltyMember LoyaltyMember;

}

/*
 * Parses small JSON samples with plain Gson into the response classes and checks the fields they
 * fill, then sends a film through a Parcel and back.
 */
package pe.brisalin.cinemark.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import pe.brisalin.cinemark.AppTestRunner;
import pe.brisalin.cinemark.net.responses.ConsessionsResponse;
import pe.brisalin.cinemark.net.responses.GetFilmsByCityResponse;
import pe.brisalin.cinemark.net.responses.ValidateUserResponse;
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse;

/** The JSON keys the model reads from the servers, and the film that travels in a Bundle. */
@RunWith(AppTestRunner.class)
public class ModelJsonTest {
  private final Gson gson = new Gson();

  @Test
  public void vistaKeysFillTheModel() {
    // Gson maps capitalized keys such as ID and City onto the theater's id and city name.
    Theater theater = gson.fromJson("{\"value\":[{\"ID\":\"1001\",\"Name\":\"Centro\",\"City\":\"Lima\","
        + "\"Latitude\":\"-12.04\",\"Longitude\":\"-77.03\",\"LoyaltyCode\":\"7\"}]}",
        VistaCinemasResponse.class).getValue().get(0);
    assertEquals("1001", theater.getId());
    assertEquals("Lima", theater.getCityname());
    assertEquals(-12.04, Double.parseDouble(theater.getLatitude()), 0.0);
    // The sample has no Tel key, yet the getter gives an empty string, not null.
    assertEquals("", theater.getTel());

    ValidateUserResponse user = gson.fromJson("{\"Result\":0,\"LoyaltyMember\":{\"MemberId\":\"M1\","
        + "\"MembershipActivated\":true,\"ExpiryDate\":\"/Date(1893456000)/\",\"Address1\":\"ACTi\"}}",
        ValidateUserResponse.class);
    assertEquals("M1", user.LoyaltyMember.getMemberId());
    assertTrue(user.LoyaltyMember.isMembershipActivated());
    // The expiry value is kept as the raw string from the JSON, not parsed.
    assertEquals("/Date(1893456000)/", user.LoyaltyMember.ExpiryDate);
    assertEquals("ACTi", user.LoyaltyMember.getAddress1());

    ConsessionsResponse snacks = gson.fromJson("{\"ConcessionItems\":[{\"Id\":\"C1\",\"PriceInCents\":1250,"
        + "\"ItemClassCode\":\"0018\"}]}", ConsessionsResponse.class);
    // Prices stay in integer cents: 1250 here.
    assertEquals(1250, snacks.getConcessionItems().get(0).getPriceInCents());
  }

  @Test
  public void filmWithItsSessionsSurvivesAParcel() {
    FilmByCity film = gson.fromJson("{\"value\":[{\"ScheduledFilmId\":\"HO1\",\"Title\":\"Titulo\","
        + "\"Sessions\":[{\"SessionId\":\"55\",\"Showtime\":\"2026-12-16T20:00:00\","
        + "\"Attributes\":[{\"ShortName\":\"3D\"}]}]}]}", GetFilmsByCityResponse.class).getValue().get(0);
    // The selected session and the purchase flag are not in the JSON; they are set so the Parcel
    // round trip is checked for them too.
    film.setSessionSeleceted(film.getSessions().get(0));
    film.setPurchase(true);
    Parcel parcel = Parcel.obtain();
    film.writeToParcel(parcel, 0);
    // Rewinds the Parcel; without this, reading would start where writing ended.
    parcel.setDataPosition(0);
    FilmByCity copy = FilmByCity.CREATOR.createFromParcel(parcel);
    assertEquals("HO1", copy.ScheduledFilmId);
    assertEquals("55", copy.getSessionSeleceted().getSessionId());
    assertEquals("3D", copy.getSessions().get(0).getAttributes().get(0).getShortName());
    assertTrue(copy.isPurchase());
    // No theater was set, and it comes back as null.
    assertNull(copy.getTheater());
  }
}

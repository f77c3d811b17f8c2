package pe.brisalin.cinemark.net.responses;

/**
 * Reply of getnotificationsCount. No code in the tree reads a member beyond the base fields.
 */
public class CountNotificationsResponse extends BaseResponseNottifica {
}

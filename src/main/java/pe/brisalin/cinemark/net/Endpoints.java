package pe.brisalin.cinemark.net;

/**
 * Absolute URLs of the endpoints that Util does not build: the website's feeds, the ticketing
 * service's concessions and deals, and the push admin's transactions, groups and installations.
 * modyoProductsUrl is both a field and a getter because callers use both forms.
 */
public class Endpoints {

    private static final String URL_WEB = "https://www.boxoffice.example/";
    private static final String URL_VISTA = "https://ws1.boxoffice.example/WSVistaWebClient/";
    private static final String URL_PUSH_ADMIN = "https://admin.pushadmin.example/api/v1/";

    public static final String modyoProductsUrl = URL_WEB + "products.json";

    public static String getModyoProductsUrl() {
        return modyoProductsUrl;
    }

    public static String getUrlRestrictions() {
        return URL_WEB + "restrictions.json";
    }

    public static String getUrlVistaConcessions(String cinemaId) {
        return URL_VISTA + "RESTData.svc/cinemas/" + cinemaId + "/concessions/items";
    }

    public static String getUrlAddConsessions() {
        return URL_VISTA + "RESTTicketing.svc/order/concessions";
    }

    public static String getUrlIdentifierDeals() {
        return URL_VISTA + "OData.svc/Deals?$format=json";
    }

    public static String getUrlDealTeam(String dealId) {
        return URL_VISTA + "RESTData.svc/deals/" + dealId;
    }

    /**
     * POST: opens a payment transaction.
     */
    public static String createTransactionId() {
        return URL_PUSH_ADMIN + "transactions";
    }

    /**
     * PUT: changes the state of a transaction.
     */
    public static String changeStateTransactional() {
        return URL_PUSH_ADMIN + "transactions/state";
    }

    /**
     * PATCH: attaches the payment detail to a transaction.
     */
    public static String putPaymentDetail() {
        return URL_PUSH_ADMIN + "transactions/payment_detail";
    }

    public static String sendRefundEmail() {
        return URL_PUSH_ADMIN + "create/refund";
    }

    public static String getUrlPush() {
        return URL_PUSH_ADMIN + "groups/subscribe";
    }

    public static String getUrlRemoveDeviceOfGroup() {
        return URL_PUSH_ADMIN + "groups/unsubscribe";
    }

    /**
     * GET ?mac=: the installation id of a device the push admin knows.
     */
    public static String getUrlCheckByMac() {
        return URL_PUSH_ADMIN + "installations/mac";
    }

    /**
     * POST RegisterDevice: registers the device and answers its installation id.
     */
    public static String getUrlInstallationId() {
        return URL_PUSH_ADMIN + "installations";
    }
}

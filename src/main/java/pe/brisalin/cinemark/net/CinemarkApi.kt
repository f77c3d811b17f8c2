/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface, each method describing one
 * request: its verb, headers, query parameters and JSON body. Every method except
 * deleteOrderTickets takes its full address through @Url, so the caller picks host and path on
 * each call and the base URL only applies to relative addresses. Methods returning Call run
 * through execute or enqueue. Methods returning Observable send their request on subscription and
 * need an RxJava call adapter on the Retrofit instance. Tokens travel under connectapitoken,
 * X-Auth-Token or Authorization depending on the method, so callers must pass the matching token
 * to each.
 */
package pe.brisalin.cinemark.net

import io.reactivex.Observable

import pe.brisalin.cinemark.debtors_client.DebtorDTO
import pe.brisalin.cinemark.debtors_client.response.DebtorTransaction
import pe.brisalin.cinemark.debtors_client.response.Response
import pe.brisalin.cinemark.domain.AddReserveToCart
import pe.brisalin.cinemark.domain.Booking
import pe.brisalin.cinemark.domain.CancelReserve
import pe.brisalin.cinemark.domain.ConcessionOrder
import pe.brisalin.cinemark.domain.CreateUser
import pe.brisalin.cinemark.domain.CreditCardRegistration
import pe.brisalin.cinemark.domain.ExternalPayment
import pe.brisalin.cinemark.domain.GetBooking
import pe.brisalin.cinemark.domain.GetBookingAlone
import pe.brisalin.cinemark.domain.NewAnswer
import pe.brisalin.cinemark.domain.NotificationNottifica
import pe.brisalin.cinemark.domain.NottificaEmail
import pe.brisalin.cinemark.domain.OrderPayment
import pe.brisalin.cinemark.domain.QueryCard
import pe.brisalin.cinemark.domain.RecoverPassword
import pe.brisalin.cinemark.domain.RefundRequest
import pe.brisalin.cinemark.domain.RegisterDevice
import pe.brisalin.cinemark.domain.RemoveCreditCard
import pe.brisalin.cinemark.domain.ReplaceCard
import pe.brisalin.cinemark.domain.ReportRefundRequest
import pe.brisalin.cinemark.domain.RequestPaymentDetail
import pe.brisalin.cinemark.domain.SubscribeNotification
import pe.brisalin.cinemark.domain.Survey
import pe.brisalin.cinemark.domain.TicketsContainerToDelete
import pe.brisalin.cinemark.domain.TransactionIdentifier
import pe.brisalin.cinemark.domain.TransactionRequest
import pe.brisalin.cinemark.domain.UpdateUser
import pe.brisalin.cinemark.domain.UserSession
import pe.brisalin.cinemark.domain.ValidateUser
import pe.brisalin.cinemark.domain.restrictions.ResponseRestrictions
import pe.brisalin.cinemark.net.responses.BaseResponseNottifica
import pe.brisalin.cinemark.net.responses.BaseResponseVista
import pe.brisalin.cinemark.net.responses.BookingResponse
import pe.brisalin.cinemark.net.responses.ConfigurationsCinemark
import pe.brisalin.cinemark.net.responses.ConsessionsResponse
import pe.brisalin.cinemark.net.responses.CountNotificationsResponse
import pe.brisalin.cinemark.net.responses.CreateUserResponse
import pe.brisalin.cinemark.net.responses.ExternalPaymentResponse
import pe.brisalin.cinemark.net.responses.GenreIdResponse
import pe.brisalin.cinemark.net.responses.GenreResponse
import pe.brisalin.cinemark.net.responses.GetFilmsByCityResponse
import pe.brisalin.cinemark.net.responses.GetNotifications
import pe.brisalin.cinemark.net.responses.GetSeatsResponse
import pe.brisalin.cinemark.net.responses.GetTariffResponse
import pe.brisalin.cinemark.net.responses.GetTransactionResponse
import pe.brisalin.cinemark.net.responses.InstallationIdResponse
import pe.brisalin.cinemark.net.responses.OrderTicketsResponse
import pe.brisalin.cinemark.net.responses.PaymentResponse
import pe.brisalin.cinemark.net.responses.ProductsResponse
import pe.brisalin.cinemark.net.responses.PromotionsResponse
import pe.brisalin.cinemark.net.responses.PurchasesAndReservesResponse
import pe.brisalin.cinemark.net.responses.QueryCardResponse
import pe.brisalin.cinemark.net.responses.RecoverPasswordResponse
import pe.brisalin.cinemark.net.responses.RegistrationCardResponse
import pe.brisalin.cinemark.net.responses.ReportMailResponse
import pe.brisalin.cinemark.net.responses.ReportPaymentResponse
import pe.brisalin.cinemark.net.responses.SessionsResponse
import pe.brisalin.cinemark.net.responses.TicketForBarcodeResponse
import pe.brisalin.cinemark.net.responses.TimeResponse
import pe.brisalin.cinemark.net.responses.ValidateUserResponse
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse
import pe.brisalin.cinemark.net.responses.VistaTicketsResponse
import pe.brisalin.cinemark.nottifca.subscriptions.domain.AutomaticPushRegistryRequest
import pe.brisalin.cinemark.nottifca.subscriptions.domain.UnsubscribeRequest
import pe.brisalin.cinemark.service.concessions.DealItemRespons
import pe.brisalin.cinemark.service.concessions.DealParentResponse
import pe.brisalin.cinemark.service.reports_payu.domain.ReferenceCommand
import pe.brisalin.cinemark.service.reports_payu.domain.response.PayloadOrderPayU

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit.create builds the implementation, and each call builds its request only from its own
 * arguments, so no state carries over between calls.
 */
interface CinemarkApi {

    /**
     * Nothing is sent until the Observable is subscribed, and each new subscription sends the
     * request again; a non-2xx reply reaches onError as an HttpException, not as a decoded
     * ConsessionsResponse.
     */
    @GET
    fun getConcessions(@Url url: String): Observable<ConsessionsResponse>

    /**
     * A Call runs only once, so retrying the same request needs clone() or a new call to this
     * method.
     */
    @GET
    fun getTicketTypes(@Url url: String) : Call<VistaTicketsResponse>

    @GET
    fun getCinemas(@Url url: String) : Call<VistaCinemasResponse>

    @GET
    fun getSessions(@Url urls: String): Call<SessionsResponse>

    @GET
    fun getSeats(@Url url: String):Call<GetSeatsResponse>

    /**
     * Although named get, this is a POST carrying the connectapitoken header. It decodes the same
     * PurchasesAndReservesResponse as getReservesAndPurchases, which sends no token.
     */
    @POST
    fun getBooking(@Url url: String, @Header("connectapitoken") token: String,
                               @Body bookingAlone: GetBookingAlone):Call<PurchasesAndReservesResponse>

    /**
     * Sends no header, so the UserSession body is the only data besides the address.
     */
    @POST
    fun cancelOrders(@Url url: String, @Body user: UserSession): Call<BaseResponseVista>

    /**
     * Retrofit uses a Content-Type header value as the media type of the body, overriding the
     * converter's default; for example, passing application/json sends the serialized order with
     * that type.
     */
    @POST
    fun orderConcessions(@Header("Content-Type") contentType: String,
                         @Url url: String?, @Body order: ConcessionOrder?): Observable<OrderTicketsResponse>

    /**
     * orderTickets and orderTicketsSeats have identical signatures and response types, so what
     * they do differs only by the url the caller passes.
     */
    @POST
    fun orderTickets(@Header("connectapitoken") token: String, @Url url: String?,
                     @Body reserveToCart: AddReserveToCart?): Call<OrderTicketsResponse>

    @POST
    fun orderTicketsSeats(@Header("connectapitoken") token: String, @Url url: String?,
                     @Body reserveToCart: AddReserveToCart?): Call<OrderTicketsResponse>

    @HTTP(method = "DELETE", path = "https://ticketing.example/WSVistaWebClient/RESTTicketing.svc/order/tickets", hasBody = true)
    fun deleteOrderTickets(@Header("connectapitoken") token: String, @Header("Content-Type") contentType: String,
                           @Body ticketsToDelete: TicketsContainerToDelete): Observable<OrderTicketsResponse>

    /**
     * This method and reportConcessionsPurchase send the same NottificaEmail body and decode the
     * same ReportMailResponse, differing only by url.
     */
    @POST
    fun reportPurchaseToMail(@Header("X-Auth-Token") token:String, @Url url:String, @Body purchaseToMail:NottificaEmail):Call<ReportMailResponse>

    @POST
    fun reportConcessionsPurchase(@Header("X-Auth-Token") token:String, @Url url:String, @Body purchaseToMail:NottificaEmail):Call<ReportMailResponse>

    @PUT
    fun changeTransactional(@Header("X-Auth-Token") token:String, @Url url:String, @Body body: TransactionRequest):Observable<BaseResponseNottifica>

    /**
     * The Accept value asks the server for a response format, but the converter must still be able
     * to parse BaseResponseNottifica from whatever comes back.
     */
    @POST
    fun sendRefundEmail(@Header("X-Auth-Token") token:String, @Header("Accept") contentType: String,
                                  @Url url:String, @Body body: ReportRefundRequest):Observable<BaseResponseNottifica>

    /**
     * Both this method and updateDebtor send a DebtorDTO with an Authorization header and decode
     * the same Response type, written here with its full name. This one uses POST, updateDebtor
     * uses PATCH.
     */
    @POST
    fun transactionError(@Header("Content-Type") contentType:String, @Header("Authorization") token:String,
                     @Url url: String, @Body body: DebtorDTO?): Observable<pe.brisalin.cinemark.debtors_client.response.Response>

    /**
     * The returned GetTransactionResponse is only delivered on subscription, so a caller chaining
     * sendPaymentDetail after it must do so inside the stream.
     */
    @POST
    fun getTransactionId( @Header("X-Auth-Token") token:String, @Url url:String, @Body body: TransactionIdentifier):Observable<GetTransactionResponse>

    @PATCH
    fun sendPaymentDetail(@Header("X-Auth-Token") token:String, @Header("Accept") contentType:String,
                    @Url url:String, @Body body: RequestPaymentDetail):Observable<BaseResponseNottifica>

    /**
     * Both the Accept and Content-Type values come from the caller; the ReferenceCommand body is
     * decoded back into a PayloadOrderPayU.
     */
    @POST
    fun getOrderDetail(@Header("Accept") contentType: String, @Header("Content-Type") type: String,
                       @Url url: String, @Body command: ReferenceCommand): Observable<PayloadOrderPayU>

    @GET
    fun getModyoProducts(@Url url: String): Observable<ProductsResponse>

    /**
     * The reply is a top-level JSON array, decoded into a List; an empty array yields an empty
     * list, not an error.
     */
    @GET
    fun getDebtorClient(@Header("Authorization") token: String, @Url url: String): Observable<List<DebtorTransaction>>

    @PATCH
    fun updateDebtor(@Header("Content-Type") contentType: String, @Header("Authorization") token: String,
                     @Url url: String?, @Body body: DebtorDTO?): Observable<Response>

    //  ****************** PAYMENTS   *******************
    @POST
    fun queryCards(@Header("Accept") contentType: String, @Header("Content-Type") type: String,
                   @Url url: String, @Body queryCard: QueryCard?): Call<QueryCardResponse>

    /**
     * The card methods queryCards, addCreditCardPayu, removeCreditCardPayu and refundPayment each
     * take Accept and Content-Type from the caller. Adding and removing a card share
     * RegistrationCardResponse, so both results are read the same way.
     */
    @POST
    fun addCreditCardPayu(@Header("Accept") contentType: String, @Header("Content-Type") type: String,
                          @Url url: String, @Body newCard: CreditCardRegistration?): Call<RegistrationCardResponse>

    @POST
    fun removeCreditCardPayu(@Header("Accept") contentType: String, @Header("Content-Type") type: String,
                             @Url url: String, @Body removeCard: RemoveCreditCard?): Call<RegistrationCardResponse>

    /**
     * Requires the connectapitoken header, whereas reportExternalPayment below sends only the url
     * and body.
     */
    @POST
    fun reportPayment(@Header("connectapitoken") token: String,
                      @Url url: String, @Body payment: OrderPayment): Call<ReportPaymentResponse>

    @POST
    fun reportExternalPayment(@Url url: String, @Body externalPayment: ExternalPayment): Call<ExternalPaymentResponse>

    @POST
    fun refundPayment(@Header("Accept") contentType: String, @Header("Content-Type") type: String,
                      @Url url: String, @Body refund: RefundRequest?): Call<PaymentResponse>

    /**
     * Unlike the other catalog GETs, this one carries the connectapitoken header.
     */
    @GET
    fun getDealItems(@Header("connectapitoken") token: String, @Url url: String): Observable<DealItemRespons>

    /**
     * getPreSales and getFilmByCity decode the same GetFilmsByCityResponse; only the url tells
     * them apart.
     */
    @GET
    fun getPreSales(@Url url: String): Call<GetFilmsByCityResponse>

    @GET
    fun getMovieGenre(@Url url: String): Call<GenreResponse>

    @GET
    fun getRestrictions(@Url url: String): Observable<ResponseRestrictions>

    /**
     * The query values are appended to the url, for example app_id "a" and cinema_id 3 give
     * ?app_identifier=a&company_id=3, joined with & if the url already has a query.
     */
    @GET
    fun getConfigurations(@Header("X-Auth-Token") token: String, @Url url: String, @Query("app_identifier") app_id: String,
                          @Query("company_id") cinema_id: Int): Call<ConfigurationsCinemark>

    /**
     * The token query parameter is separate from the X-Auth-Token header.
     * getNotificationsAvailable takes the same three query parameters but returns the notification
     * list instead of a count.
     */
    @GET
    fun getnotificationsCount(@Header("X-Auth-Token") token: String, @Url url: String, @Query("installation_id") installation: String,
                              @Query("token") linked_push: String, @Query("app_id") app_id: Int): Call<CountNotificationsResponse>

    @GET
    fun getNotificationsAvailable(@Header("X-Auth-Token") token: String, @Url url: String, @Query("installation_id") installation: String,
                                  @Query("token") linked_push: String, @Query("app_id") app_id: Int): Call<GetNotifications>

    /**
     * A PUT whose body is the NotificationNottifica to update; the reply is only the shared
     * BaseResponseNottifica.
     */
    @PUT
    fun changeNotificationsStatus(@Header("X-Auth-Token") token: String, @Url url: String, @Body notification: NotificationNottifica):
            Call<BaseResponseNottifica>

    /**
     * verifyPush and registerDevice have the same signature and body, so the url alone decides
     * which action the server takes.
     */
    @POST
    fun verifyPush(@Header("X-Auth-Token") token: String, @Url url: String, @Body registerDevice: RegisterDevice): Call<BaseResponseNottifica>

    @POST
    fun registerDevice(@Header("X-Auth-Token") token: String, @Url url: String, @Body registerDevice: RegisterDevice):
            Call<BaseResponseNottifica>

    /**
     * Posts the same RegisterDevice body as registerDevice, but decodes an InstallationIdResponse;
     * checkByMAC looks up that same response type by a mac query with GET.
     */
    @POST
    fun getInstallationId(@Header("X-Auth-Token") token: String, @Header("Accept") contentType:
    String, @Url url: String, @Body registerDevice: RegisterDevice): Call<InstallationIdResponse>

    @GET
    fun checkByMAC(@Header("X-Auth-Token") token: String, @Header("Accept") contentType: String,
                   @Url url: String, @Query("mac") mac: String): Call<InstallationIdResponse>

    @POST
    fun newAnswer(@Header("X-Auth-Token") token: String, @Url url: String, @Body answer: NewAnswer):
            Call<BaseResponseNottifica>

    //  ****************** PROMOTIONS  *******************
    @GET
    fun getPromotions(@Url url: String): Call<PromotionsResponse>

    //  ****************** PROMOTIONS WITH RX  *******************
    @GET
    fun getPromotionsrx(@Url url: String): Observable<PromotionsResponse>

    @GET
    fun getFilmByCity(@Url url: String): Call<GetFilmsByCityResponse>

    @GET
    fun getGenreId(@Url url: String): Call<GenreIdResponse>

    //Dealitems
    @GET
    fun getIdentifiersDeal(@Url url: String): Observable<DealParentResponse>

    //  ****************** BOOKING ID   ******************* //
    @POST
    fun bookingSearch(@Url url: String, @Body booking: Booking): Call<BookingResponse>

    @GET
    fun getCurrentTime(@Url url: String): Call<TimeResponse>

    /**
     * Sends no token header; the GetBooking body alone identifies whose purchases and reserves
     * come back.
     */
    @POST
    fun getReservesAndPurchases(@Url url: String, @Body getBooking: GetBooking):Call<PurchasesAndReservesResponse>

    /**
     * cancelReserve and replaceCard share this shape: a caller-set Content-Type, the
     * connectapitoken header and a BaseResponseVista reply.
     */
    @POST
    fun cancelReserve(@Header("Content-Type") contentType: String, @Header("connectapitoken") connectapitoken: String,
                      @Url url: String, @Body reservecancel: CancelReserve):Call<BaseResponseVista>

    @POST
    fun replaceCard(@Header("Content-Type") contentType: String, @Header("connectapitoken") connectapitoken: String,
                    @Url url: String, @Body replaceCard: ReplaceCard):Call<BaseResponseVista>

    @GET
    fun getTariffTheater(@Url url: String):Call<GetTariffResponse>

    /**
     * Both values go into the query, so userSessionId "s" and voucherBarcode "b" append
     * ?userSessionId=s&voucherBarcode=b to the url.
     */
    @GET
    fun getTicketForBarcode(@Header("connectapitoken") connectapitoken: String,
                            @Url url: String, @Query("userSessionId") usserSessionId: String,
                            @Query("voucherBarcode") voucherBarCode: String):Call<TicketForBarcodeResponse>

    /**
     * subscribeMovie returns a Call, while subscribeGroup sends the same
     * AutomaticPushRegistryRequest body as an Observable, so the two are run in different ways.
     */
    @POST
    fun subscribeMovie(@Header("X-Auth-Token") token: String, @Url url: String,
                       @Body auto: AutomaticPushRegistryRequest):Call<BaseResponseNottifica>

    @POST
    fun subscribeGroup(@Header("X-Auth-Token") token: String, @Url url: String,
                       @Body auto: AutomaticPushRegistryRequest):Observable<BaseResponseNottifica>

    /**
     * Removal is sent as a POST with an UnsubscribeRequest body rather than as a DELETE.
     */
    @POST
    fun unubscribeGroup(@Header("X-Auth-Token") token: String, @Url url: String,
                        @Body auto: UnsubscribeRequest):Observable<BaseResponseNottifica>

    /**
     * createUser and updateUser both POST without headers and decode the same CreateUserResponse.
     */
    @POST
    fun createUser(@Url url: String, @Body user: CreateUser):Call<CreateUserResponse>

    @POST
    fun updateUser(@Url url: String, @Body user: UpdateUser):Call<CreateUserResponse>

    /**
     * As with orderConcessions, the Content-Type value sets the media type of the RecoverPassword
     * body.
     */
    @POST
    fun recoverPassword(@Header("Content-Type") contentType: String,
                        @Url url: String, @Body recover_password: RecoverPassword):Call<RecoverPasswordResponse>

    /**
     * newSurvey and automaticPush both send X-Auth-Token and decode BaseResponseNottifica,
     * differing in body type and url.
     */
    @POST
    fun newSurvey(@Header("X-Auth-Token") token: String, @Url url: String, @Body answer: Survey):
            Call<BaseResponseNottifica>

    @POST
    fun automaticPush(@Header("X-Auth-Token") token: String, @Url url: String,
                       @Body subscribeNotification: SubscribeNotification):Call<BaseResponseNottifica>

    /**
     * Carries no header, so the ValidateUser body is the only credential sent with this request.
     */
    @POST
    fun validateUser(@Url url: String, @Body user: ValidateUser):Call<ValidateUserResponse>
}

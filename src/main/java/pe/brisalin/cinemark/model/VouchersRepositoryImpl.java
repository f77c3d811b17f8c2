package pe.brisalin.cinemark.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pe.brisalin.cinemark.domain.AddReserveToCart;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.domain.Ticket;
import pe.brisalin.cinemark.domain.TicketType;
import pe.brisalin.cinemark.domain.TicketsContainerToDelete;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.net.responses.OrderTicketsResponse;
import pe.brisalin.cinemark.net.responses.TicketForBarcodeResponse;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeem codes (vouchers) added to the order of the current session. A code is first looked up
 * (tickets-for-barcode), then its ticket is ordered with the code (order/tickets); a deleted
 * voucher is taken out of the order (DELETE order/tickets).
 * <p>
 * Results are published: {@link #getVouchers()} holds the vouchers in the order, and
 * {@link #getResultRequest()} the outcome of the last request: {@link #RESULT_OK}, the server's
 * Result code when it refused the order, {@link #RESULT_NOT_FOUND} when the code has no ticket for
 * this session, {@link #RESULT_FAILURE} when the server could not be reached.
 * The same operations as VoucherRepository, but written in Java and not implementing it: Kotlin
 * would see an override of the interface's vals as the properties vouchers/resultRequest, while
 * VouchersViewModel calls getVouchers()/getResultRequest() as functions and passes nullable codes.
 */
public class VouchersRepositoryImpl {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_NOT_FOUND = -2;

    private static final String API_TOKEN = "YOUR_API_KEY";
    private static final String CONTENT_TYPE = "application/json";

    private final CinemarkApi mCinemarkApi;
    private final MutableLiveData<List<Ticket>> mVouchers = new MutableLiveData<>();
    private final MutableLiveData<Integer> mResultRequest = new MutableLiveData<>();
    private final ArrayList<Ticket> mVoucherList = new ArrayList<>();
    /**
     * The pin typed with each barcode, needed again to delete it.
     */
    private final Map<String, String> mPins = new HashMap<>();
    private Reserve mReserveCurrent;

    public VouchersRepositoryImpl(CinemarkApi cinemarkApi) {
        mCinemarkApi = cinemarkApi;
        mVouchers.setValue(new ArrayList<Ticket>());
    }

    @NonNull
    public MutableLiveData<Integer> getResultRequest() {
        return mResultRequest;
    }

    @NonNull
    public MutableLiveData<List<Ticket>> getVouchers() {
        return mVouchers;
    }

    public void setReserverCurrent(@NonNull Reserve mReserveCurrent) {
        this.mReserveCurrent = mReserveCurrent;
    }

    /**
     * Looks the code up for the current session; a found ticket is then ordered with the code.
     */
    public void createReserveToCart(@Nullable String optionalBarCode, @Nullable String optionalBarcodePin) {
        getTicketForBarcode(optionalBarCode, optionalBarcodePin);
    }

    public void getTicketForBarcode(@Nullable final String optionalBarCode, @Nullable final String optionalBarcodePin) {
        if (mReserveCurrent == null || optionalBarCode == null || optionalBarCode.trim().isEmpty()) {
            mResultRequest.setValue(RESULT_NOT_FOUND);
            return;
        }
        final String barcode = optionalBarCode.trim();
        final String pin = optionalBarcodePin == null ? null : optionalBarcodePin.trim();
        String url = Util.getTicketForBarcode(mReserveCurrent.getTheaterId(), mReserveCurrent.getSession().getSessionId());
        mCinemarkApi.getTicketForBarcode(API_TOKEN, url, getUserSession(), barcode)
                .enqueue(new Callback<TicketForBarcodeResponse>() {
                                    public void onResponse(Call<TicketForBarcodeResponse> call, Response<TicketForBarcodeResponse> response) {
                        TicketForBarcodeResponse body = response.body();
                        if (!response.isSuccessful() || body == null || body.getTickets() == null
                                || body.getTickets().isEmpty()) {
                            mResultRequest.setValue(RESULT_NOT_FOUND);
                            return;
                        }
                        Ticket ticket = body.getTickets().get(0);
                        ticket.setBarCode(barcode);
                        mPins.put(barcode, pin);
                        orderVoucher(ticket, pin);
                    }

                                    public void onFailure(Call<TicketForBarcodeResponse> call, Throwable t) {
                        mResultRequest.setValue(RESULT_FAILURE);
                    }
                });
    }

    private void orderVoucher(final Ticket ticket, String pin) {
        List<TicketType> ticketTypes = new ArrayList<>();
        ticketTypes.add(voucherLine(ticket, pin));
        callVouchers(new AddReserveToCart(getUserSession(), mReserveCurrent.getTheaterId(),
                mReserveCurrent.getSession().getSessionId(), ticketTypes), ticket);
    }

    public void callVouchers(@NonNull AddReserveToCart voucherToCart) {
        callVouchers(voucherToCart, null);
    }

    private void callVouchers(AddReserveToCart voucherToCart, @Nullable final Ticket voucher) {
        mCinemarkApi.orderTickets(API_TOKEN, Util.getUrlDoReserve(), voucherToCart)
                .enqueue(new Callback<OrderTicketsResponse>() {
                                    public void onResponse(Call<OrderTicketsResponse> call, Response<OrderTicketsResponse> response) {
                        OrderTicketsResponse body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            mResultRequest.setValue(RESULT_FAILURE);
                            return;
                        }
                        if (body.getResult() == RESULT_OK) {
                            if (mReserveCurrent != null && body.getOrder() != null) {
                                mReserveCurrent.setOrder(body.getOrder());
                            }
                            if (voucher != null) {
                                voucher.QuantitySelected = 1;
                                mVoucherList.add(voucher);
                                publishVouchers();
                            }
                        } else if (voucher != null) {
                            mPins.remove(voucher.getBarCode());
                        }
                        mResultRequest.setValue(body.getResult());
                    }

                                    public void onFailure(Call<OrderTicketsResponse> call, Throwable t) {
                        mResultRequest.setValue(RESULT_FAILURE);
                    }
                });
    }

    /**
     * Takes the voucher out of the order; the list is updated when the server agrees.
     */
    public void deleteVoucher(@Nullable final Ticket itemTicket) {
        if (itemTicket == null || !mVoucherList.contains(itemTicket)) {
            return;
        }
        List<Ticket> tickets = new ArrayList<>();
        tickets.add(itemTicket);
        deleteTickets(tickets, new Function1<Boolean, Unit>() {
                    public Unit invoke(Boolean success) {
                mResultRequest.setValue(success ? RESULT_OK : RESULT_FAILURE);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Takes every voucher out of the order; reports true at once when there is none.
     */
    public void deleteAllVouchers(@NonNull final Function1<? super Boolean, Unit> deleteAllVouchers) {
        if (mVoucherList.isEmpty()) {
            deleteAllVouchers.invoke(true);
            return;
        }
        deleteTickets(new ArrayList<>(mVoucherList), deleteAllVouchers);
    }

    private void deleteTickets(final List<Ticket> tickets, final Function1<? super Boolean, Unit> callback) {
        List<TicketType> lines = new ArrayList<>();
        for (Ticket ticket : tickets) {
            lines.add(voucherLine(ticket, mPins.get(ticket.getBarCode())));
        }
        mCinemarkApi.deleteOrderTickets(API_TOKEN, CONTENT_TYPE, new TicketsContainerToDelete(getUserSession(), lines))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    boolean success = response.getResult() == RESULT_OK;
                    if (success) {
                        mVoucherList.removeAll(tickets);
                        for (Ticket ticket : tickets) {
                            mPins.remove(ticket.getBarCode());
                        }
                        publishVouchers();
                    }
                    callback.invoke(success);
                }, error -> callback.invoke(false));
    }

    private TicketType voucherLine(Ticket ticket, @Nullable String pin) {
        return new TicketType(1, ticket.getBarCode(), pin, ticket.getPriceInCents(), ticket);
    }

    private void publishVouchers() {
        mVouchers.setValue(new ArrayList<>(mVoucherList));
    }

    /**
     * A member's session when the film is bought with an account, else the guest session.
     */
    private String getUserSession() {
        boolean member = mReserveCurrent != null && mReserveCurrent.getFilm() != null
                && mReserveCurrent.getFilm().isHasAccount();
        String session = SharedPreferencesHelper.loadString(member
                ? "com.android.android.user_session" : "com.android.android.guest_user_session");
        if (session == null) {
            session = SharedPreferencesHelper.loadString(member
                    ? "com.android.android.guest_user_session" : "com.android.android.user_session");
        }
        return session == null ? "" : session;
    }
}

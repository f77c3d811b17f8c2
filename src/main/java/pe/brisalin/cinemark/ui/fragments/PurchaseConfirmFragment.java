package pe.brisalin.cinemark.ui.fragments;

import android.os.Bundle;

import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.domain.FirestoreOrderPayment;
import pe.brisalin.cinemark.domain.RequestReserve;
import pe.brisalin.cinemark.domain.Reserve;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;

/**
 * The payment step (4). Only the smallest form NewPurchaseActivity needs to compile: the payment
 * screen itself (J25, with its given binding) replaces it.
 */
public class PurchaseConfirmFragment extends BaseFragment {

    public static PurchaseConfirmFragment newInstance(Bundle analytics, FilmByCity film, RequestReserve requestReserve,
                                                      Reserve reserve, PurchaseTariffFragment.onProcessFinished listener) {
        return new PurchaseConfirmFragment();
    }

    public void showPaymentLayout() {
    }

    public void checkPaymentMethod() {
    }

    public void logPayments(FirestoreOrderPayment payment) {
    }
}

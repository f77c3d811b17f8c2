package pe.brisalin.cinemark.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.domain.Theater;
import pe.brisalin.cinemark.events.Event;
import pe.brisalin.cinemark.net.responses.VistaCinemasResponse;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.fragments.ConcessionsInHomeFragment;
import pe.brisalin.cinemark.ui.fragments.FilmsFragment;
import pe.brisalin.cinemark.ui.fragments.PromotionsFragment;
import pe.brisalin.cinemark.util.IntentHelper;
import pe.brisalin.cinemark.util.SharedPreferencesHelper;
import pe.brisalin.cinemark.util.Util;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: a bottom navigation between the films, promotions, snacks and information tabs,
 * with the member's card and the user's profile in its header. It loads the theaters once and hands
 * them to its tab fragments (and posts them as Event.onTheatersResponse).
 */
public class HomeActivity extends NewBaseActivity {

    BottomNavigationView mBottomNav;

    ArrayList<Theater> mTheaters;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomNav.setOnNavigationItemSelectedListener(item -> showTab(item.getItemId()));
        loadTheaters();
    }

    private void loadTheaters() {
        showLoading(getString(R.string.getting_theaters_loading));
        mCinemarkApi.getCinemas(Util.getCinemasUrl()).enqueue(new Callback<VistaCinemasResponse>() {
            @Override
            public void onResponse(@NonNull Call<VistaCinemasResponse> call, @NonNull Response<VistaCinemasResponse> response) {
                dismissLoading();
                if (response.body() == null || response.body().getValue() == null) return;
                mTheaters = response.body().getValue();
                CinemarkApplication.getEventBus().post(new Event.onTheatersResponse(mTheaters));
                showTab(mBottomNav.getSelectedItemId());
            }

            @Override
            public void onFailure(@NonNull Call<VistaCinemasResponse> call, @NonNull Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Shows the tab's fragment once the theaters are loaded.
     */
    boolean showTab(int itemId) {
        if (mTheaters == null) {
            return false;
        }
        if (itemId == R.id.nav_films) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, FilmsFragment.newInstance(mTheaters))
                    .commitAllowingStateLoss();
        }
        if (itemId == R.id.nav_promotions) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, PromotionsFragment.Companion.newInstance(mTheaters))
                    .commitAllowingStateLoss();
        }
        if (itemId == R.id.nav_information) {
            // The information menu is a screen of its own: the current tab stays selected.
            startActivity(new Intent(this, CinemarkInformationActivity.class));
            return false;
        }
        if (itemId == R.id.nav_snacks) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, ConcessionsInHomeFragment.Companion.newInstance(mTheaters))
                    .commitAllowingStateLoss();
        }
        return true;
    }

    /**
     * The tabs' fragments start screens for a result through this activity: the result goes on to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isLogged() {
        return SharedPreferencesHelper.loadBoolean("com.android.android.isLogged");
    }

    private void goToLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NewLoginActivity.FROM_ACCOUNT, true);
        IntentHelper.goToNewLogin(this, bundle);
    }

    /**
     * The member's card screen; a guest logs in first.
     */
    void onCardClicked() {
        if (isLogged()) {
            startActivity(new Intent(this, UpdateProfileActivity.class));
        } else {
            goToLogin();
        }
    }

    /**
     * The user's profile; a guest logs in first.
     */
    void onUserClick() {
        if (isLogged()) {
            startActivity(new Intent(this, MyProfileActivity.class));
        } else {
            goToLogin();
        }
    }
}

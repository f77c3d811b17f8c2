package pe.brisalin.cinemark.ui.activities.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.application.CinemarkApplication;
import pe.brisalin.cinemark.lib.base.ImageLoader;
import pe.brisalin.cinemark.net.CinemarkApi;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * Base for the Java screens: injects itself, sets the layout the subclass names, binds the
 * subclass's views with ButterKnife (its own _ViewBinding), sets up the toolbar when the layout
 * has one, and owns a non-cancelable loading dialog.
 */
public abstract class NewBaseActivity extends AppCompatActivity {

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Optional title label inside the toolbar; without it the action bar's own title is used.
     */
    @Nullable
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @Inject
    protected CinemarkApi mCinemarkApi;
    @Inject
    protected FirebaseAnalytics mAnalytics;
    @Inject
    protected ImageLoader imageLoader;

    /**
     * True between onResume and onPause.
     */
    protected boolean activityIsVisible;
    private boolean activityIsCreated;

    private ProgressDialog pd;

    protected abstract int getLayoutResource();

    protected abstract boolean displayHomeAsUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIsCreated = true;
        // Injected before the subclass's onCreate body runs, so it may use the fields at once.
        CinemarkApplication.getComponent().inject(this);
        setContentView(getLayoutResource());
        ButterKnife.bind(this);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(mToolbarTitle == null);
                actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp());
            }
        }

        pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        // Back cannot close the loading dialog; dismissLoading has to.
        pd.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsVisible = false;
    }

    @Override
    protected void onDestroy() {
        activityIsCreated = false;
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setToolbarTitle(String title) {
        // The purchase screen's title label is title_toolbar.
        TextView label = mToolbarTitle != null ? mToolbarTitle : findViewById(R.id.title_toolbar);
        if (label != null) {
            label.setText(title);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void showLoading(String message) {
        pd.setMessage(message);
        pd.show();
    }

    public void dismissLoading() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Adds the dialog allowing state loss, so it can be shown from a network callback after the
     * state was saved; after onDestroy nothing is committed.
     */
    protected void showDialogOnTop(DialogFragment dialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(dialog, null);
        if (activityIsVisible || activityIsCreated) {
            transaction.commitAllowingStateLoss();
        }
    }
}

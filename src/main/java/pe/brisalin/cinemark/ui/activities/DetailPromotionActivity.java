/*
 * Shows one promotion: its image, title, conditions or description as HTML, and its date range.
 * onCreate reads a Promotion and a type code from the intent, sets the toolbar title from the
 * type, and calls setData. setData fills the views bound by the generated binding. Each part is
 * set or hidden based on which promotion fields are present. The image load waits until the image
 * view has been laid out.
 */
package pe.brisalin.cinemark.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Promotion;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.Util;

public class DetailPromotionActivity extends NewBaseActivity {

    /**
     * Keys the launching code must use when it puts the promotion and its type in the intent.
     */
    public static final String BUNDLE_EXTRA_PROMOTION = "bundle_promotion";
    public static final String BUNDLE_EXTRA_PROMOTION_TYPE = "bundle_promotion_type";
    public static final int TYPE_PROMOTION_TICKET = 1;
    public static final int TYPE_PROMOTION_FOOD = 2;

    private Promotion mPromotion;
    private int mType;

    @BindView(R.id.lab_header)
    TextView mLabDates;
    @BindView(R.id.lab_body)
    TextView mLabConditions;
    @BindView(R.id.lab_title_promotion)
    TextView mLabTitlePromotion;
    @BindView(R.id.lab_title_conditions)
    TextView mLabTitleConditions;
    @BindView(R.id.img_promotion)
    ImageView mImgPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPromotion = getIntent().getExtras().getParcelable(BUNDLE_EXTRA_PROMOTION);
        // getInt returns 0 when the key is missing, and 0 matches neither type constant.
        mType = getIntent().getExtras().getInt(BUNDLE_EXTRA_PROMOTION_TYPE);

        // Only the food type is checked, so any other value, including TYPE_PROMOTION_TICKET or a
        // missing type (0), gets the tickets title.
        if (mType == TYPE_PROMOTION_FOOD) {
            setToolbarTitle(getString(R.string.title_activity_promotions_food));
        } else {
            setToolbarTitle(getString(R.string.title_activity_promotions_tickets));
        }
        setData();
    }

    private void setData() {
        if (mPromotion != null) {
            // The second cover is the one shown in the detail screen
            if (mPromotion.getCovers() != null && mPromotion.getCovers().size() > 1) {
                // Index 1 is read, so a promotion with only one cover shows no image at all.
                final String imageUrl = mPromotion.getCovers().get(1);
                // The load waits until the view has been laid out. The listener removes itself
                // before loading, so the load runs once.
                mImgPromotion.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mImgPromotion.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Glide is bound to the activity, as on the product screen, so
                                // the load ends with it.
                                Glide.with(DetailPromotionActivity.this)
                                        .load(imageUrl)
                                        .into(mImgPromotion);
                            }
                        });
            }
            // With a null title the label keeps whatever text the layout gave it.
            if (mPromotion.getTitle() != null) {
                mLabTitlePromotion.setText(mPromotion.getTitle());
            }

            // getConditions() is dereferenced without a null check, so a promotion must carry a
            // non-null conditions string. When it is empty, the conditions heading is hidden.
            mLabTitleConditions.setVisibility(mPromotion.getConditions().isEmpty() ? View.GONE : View.VISIBLE);
            // Example: conditions "" hides the heading above and puts the HTML-rendered
            // description in the body. Conditions "<b>Valid Mondays</b>" show the heading and
            // render the conditions instead.
            mLabConditions.setText(Util.fromHtml(mPromotion.getConditions().isEmpty() ? mPromotion.getDescription() : mPromotion.getConditions()));

            // Both dates are needed. If either one is missing, the whole date line is hidden
            // rather than showing half a range.
            if (mPromotion.getStart_date() != null && mPromotion.getEnd_date() != null) {
                // Each date is formatted with DateUtils.getDateFormat10 and passed as the two
                // arguments of the lab_dates_range string.
                mLabDates.setText(getString(R.string.lab_dates_range, DateUtils.getDateFormat10(mPromotion.getStart_date()), DateUtils.getDateFormat10(mPromotion.getEnd_date())));
                mLabDates.setVisibility(View.VISIBLE);
            } else {
                mLabDates.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_detail_promotion;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }
}

/*
 * Shows one product's image and description, taken from a Picture passed in the launch intent.
 * onCreate reads the extra, sets the toolbar title and calls setData, which fills the views bound
 * by the generated binding. The image load waits for the image view's first layout pass. The
 * conditions title header is always hidden on this screen.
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
import pe.brisalin.cinemark.domain.Picture;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;

public class DetailProductActivity extends NewBaseActivity {

    public static final String BUNDLE_EXTRA_PRODUCT = "bundle_product";

    @BindView(R.id.lab_body)
    TextView mLabConditions;
    @BindView(R.id.lab_title_conditions)
    TextView mLabTitle;
    @BindView(R.id.img_promotion)
    ImageView mImgPromotion;

    private Picture mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the intent has no extras, so the launching code must
        // always supply a bundle. A bundle without the key gives a null product, and setData then
        // shows nothing.
        mProduct = getIntent().getExtras().getParcelable(BUNDLE_EXTRA_PRODUCT);

        setToolbarTitle(getString(R.string.lab_products));

        setData();
    }

    private void setData() {
        // Hidden whether or not a product was passed. The layout is shared with the promotion
        // screen, where this header is used.
        mLabTitle.setVisibility(View.GONE);
        if (mProduct != null) {
            final String imageUrl = mProduct.getPicture_url();

            // Load the image once the view has been laid out
            mImgPromotion.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so the image loads only once.
                            // Without this, every later layout pass would start a new load.
                            mImgPromotion.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Binding the request to the activity lets Glide cancel it when the
                            // activity is destroyed.
                            Glide.with(DetailProductActivity.this)
                                    .load(imageUrl)
                                    .into(mImgPromotion);
                        }
                    });
            // Set right away. Only the image waits for layout.
            mLabConditions.setText(mProduct.getDescription());
        }
    }

    @Override
    protected int getLayoutResource() {
        // The same layout as DetailPromotionActivity, so the view ids bound here must also exist
        // in that file.
        return R.layout.activity_detail_promotion;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }
}

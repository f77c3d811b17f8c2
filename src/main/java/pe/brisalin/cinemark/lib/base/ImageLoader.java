package pe.brisalin.cinemark.lib.base;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Loads pictures into image views through Glide. One instance for the app (provided by the
 * component), bound to the application context.
 */
public class ImageLoader {

    private final Context mContext;

    public ImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A null or empty url clears the view.
     */
    public void load(ImageView imageView, String url) {
        if (url == null || url.isEmpty()) {
            Glide.with(mContext).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(mContext).load(url).into(imageView);
    }

    public void load(ImageView imageView, @DrawableRes int resId) {
        Glide.with(mContext).load(resId).into(imageView);
    }
}

/*
 * Feeds a ViewPager one page per image string. Each page inflates the slider_banner layout, and
 * Glide loads the string at that position into the page's image view. The page view itself is
 * returned as the key that the pager later passes to isViewFromObject and destroyItem.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;

public class BannerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, so the page count always follows this list's current size.
     */
    private ArrayList<String> images;

    public BannerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // Each page's key is its own root view, so a view matches only itself.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View imageLayout = inflater.inflate(R.layout.slider_banner, container, false);

        final ImageView imageView = imageLayout.findViewById(R.id.image);

        Glide.with(context).load(images.get(position)).into(imageView);
        // The pager keeps only a few pages as children, so the page index is not a valid child index
        container.addView(imageLayout);
        return imageLayout;
    }

}

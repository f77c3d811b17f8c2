/*
 * Lists the promotions handed to updatePromotions, each row showing its first cover and its title;
 * tapping a row starts DetailPromotionActivity with that promotion and the type from
 * getPromotionType, which subclasses override. The promotions live in a list the fragment owns, so
 * they can be set before onViewCreated. showPromotions refreshes the adapter and the empty label
 * only while the view exists, and onViewCreated calls it once the views are found.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.Promotion;
import pe.brisalin.cinemark.ui.activities.DetailPromotionActivity;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;

/**
 * The ticket promotions page of PromotionsFragment: a list of the promotions it is given (cover
 * and title); tapping one opens its detail. The list may arrive before the view exists.
 */
public class PromotionsTicketFragment extends BaseFragment {

    /**
     * Filled only by updatePromotions and read directly by the adapter. It outlives the view, so
     * promotions given early are shown when the view is built.
     */
    private final ArrayList<Promotion> mPromotions = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private View mLabEmpty;

    public static PromotionsTicketFragment newInstance() {
        return new PromotionsTicketFragment();
    }

    /**
     * The detail screen's type: its toolbar title.
     */
    protected int getPromotionType() {
        return DetailPromotionActivity.TYPE_PROMOTION_TICKET;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found and the adapter set before showPromotions runs, since it reads
        // both.
        mRecyclerView = view.findViewById(R.id.recycler_promotions);
        mLabEmpty = view.findViewById(R.id.lab_no_promotions);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new PromotionsAdapter());
        // Shows any promotions that arrived before the view existed.
        showPromotions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views makes showPromotions skip its work while no view exists.
        mRecyclerView = null;
        mLabEmpty = null;
    }

    /**
     * Copies the given promotions into the fragment's own list, so later changes to the caller's
     * list do not reach the adapter.
     */
    public void updatePromotions(List<Promotion> promotions) {
        mPromotions.clear();
        mPromotions.addAll(promotions);
        showPromotions();
    }

    private void showPromotions() {
        // Before onViewCreated or after onDestroyView, only the list is updated; the next
        // onViewCreated shows it.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The "no promotions" label shows only while the list is empty.
        mLabEmpty.setVisibility(mPromotions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openPromotion(Promotion promotion) {
        Intent intent = new Intent(getContext(), DetailPromotionActivity.class);
        intent.putExtra(DetailPromotionActivity.BUNDLE_EXTRA_PROMOTION, promotion);
        intent.putExtra(DetailPromotionActivity.BUNDLE_EXTRA_PROMOTION_TYPE, getPromotionType());
        startActivity(intent);
    }

    private class PromotionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass just wraps the
            // row view.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Kept final so the click listener below opens this row's promotion.
            final Promotion promotion = mPromotions.get(position);
            ((TextView) holder.itemView.findViewById(R.id.lab_promotion_title)).setText(promotion.getTitle());
            // The first cover is the list's; the detail screen shows the second.
            List<String> covers = promotion.getCovers();
            imageLoader.load((ImageView) holder.itemView.findViewById(R.id.img_promotion_cover),
                    covers != null && !covers.isEmpty() ? covers.get(0) : null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPromotion(promotion);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPromotions.size();
        }
    }
}

/*
 * Lists credit cards in a RecyclerView and moves the selection to whichever card's checkbox
 * changes. Binding writes each card's owner, number, brand icon and selected state into the row
 * and tags the checkbox with its card. A check change then marks matching cards selected and all
 * others unselected in the shared list, and rebinds every row. The onBind flag separates check
 * changes caused by binding from those caused by the user.
 */
package pe.brisalin.cinemark.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.CreditCard;
import pe.brisalin.cinemark.ui.views.TextView;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.itemViewHolder> {
    private Context mContext;
    private ArrayList<CreditCard> mCardList;
    /**
     * onBind is true only while onBindViewHolder writes a row, so setChecked there is not taken as
     * a user choice.
     */
    private boolean hasOnClick, onBind;

    public CardsAdapter(Context mContext, ArrayList<CreditCard> mCardList, boolean hasOnClick) {
        this.mContext = mContext;
        this.hasOnClick = hasOnClick;
        this.mCardList = mCardList;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void updateCards(ArrayList<CreditCard> mCardList) {
        this.mCardList = mCardList;
        notifyDataSetChanged();
    }

    public ArrayList<CreditCard> getmCardList() {
        return mCardList;
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false);
        return (new itemViewHolder(item_view));
    }

    @Override
    public void onBindViewHolder(@NonNull final itemViewHolder holder, final int position) {
        final CreditCard card = mCardList.get(position);
        // Raised before setChecked below because that call fires the holder's
        // OnCheckedChangeListener; with the flag up, the listener leaves the list alone.
        onBind = true;
        holder.mLabCardName.setText(mContext.getString(R.string.lab_card_owner, card.getName()));
        holder.mLabCardNumber.setText((card.getNumber() == null) ? card.getMaskedNumber() : card.getNumber());
        holder.mChkCardSelected.setChecked(card.isSelected());

        setTradeMark(card.getPaymentMethod(), holder.mImgCard);

        // Toggling the box here reaches onCheckedChanged with onBind false, so a row tap selects
        // just like a checkbox tap, but only when hasOnClick is set.
        holder.mPanelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasOnClick) {
                    if (holder.mChkCardSelected.isChecked()) {
                        holder.mChkCardSelected.setChecked(false);
                    } else {
                        holder.mChkCardSelected.setChecked(true);
                    }
                }
            }
        });
        // This tag is how onCheckedChanged finds the checkbox's card; it is rewritten on every
        // bind because holders are reused for other positions.
        holder.mChkCardSelected.setTag(card);
        onBind = false;
    }

    private void setTradeMark(String tradeMark, ImageView imageView) {
        // Any payment method other than these four exact upper-case strings gets the invalid-card
        // icon; a null value makes the String switch throw NullPointerException.
        switch (tradeMark) {
            case "MASTERCARD":
                Glide.with(mContext).load(R.drawable.ic_mastercard).into(imageView);
                break;
            case "VISA":
                Glide.with(mContext).load(R.drawable.ic_visa).into(imageView);
                break;
            case "AMEX":
                Glide.with(mContext).load(R.drawable.ic_amex).into(imageView);
                break;
            case "DINERS":
                Glide.with(mContext).load(R.drawable.ic_diners).into(imageView);
                break;
            default:
                Glide.with(mContext).load(R.drawable.ic_invalid_card).into(imageView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mCardList.size();
    }

    class itemViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.lab_card_name)
        TextView mLabCardName;
        @BindView(R.id.lab_card_number)
        TextView mLabCardNumber;
        @BindView(R.id.img_card)
        ImageView mImgCard;
        @BindView(R.id.chk_card_selected)
        CheckBox mChkCardSelected;
        @BindView(R.id.panel_card)
        LinearLayout mPanelCard;

        itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered once per holder, so the same listener serves every card the holder later
            // shows.
            mChkCardSelected.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isChecked is never read. Whether the box went on or off, the tagged card becomes
            // selected, and the rebind redraws the box from that state.
            if (!onBind) {
                CreditCard credCard = (CreditCard) buttonView.getTag();

                for (CreditCard creditCard : mCardList) {
                    // Cards without a CVV match on masked number and owner name; cards with one
                    // match on number, CVV and name.
                    if (credCard.getCvv() == null) {
                        if (credCard.getMaskedNumber().equals(creditCard.getMaskedNumber()) && creditCard.getName().equals(credCard.getName())) {
                            creditCard.setSelected(true);
                        } else {
                            creditCard.setSelected(false);
                        }
                    } else {
                        if (credCard.getNumber().equals(creditCard.getNumber()) && credCard.getCvv().equals(creditCard.getCvv()) && creditCard.getName().equals(credCard.getName())) {
                            creditCard.setSelected(true);
                        } else {
                            creditCard.setSelected(false);
                        }
                    }
                }
                // Rebinds all rows so every checkbox shows the new flags; onBind stops those
                // setChecked calls from coming back here.
                notifyDataSetChanged();
            }
        }
    }
}

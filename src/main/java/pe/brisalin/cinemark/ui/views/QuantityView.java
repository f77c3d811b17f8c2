/*
 * The minus and plus buttons both go through change, which drops values below zero, reports
 * onLimitReached above mMaxQuantity without changing anything, and otherwise sets the quantity and
 * notifies the listener. setQuantity is the path for code: it updates the field and the label
 * only, with no bounds check and no callback.
 */
package pe.brisalin.cinemark.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import pe.brisalin.cinemark.R;

/**
 * A quantity picker: minus, the quantity and plus. A change made with the buttons is reported to
 * the listener; going past the maximum reports onLimitReached instead.
 */
public class QuantityView extends LinearLayout {

    public interface OnQuantityChangeListener {
        void onLimitReached();

        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);
    }

    private final View mMinus;
    private final View mPlus;
    private final android.widget.TextView mLabQuantity;
    private int mQuantity;
    /**
     * No upper limit until setMaxQuantity is called.
     */
    private int mMaxQuantity = Integer.MAX_VALUE;
    private OnQuantityChangeListener mListener;

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_quantity, this, true);
        mMinus = findViewById(R.id.btn_qty_minus);
        mPlus = findViewById(R.id.btn_qty_plus);
        mLabQuantity = findViewById(R.id.lab_qty);
        mMinus.setOnClickListener(v -> change(mQuantity - 1));
        mPlus.setOnClickListener(v -> change(mQuantity + 1));
        setQuantity(0);
    }

    /**
     * With max 2 and quantity 2, plus calls change(3): 3 > 2, so onLimitReached fires and the
     * quantity stays 2; minus at 0 gives -1 and is ignored without a callback.
     */
    private void change(int newQuantity) {
        if (newQuantity < 0) {
            return;
        }
        if (newQuantity > mMaxQuantity) {
            if (mListener != null) mListener.onLimitReached();
            return;
        }
        int oldQuantity = mQuantity;
        // The label shows the new value before the listener runs; the flag passed here is always
        // false.
        setQuantity(newQuantity);
        if (mListener != null) mListener.onQuantityChanged(oldQuantity, newQuantity, false);
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
        mLabQuantity.setText(String.valueOf(quantity));
    }

    /**
     * Lowering the maximum below the current quantity leaves that quantity as it is.
     */
    public void setMaxQuantity(int maxQuantity) {
        mMaxQuantity = maxQuantity;
    }

    public void disableButtons() {
        mMinus.setEnabled(false);
        mPlus.setEnabled(false);
    }

    public void enableButtons() {
        mMinus.setEnabled(true);
        mPlus.setEnabled(true);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        mListener = listener;
    }
}

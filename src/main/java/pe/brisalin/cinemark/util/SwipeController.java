/*
 * Keeps the row being swiped and its offset. onChildDraw sets them during a swipe, and onSwiped
 * and clearView drop the row, so onDraw paints the button from that record and draws nothing once
 * a swipe ends. Only left swipes are allowed, so the offset it draws with is zero or negative.
 */
package pe.brisalin.cinemark.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import pe.brisalin.cinemark.R;

/**
 * Swipe to the left on a row of a list: while the row slides, a delete button shows on its right
 * (drawn by onDraw, which the screen calls from an item decoration); a full swipe calls
 * SwipeControllerActions.onRightClicked with the row's position.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private final SwipeControllerActions actions;
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String buttonText;

    /**
     * Row last drawn while swiping; null means onDraw draws nothing.
     */
    private RecyclerView.ViewHolder currentItem;
    private float currentDx;

    public SwipeController(SwipeControllerActions actions, Context context) {
        this.actions = actions;
        buttonPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.size_normal_text));
        buttonText = context.getString(R.string.lab_delete_card);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // No drag flags, so rows can't be reordered, and left is the only swipe direction.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Dropped first so that an onDraw run after the action paints no button for the row that
        // was swiped away.
        currentItem = null;
        int position = viewHolder.getAdapterPosition();
        // A holder no longer bound to an adapter item reports NO_POSITION, and the action is not
        // called for it.
        if (position != RecyclerView.NO_POSITION) {
            actions.onRightClicked(position);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swipes update the record; other action states leave it as it was.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            currentItem = viewHolder;
            currentDx = dX;
        }
        // super moves the row by dX, which uncovers the strip onDraw fills.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        currentItem = null;
    }

    /**
     * Draws the delete button uncovered by the row being swiped, if any.
     */
    public void onDraw(Canvas c) {
        if (currentItem == null || currentDx >= 0) {
            return;
        }
        View item = currentItem.itemView;
        // The button covers exactly the uncovered strip: with the row's right edge at 1080 and
        // currentDx at -200 it spans 880 to 1080, over the row's full height.
        RectF button = new RectF(item.getRight() + currentDx, item.getTop(), item.getRight(), item.getBottom());
        c.drawRect(button, buttonPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the glyphs: ascent -30 and descent 8 put it 11 pixels below the button's
        // center.
        c.drawText(buttonText, button.centerX(), button.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}

/*
 * Binds TicketsFragment's ticket list. ButterKnife throws if the view is missing or is not a
 * RecyclerView. unbind clears the field and fails with IllegalStateException if called a second
 * time.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;

public class TicketsFragment_ViewBinding implements Unbinder {
  private TicketsFragment target;

  public TicketsFragment_ViewBinding(TicketsFragment target, View source) {
    this.target = target;

    target.mRecyclerTickets = Utils.findRequiredViewAsType(source, R.id.recycler_ticket, "field 'mRecyclerTickets'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TicketsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTickets = null;
  }
}

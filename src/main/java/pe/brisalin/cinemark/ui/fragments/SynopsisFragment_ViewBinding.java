/*
 * Binds SynopsisFragment's views. The constructor finds each required view in the inflated layout,
 * assigns it to the fragment and routes ranking clicks to onRankingClic through a debouncing
 * listener. ButterKnife throws if a view is missing or has the wrong type. unbind clears
 * everything and may be called only once.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

public class SynopsisFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SynopsisFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View filmRankingView;

  public SynopsisFragment_ViewBinding(final SynopsisFragment target, View source) {
    this.target = target;

    View view;
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mLabTitle'", TextView.class);
    // The ranking view serves both as a field and as the click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.film_ranking, "field 'mLabRanking' and method 'onRankingClic'");
    target.mLabRanking = Utils.castView(view, R.id.film_ranking, "field 'mLabRanking'", TextView.class);
    filmRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRankingClic(clicked);
      }
    });
    target.mLabGenre = Utils.findRequiredViewAsType(source, R.id.lab_genre, "field 'mLabGenre'", TextView.class);
    target.mLabDuration = Utils.findRequiredViewAsType(source, R.id.lab_duration, "field 'mLabDuration'", TextView.class);
    target.mLabReleaseDate = Utils.findRequiredViewAsType(source, R.id.release_date, "field 'mLabReleaseDate'", TextView.class);
    target.mLabSynopsis = Utils.findRequiredViewAsType(source, R.id.lab_synopsis, "field 'mLabSynopsis'", TextView.class);
  }

  @Override
  public void unbind() {
    SynopsisFragment target = this.target;
    // A second unbind call fails here instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTitle = null;
    target.mLabRanking = null;
    target.mLabGenre = null;
    target.mLabDuration = null;
    target.mLabReleaseDate = null;
    target.mLabSynopsis = null;

    filmRankingView.setOnClickListener(null);
    filmRankingView = null;
  }
}

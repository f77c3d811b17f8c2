/*
 * Shows one film's details and cues its trailer in an embedded YouTube player. The film is handed
 * over by newInstance through a field, not through the arguments bundle. It survives recreation
 * only through the Parcelable that onSaveInstanceState stores and onCreate restores. After
 * ButterKnife binds the views in onCreateView, onViewCreated fills them and looks for a video id
 * in the trailer URL. When an id is found, it starts the player. The ready player is kept so
 * pauseVideo and playVideo can control it from outside. The genre comes separately, through
 * loadGenre, from a bundle that the caller supplies.
 */
package pe.brisalin.cinemark.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

import java.net.MalformedURLException;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.domain.FilmByCity;
import pe.brisalin.cinemark.ui.dialog.InfoDialogFragment;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;
import pe.brisalin.cinemark.ui.views.TextView;
import pe.brisalin.cinemark.util.DateUtils;
import pe.brisalin.cinemark.util.Util;

public class SynopsisFragment extends BaseFragment {

    @BindView(R.id.lab_film_title)
    TextView mLabTitle;
    @BindView(R.id.film_ranking)
    TextView mLabRanking;
    @BindView(R.id.lab_genre)
    TextView mLabGenre;
    @BindView(R.id.lab_duration)
    TextView mLabDuration;
    @BindView(R.id.release_date)
    TextView mLabReleaseDate;
    @BindView(R.id.lab_synopsis)
    TextView mLabSynopsis;
    /**
     * Bundle key under which the selected film is saved and restored across recreation.
     */
    private static final String FILM_SELECTED = "film_selected_to_show";
    private FilmByCity mFilmSelected;
    YouTubePlayerSupportFragment mYoutubePlayerFragment;
    YouTubePlayerView youtubePlayerView;
    /**
     * Stays null until the player reports onReady, so pauseVideo and playVideo do nothing before
     * that.
     */
    YouTubePlayer youTubePlayer;

    /**
     * The arguments bundle stays empty; the film lives only in the field and, after recreation, in
     * the saved instance state.
     */
    public static SynopsisFragment newInstance(FilmByCity filmByCity){
        Bundle args = new Bundle();
        SynopsisFragment fragment = new SynopsisFragment();
        fragment.mFilmSelected = filmByCity;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_synopsis, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation savedInstanceState is null, so the film set by newInstance is kept.
        if (savedInstanceState != null) {
            mFilmSelected = savedInstanceState.getParcelable(FILM_SELECTED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelable accepts the film, so FilmByCity is Parcelable and is restored in onCreate
        // under the same key.
        outState.putParcelable(FILM_SELECTED, mFilmSelected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadViews reads the film's fields, so it only runs when a film is present.
        if(mFilmSelected != null) {
            loadViews();
        }
        // Without a film there is no trailer to look up either.
        if(mFilmSelected == null) return;

        String code = Util.extractYTId(mFilmSelected.getTrailerUrl());

        // If the first extractor finds no id, a second one is tried; any exception it throws is
        // printed and leaves code null, in which case no player is set up.
        if (code == null) {
            try {
                code = Util.extractYoutubeId(mFilmSelected.getTrailerUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // code is reassigned above, so the lambda in initYouTube needs this final copy.
        final String videoId = code;
        if (videoId != null) {
            initYouTube(videoId, view);
        }

    }

    private void initYouTube(final String videoId, View view){
        youtubePlayerView = view.findViewById(R.id.player);
        // Registering the view as a lifecycle observer lets the player follow the lifecycle of
        // this fragment's view, which releases it when the view is destroyed.
        getViewLifecycleOwner().getLifecycle().addObserver(youtubePlayerView);
        youtubePlayerView.getPlayerUIController().showFullscreenButton(false);
        // Once the player is ready it is stored for pause and play and the video is cued from 0
        // seconds, which loads it without starting playback.
        youtubePlayerView.initialize(player -> player.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                youTubePlayer = player;
                youTubePlayer.cueVideo(videoId, 0);
            }
        }), true);
    }

    private void loadViews(){
            mLabTitle.setText((Util.getTitle(mFilmSelected.getTitle())));
            // The tag keeps the rating description that onRankingClic later shows in a dialog.
            mLabRanking.setTag(Util.getRatingDescription(mFilmSelected.getRating(), getContext()));
            mLabRanking.setBackgroundColor(Util.getRatingColor(mFilmSelected.getRating()));
            mLabRanking.setText(Util.getRatingTitle(mFilmSelected.getRating()));
            mLabDuration.setText(mLabDuration.getContext().getString(R.string.lab_duration,
                    mFilmSelected.getRunTime()));
            mLabSynopsis.setText(mFilmSelected.getSynopsis());

            // A film with no sessions shows its coming-soon opening date; otherwise the
            // release-date view keeps its layout visibility.
            if (mFilmSelected.getSessions() == null) {
                mLabReleaseDate.setText(mLabReleaseDate.getContext()
                        .getString(R.string.lab_release_date, DateUtils.getDateComingSoon(mFilmSelected.getOpeningDate())));
                mLabReleaseDate.setVisibility(View.VISIBLE);
            }
    }

    @OnClick(R.id.film_ranking)
    void onRankingClic(View view) {
        // Reads the description that loadViews stored in the ranking view's tag.
        InfoDialogFragment infoDialog = InfoDialogFragment.newInstance(view.getTag().toString(), true);
        infoDialog.show(getFragmentManager(), "warning_fragment");
    }

    /**
     * Does nothing until the views are bound; the genre text is read from the
     * "param.list.film.genre" entry.
     */
    public void loadGenre(Bundle argument){
        if(mLabGenre!= null)
            mLabGenre.setText(mLabGenre.getContext().getString(R.string.lab_genre,
                    argument.getString("param.list.film.genre")));
    }

    public void pauseVideo(){
        if(youTubePlayer!= null) youTubePlayer.pause();
    }

    public void playVideo(){
        if(youTubePlayer!= null) youTubePlayer.play();
    }

    /**
     * Logs a "Trailer" event with the film's corporate id and its trailer URL.
     */
    private void trailerAnalytics() {
        Bundle params = new Bundle();
        params.putString("Pelicula", mFilmSelected.getCorporateFilmId());
        params.putString("Url_Trailer", mFilmSelected.getTrailerUrl());
        sendAnalytics(params, "Trailer");
    }
}

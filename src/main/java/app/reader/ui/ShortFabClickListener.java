/*
 * Decides from player.isPlaying() on each click, so the icon follows the player even after
 * playback has ended by itself. The player is fetched from the fragment on every click, so the
 * fragment's current player is the one controlled.
 */
package app.reader.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The short screen's FAB: plays or pauses, and shows the seek bar row in the title's place once
 * playback starts.
 */
public final class ShortFabClickListener implements View.OnClickListener {

    private final ShortFragment fragment;
    private final FloatingActionButton fab;
    private final ConstraintLayout layout;
    private final TextView txtTitle;

    public ShortFabClickListener(ShortFragment fragment, FloatingActionButton fab, ConstraintLayout layout, TextView txtTitle) {
        this.fragment = fragment;
        this.fab = fab;
        this.layout = layout;
        this.txtTitle = txtTitle;
    }

    @Override
    public void onClick(View v) {
        MediaPlayer player = fragment.getMediaPlayer();
        if (player.isPlaying()) {
            player.pause();
            fab.setImageResource(android.R.drawable.ic_media_play);
        } else {
            player.start();
            fab.setImageResource(android.R.drawable.ic_media_pause);
            // Only starting reveals the seek bar row; pausing keeps it shown and the title hidden.
            layout.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.GONE);
        }
    }
}

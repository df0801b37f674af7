/*
 * Toggles the long screen's player from the shared clickState instead of asking the player.
 * clickState must therefore start false to match a player that is not yet playing. Starting also
 * clears touchState, the flag that the touch and image listeners share, so the text follows
 * playback again. Pausing leaves the seek bar row and the title as they are.
 */
package app.reader.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Ref;

/**
 * The long screen's FAB: clickState tells whether it plays. Starting playback shows the seek bar
 * row in the title's place and lets the text follow playback again.
 */
public final class ControlClickListener implements View.OnClickListener {

    /**
     * Ref.BooleanRef boxes the flag, so the other listeners built with the same object see each
     * change.
     */
    private final Ref.BooleanRef clickState;
    private final FloatingActionButton fab;
    private final LongFragment fragment;
    private final ConstraintLayout seekLayout;
    private final TextView txtTitle;
    private final Ref.BooleanRef touchState;

    public ControlClickListener(Ref.BooleanRef clickState, FloatingActionButton fab, LongFragment fragment,
                                ConstraintLayout seekLayout, TextView txtTitle, Ref.BooleanRef touchState) {
        this.clickState = clickState;
        this.fab = fab;
        this.fragment = fragment;
        this.seekLayout = seekLayout;
        this.txtTitle = txtTitle;
        this.touchState = touchState;
    }

    @Override
    public void onClick(View v) {
        if (clickState.element) {
            fragment.getMediaPlayer().pause();
            fab.setImageResource(android.R.drawable.ic_media_play);
            clickState.element = false;
        } else {
            fragment.getMediaPlayer().start();
            fab.setImageResource(android.R.drawable.ic_media_pause);
            seekLayout.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.GONE);
            // Without this, a reader who had scrolled before pausing would keep the text from
            // following once play resumes.
            touchState.element = false;
            clickState.element = true;
        }
    }
}

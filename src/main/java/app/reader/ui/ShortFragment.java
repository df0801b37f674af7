/*
 * Shows a short text from a locale-specific asset file and plays a matching audio track, with a
 * seek bar and elapsed and total time labels. onCreateView reads the text and creates the player,
 * then starts a runnable that re-posts itself each second to copy the player position onto the bar
 * and the label. Dragging the bar works the other way and seeks the player. The fab's click
 * listener receives this fragment, the fab, the seek layout and the title.
 */
package app.reader.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pthw.buddha24.R;

import app.common.text.util.TextUtils;
import app.reader.main.util.LanguageChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShortFragment extends Fragment {

    public TextView txtShort;

    public static final int INITIAL_OFFSET = 0;
    public boolean loaded;
    /**
     * Set in onCreateView and nulled in onDestroy; the update runnable stops re-posting once it
     * sees null, and getMediaPlayer throws while it is null.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_short, container, false);


        txtShort = view.findViewById(R.id.txt_short);

        BufferedReader in = null;

        String str = "";
        String fileName;
        // The locale check picks one of two asset files; both are read and shown the same way.
        if (LanguageChecker.isLocalized(requireContext()))
            fileName = "buddha_short.txt";
        else
            fileName = "buddha_shortZ.txt";

        try {
            InputStream inputStream = getResources().getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            in = new BufferedReader(inputStreamReader);

            List<String> lines = TextStreamsKt.readLines(in);
            // The lines are joined with newlines and shown as plain text, not parsed as HTML.
            str = TextUtils.joinLines(lines, "\n", null, null, 0, null, null, 62);

        } catch (IOException e) {
            Toast.makeText(getActivity(), "Error reading license file!",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Called in finally so the text view is set whether or not the read failed; after a
            // failure it gets the initial value of str.
            getTxtShort().setText(str);
        }

        ConstraintLayout layout = view.findViewById(R.id.layout_seek);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        TextView txtStart = view.findViewById(R.id.txt_start);
        TextView txtEnd = view.findViewById(R.id.txt_end);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        final FloatingActionButton fab = view.findViewById(R.id.fab);


        Context context = requireContext();
        String title = getString(R.string.short_title);
        txtTitle.setText(TextUtils.styleTitle(context, title));



        // A repeated onCreateView on the same instance would otherwise leave the earlier player
        // unreleased.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.s);
        txtEnd.setText(formatTime(getMediaPlayer().getDuration()));

        // The bar counts whole seconds and the division truncates, so a 95,400 ms track gives a
        // max of 95.
        seekBar.setMax(getMediaPlayer().getDuration() / 1000);
        final Handler handler = new Handler();

        // Runs once now, then re-posts itself every 1000 ms to keep the bar and the elapsed label
        // in step with playback, until onDestroy releases the player.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    int currentSec = getMediaPlayer().getCurrentPosition() / 1000;
                    seekBar.setProgress(currentSec);

                    txtStart.setText(formatTime(getMediaPlayer().getCurrentPosition()));
                    handler.postDelayed(this, 1000);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the runnable's own setProgress calls, so only a user drag
                // seeks, and it starts a paused player first.
                if (getMediaPlayer() != null && fromUser) {
                    if (!getMediaPlayer().isPlaying()) {
                        getMediaPlayer().start();
                    }
                    // Seconds from the bar are scaled to the milliseconds seekTo expects, so
                    // progress 42 seeks to 42000 ms.
                    getMediaPlayer().seekTo(progress * 1000);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        fab.setOnClickListener(new ShortFabClickListener(ShortFragment.this, fab, layout, txtTitle));


        return view;
    }


    /**
     * Destroys the screen, stops playback and releases the player. The player must already exist,
     * or the getter throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getMediaPlayer().stop();
        getMediaPlayer().release();
        mediaPlayer = null;

    }

    public final String formatTime(long time) {
        // Minutes are total minutes, not wrapped at 60, and the seconds are what is left, so
        // 95,400 ms gives 01:35.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    /**
     * Returns the field or throws UninitializedPropertyAccessException; the throw null is never
     * reached because the call above always throws.
     */
    public final MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
        throw null;

    }

    /**
     * Same check for txtShort, which onCreateView sets before the file read so that the finally
     * block can use it.
     */
    public final TextView getTxtShort() {
        TextView textView = this.txtShort;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("txtShort");
        throw null;

    }


}

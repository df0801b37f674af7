/*
 * Shows a long text read from an asset file as HTML alongside an audio track, and keeps a seek
 * bar, the elapsed and total time labels and the text's scroll position in step with playback.
 * onCreateView loads the text and creates the player, then starts a runnable that runs once per
 * second. The runnable reads the player position and drives the bar, the elapsed label and a
 * smooth scroll. Dragging the bar seeks the player and jumps the scroll to the matching place, and
 * both paths map seconds onto the range from computeScrollTarget. Two boolean holders are shared
 * with the fab, touch, scroll and image listeners, and touchState holds back the automatic scroll.
 */
package app.reader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pthw.buddha24.R;

import app.common.text.util.TextUtils;
import app.reader.main.util.LanguageChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class LongFragment extends Fragment {

    public static final int INITIAL_OFFSET = 0;

    public final String tag = LongFragment.class.getSimpleName();


    /**
     * Created in onCreateView and set back to null in onDestroy; the update runnable treats null
     * as its signal to stop re-posting, and getMediaPlayer throws while it is null.
     */
    public MediaPlayer mMediaPlayer;
    public NestedScrollView nestedScrollView;
    public TextView txtBody;
    public FrameLayout imgControl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get view from inflater
        final View view = inflater.inflate(R.layout.fragment_long, container, false);

        // These Kotlin Ref holders start false and give the anonymous classes below and the
        // separate listener objects one shared, mutable flag, which a captured local boolean could
        // not be.
        final Ref.BooleanRef clickState = new Ref.BooleanRef();
        final Ref.BooleanRef touchState = new Ref.BooleanRef();

        imgControl = view.findViewById(R.id.img_control);

        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        ConstraintLayout seekLayout = view.findViewById(R.id.layout_seek);

        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        TextView txtStart = view.findViewById(R.id.txt_start);
        TextView txtEnd = view.findViewById(R.id.txt_end);

        TextView txtTitle = view.findViewById(R.id.txt_title);

        final FloatingActionButton fab = view.findViewById(R.id.fab);

        txtBody = view.findViewById(R.id.txt_body);

        String fileName;

        // The locale check only picks which of two asset files is read; both are handled the same
        // way after this.
        if (LanguageChecker.isLocalized(requireContext()))
            fileName = "buddha_long.txt";
        else
            fileName = "buddha_longZ.txt";

        BufferedReader in = null;
        String str = "";
        try {
            in = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileName)));

            List<String> lines = TextStreamsKt.readLines(in);
            // The lines are joined with <br> as the separator, so the HTML parsing below keeps the
            // file's line breaks.
            str = TextUtils.joinLines(lines, "<br>", null, null, 0, null, null, 62);


        } catch (IOException e) {
            Toast.makeText(getActivity(), "Error reading license file!",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // Set in finally so the view gets text after a failed read too, holding the initial
            // value of str; API 24 and up use the compact HTML mode, and older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                getTxtBody().setText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT));
            else
                getTxtBody().setText(Html.fromHtml(str));
        }


        Context context = requireContext();
        String title = getString(R.string.long_title);
        txtTitle.setText(TextUtils.styleTitle(context, title));

        // onCreateView can run again on the same fragment instance, so any earlier player is
        // released before a new one replaces it.
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        // MediaPlayer.create returns null if the resource cannot be prepared, and in that case
        // getMediaPlayer on the next line throws.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.l);

        txtEnd.setText(formatTime(getMediaPlayer().getDuration()));

        // The bar counts whole seconds and the division truncates, so a 125,900 ms track gives a
        // max of 125.
        seekBar.setMax(getMediaPlayer().getDuration() / 1000);
        final Handler handler = new Handler();

        // Runs once now, then re-posts itself through the handler every 1000 ms, so the bar, the
        // label and the scroll keep updating during playback, until onDestroy releases the player.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    int currentSec = getMediaPlayer().getCurrentPosition() / 1000;
                    seekBar.setProgress(currentSec);

                    txtStart.setText(formatTime(getMediaPlayer().getCurrentPosition()));

                    // keep the text scrolled in step with playback once past the first 15 seconds
                    if (!touchState.element && currentSec > 15) {
                        NestedScrollView scrollView = getNestedScrollView();
                        // The target is the bar's share after the first 15 seconds times the
                        // scroll range. With max 600, currentSec 75 and a range of 4460 px: offset
                        // 60, progress 0.1, target 446.
                        int offset = currentSec - 15;
                        float progress = (float) offset / seekBar.getMax();
                        int target = (int) (computeScrollTarget(LongFragment.this) * progress);

                        // These are deltas from the current position: dx brings any horizontal
                        // scroll back to 0, and dy reaches the target over 250 ms.
                        int dx = 0 - scrollView.getScrollX();
                        int dy = target - scrollView.getScrollY();
                        int duration = 250;

                        scrollView.smoothScrollBy(dx, dy, duration);
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for the runnable's own setProgress calls, so only a user drag
                // seeks the player, and a paused player is started first.
                if (getMediaPlayer() != null && fromUser) {
                    if (!getMediaPlayer().isPlaying()) {
                        getMediaPlayer().start();
                    }
                    // The bar's progress is in seconds, and seekTo takes milliseconds.
                    getMediaPlayer().seekTo(progress * 1000);
                    // Calculate the fraction of progress in the SeekBar
                    float progressFraction = (float) (progress - 15) / seekBar.getMax();

                    getNestedScrollView().scrollTo(0, (int) (computeScrollTarget(LongFragment.this) * progressFraction));
                    // Clearing touchState lets the per-second auto-scroll resume after a seek.
                    touchState.element = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // clickState and touchState are passed as the same holder objects to these listeners, so
        // the runnable and the seek listener read the flags they hold.
        fab.setOnClickListener(new ControlClickListener(clickState, fab, LongFragment.this, seekLayout, txtTitle, touchState));

        getNestedScrollView().setOnTouchListener(new ControlTouchListener(touchState));


        getNestedScrollView().setOnScrollChangeListener(new ScrollChangeListener(LongFragment.this));

        getImgControl().setOnClickListener(new ControlImageClickListener(touchState, LongFragment.this));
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
        mMediaPlayer = null;

    }

    // scroll range over which playback progress is mapped onto the text
    public static final int computeScrollTarget(LongFragment fragment) {

        // The range is the first child's height minus half the viewport height and the bottom
        // padding, floored at 0, and it is 0 when there is no child. A 5000 px child in a 1000 px
        // view with 40 px of bottom padding gives 5000 - 500 - 40 = 4460.
        int childCount = fragment.getNestedScrollView().getChildCount();
        int height = 0;
        if (childCount > 0) {
            height = Math.max(0, fragment.getNestedScrollView().getChildAt(0).getHeight() -
                    fragment.getNestedScrollView().getHeight() / 2 - fragment.getNestedScrollView().getPaddingBottom());
        }

        Log.i(fragment.tag, String.valueOf(height));

        return height;
    }

    public final String formatTime(long time) {


        // Minutes are not capped at 60 and the seconds are the remainder, so 125,000 ms gives
        // 02:05 and 3,700,000 ms gives 61:40.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));

    }


    /**
     * Each getter returns its field or throws UninitializedPropertyAccessException naming it, so a
     * read before onCreateView sets the field fails at once. The throw null after that call is
     * never reached.
     */
    public final TextView getTxtBody() {
        TextView textView = this.txtBody;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("txtBody");
        throw null;
    }


    public final FrameLayout getImgControl() {
        FrameLayout frameLayout = this.imgControl;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imgControl");
        throw null;
    }

    public final MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
        throw null;
    }

    public final NestedScrollView getNestedScrollView() {
        NestedScrollView nestedScrollView = this.nestedScrollView;
        if (nestedScrollView != null) {
            return nestedScrollView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nestedScrollView");
        throw null;
    }
}

/*
 * Drives MainActivity under Robolectric with native graphics and a main looper whose clock the
 * tests move by hand. The seek bar's updates and the long text's scrolling therefore run only when
 * idle or drawAfter advance time. Each test reads the current screen from the container, acts
 * through its views or listeners, and checks the player's shadow state, down to END once a screen
 * is left or its view is remade.
 */
package app.reader.ui;

import static app.common.text.util.TextUtils.formatText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.main.MainActivity;
import app.reader.main.util.AppRepository;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pthw.buddha24.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each screen as MainActivity shows it; the player is given the duration a device would read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Every data source reports 95000 ms with no preparation delay, and that is the duration
        // the seek bar and end label read.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        // setup() takes the activity through create, start and resume, so the short screen is
        // already in the container.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T> T screen() {
        // The unchecked cast lets callers assign the result to the screen type they expect; a
        // wrong type fails with ClassCastException at that assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T> T show(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.nav)).setSelectedItemId(item);
        // Selecting the item commits a fragment transaction that runs on the main looper, so
        // idling for zero seconds executes it before the container is read.
        idle(0);
        return screen();
    }

    private static void idle(int seconds) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due by
        // then, such as the seek bar updates posted a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // A device draws a frame after each change, which moves a smooth scroll on; this draws once.
    private void drawAfter(int seconds) {
        idle(seconds);
        // The extra half second runs tasks that came due after the last whole second; then the
        // whole window is drawn once into a bitmap of its own size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private String asset(String name) throws IOException {
        try (InputStream in = activity.getAssets().open(name)) {
            // The text is trimmed so that a trailing newline in the asset does not break
            // comparisons with a view's text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnShortScreenAndNavigatesToTheOthers() {
        assertTrue(screen() instanceof ShortFragment);
        assertTrue(show(1) instanceof LongFragment);
        assertTrue(show(2) instanceof ResultFragment);
    }

    @Test
    public void shortFabPlaysAndPausesAndTheBarFollowsAndSeeks() {
        ShortFragment fragment = screen();
        View view = fragment.getView();
        FloatingActionButton fab = view.findViewById(R.id.fab);
        MediaPlayer player = fragment.getMediaPlayer();
        assertEquals(View.GONE, view.findViewById(R.id.layout_seek).getVisibility());

        fab.performClick();
        assertTrue(player.isPlaying());
        // getCreatedFromResId tells which system drawable the FAB was last given.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_seek).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.txt_title).getVisibility());
        // the bar moves once a second: the tick after 20 s of playback
        idle(21);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        assertEquals(20, seekBar.getProgress());
        // Labels are mm:ss, so 20 s shows as 00:20 and the 95000 ms duration as 01:35.
        assertEquals("00:20", text(view, R.id.txt_start));
        assertEquals("01:35", text(view, R.id.txt_end));

        // fromUser true takes the user-seek branch; progress counts seconds, so 50 moves the
        // player to 50000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        idle(0);
        assertEquals(50000, player.getCurrentPosition());
        fab.performClick();
        assertFalse(player.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(fab.getDrawable()).getCreatedFromResId());

        // leaving releases the player, and the bar's updater stops with it
        show(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Two more seconds of ticks run here, and they would reach the released player if the
        // updater were still posted.
        idle(2);
    }

    @Test
    public void longTextFollowsPlaybackUntilTheReaderTakesOver() {
        LongFragment fragment = show(1);
        NestedScrollView scrollView = fragment.getNestedScrollView();
        MediaPlayer player = fragment.getMediaPlayer();
        fragment.getView().findViewById(R.id.fab).performClick();
        assertTrue(player.isPlaying());

        // drawAfter runs 20 s of playback and then a frame, which is what moves the smooth scroll,
        // so the text must have left the top.
        drawAfter(20);
        int first = scrollView.getScrollY();
        assertTrue(first > 0);
        drawAfter(10);
        int followed = scrollView.getScrollY();
        assertTrue(followed > first);

        // An ACTION_DOWN at (10, 10) reaches ControlTouchListener, which sets touchState, so ten
        // more seconds of playback leave scrollY unchanged.
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawAfter(10);
        assertEquals(followed, scrollView.getScrollY());

        // Scrolling up to half of followed makes scrollY smaller than oldScrollY, and
        // ScrollChangeListener answers by showing img_control.
        scrollView.scrollTo(0, followed / 2);
        assertEquals(View.VISIBLE, fragment.getImgControl().getVisibility());
        // The click clears touchState and hides the image, so the next frames scroll the text past
        // followed again.
        fragment.getImgControl().performClick();
        assertEquals(View.GONE, fragment.getImgControl().getVisibility());
        drawAfter(10);
        assertTrue(scrollView.getScrollY() > followed);

        show(2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        idle(2);
    }

    // as on coming back from a back stack: the same screen makes its view again
    @Test
    public void remadeViewReleasesTheOldPlayer() {
        ShortFragment shortScreen = screen();
        MediaPlayer shortPlayer = shortScreen.getMediaPlayer();
        remakeView(shortScreen);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(shortPlayer).getState());

        LongFragment longScreen = show(1);
        MediaPlayer longPlayer = longScreen.getMediaPlayer();
        remakeView(longScreen);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(longPlayer).getState());
    }

    private void remakeView(Fragment screen) {
        // Detach, then attach, each with commitNow, destroys the view and makes a new one at once;
        // the player taken beforehand must then be in END.
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
    }

    @Test
    public void resultScreenShowsBenefitVersionAndAppsInZawgyi() throws IOException {
        View view = ((ResultFragment) show(2)).getView();
        assertEquals(asset("buddha_benefitZ.txt"), text(view, R.id.txt_benefit));
        assertTrue(text(view, R.id.txt_version).endsWith(" 1.5"));
        assertEquals(formatText(activity.getString(R.string.short_title)), text(view, R.id.txt_title));
        assertEquals(formatText(activity.getString(R.string.more_app)), text(view, R.id.txt_more_app));

        RecyclerView recycler = view.findViewById(R.id.recycler);
        // There is one row per AppRepository entry; with its single entry, child 0 is that app's
        // row.
        assertEquals(AppRepository.apps.size(), recycler.getChildCount());
        recycler.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent that the row's click sent instead of launching
        // anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.pthw.buddha24", intent.getDataString());
    }

    @Test
    @Config(qualifiers = "my")
    public void localizedDeviceReadsUnicode() throws IOException {
        View view = ((ShortFragment) screen()).getView();
        assertEquals(asset("buddha_short.txt"), text(view, R.id.txt_short));
        assertEquals(activity.getString(R.string.short_title), text(view, R.id.txt_title));
    }

    @Test
    public void otherDevicesReadZawgyi() throws IOException {
        View view = ((ShortFragment) screen()).getView();
        assertEquals(formatText(asset("buddha_short.txt")), text(view, R.id.txt_short));
        assertEquals(formatText(activity.getString(R.string.short_title)), text(view, R.id.txt_title));
    }
}

/*
 * Builds the bottom navigation at run time and swaps one fragment into the container per tab. A
 * menu item's id is its index into SCREENS and LABELS, so the two arrays must keep the same order
 * and length.
 */
package app.reader.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pthw.buddha24.R;

import app.reader.ui.LongFragment;
import app.reader.ui.ResultFragment;
import app.reader.ui.ShortFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the short screen first, and a bottom navigation to the long and result screens.
 */
public class MainActivity extends AppCompatActivity {

    private static final List<Class<? extends Fragment>> SCREENS =
            Arrays.asList(ShortFragment.class, LongFragment.class, ResultFragment.class);
    private static final int[] LABELS = {R.string.short_title, R.string.long_title, R.string.result};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView nav = findViewById(R.id.nav);
        for (int i = 0; i < LABELS.length; i++) {
            // Item id i and order i tie this tab to SCREENS.get(i), which show reads back from the
            // selected item's id.
            nav.getMenu().add(0, i, i, LABELS[i]);
        }
        nav.setOnItemSelectedListener(item -> {
            show(item.getItemId());
            // Returning true marks the tapped item as the selected one.
            return true;
        });
        // After recreation the fragment manager restores the screen that was shown, so only a
        // first start shows screen 0.
        if (savedInstanceState == null) {
            show(0);
        }
    }

    // Replacing the screen destroys the one shown before, which stops its audio.
    private void show(int screen) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SCREENS.get(screen), null).commit();
    }
}

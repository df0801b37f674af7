package app.reader.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * A touch on the long text hands its scrolling to the reader. It consumes nothing, so the text
 * still scrolls under the finger.
 */
public final class ControlTouchListener implements View.OnTouchListener {

    private final Ref.BooleanRef touchState;

    public ControlTouchListener(Ref.BooleanRef touchState) {
        this.touchState = touchState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchState.element = true;
        return false;
    }
}

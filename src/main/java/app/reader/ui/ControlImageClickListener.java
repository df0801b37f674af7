package app.reader.ui;

import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * img_control hands the long text back to playback, which scrolls it again.
 */
public final class ControlImageClickListener implements View.OnClickListener {

    private final Ref.BooleanRef touchState;
    private final LongFragment fragment;

    public ControlImageClickListener(Ref.BooleanRef touchState, LongFragment fragment) {
        this.touchState = touchState;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        touchState.element = false;
        fragment.getImgControl().setVisibility(View.GONE);
    }
}

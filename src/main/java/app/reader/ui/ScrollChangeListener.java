package app.reader.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Shows img_control while the long text moves back up, and hides it when the text moves down.
 */
public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    private final LongFragment fragment;

    public ScrollChangeListener(LongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.getImgControl().setVisibility(scrollY < oldScrollY ? View.VISIBLE : View.GONE);
    }
}

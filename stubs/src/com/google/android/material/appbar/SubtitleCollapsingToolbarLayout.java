// Stand-in for SubtitleCollapsingToolbarLayout of the subtitle collapsing toolbar library, which
// cannot be had here. Title, scrims and title colours are CollapsingToolbarLayout's own. The
// subtitle is a TextView of its own, added after the inflated children (so it is drawn over the
// content scrim) at the bottom start, and the expanded title's bottom margin lifts the title above
// it. Once the layout is collapsed that place is the bottom of the bar, and the Toolbar's bottom
// title margin lifts the collapsed title above it.
package com.google.android.material.appbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * A CollapsingToolbarLayout that also has a subtitle, under the title, in the expanded subtitle
 * colour while the layout is expanded and in the collapsed one once the scrims show.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private CharSequence subtitle;
    // null keeps the TextView's own colour.
    private Integer expandedSubtitleTextColor;
    private Integer collapsedSubtitleTextColor;
    private Toolbar toolbar;
    private TextView subtitleView;
    private boolean collapsed;

    private final AppBarLayout.OnOffsetChangedListener onOffsetChangedListener =
            (appBarLayout, verticalOffset) -> {
                // The same test that shows the scrims: collapsed once the visible height is below
                // the scrim trigger.
                collapsed = getHeight() + verticalOffset < getScrimVisibleHeightTrigger();
                updateSubtitleTextColor();
            };

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        showSubtitle();
    }

    public void setExpandedSubtitleTextColor(int color) {
        expandedSubtitleTextColor = color;
        updateSubtitleTextColor();
    }

    public void setCollapsedSubtitleTextColor(int color) {
        collapsedSubtitleTextColor = color;
        updateSubtitleTextColor();
    }

    /**
     * Sets the expanded title colour, as {@link #setExpandedTitleColor(int)} does.
     */
    public void setExpandedTitleTextColor(int color) {
        setExpandedTitleColor(color);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first Toolbar child holds the collapsed title.
        if (toolbar == null && child instanceof Toolbar) {
            toolbar = (Toolbar) child;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        subtitleView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        params.setMarginStart(getExpandedTitleMarginStart());
        params.bottomMargin = getExpandedTitleMarginBottom() / 4;
        addView(subtitleView, params);
        showSubtitle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).addOnOffsetChangedListener(onOffsetChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(onOffsetChangedListener);
        }
        super.onDetachedFromWindow();
    }

    private void showSubtitle() {
        if (subtitleView == null) {
            return;
        }
        subtitleView.setText(subtitle);
        boolean shown = !TextUtils.isEmpty(subtitle);
        subtitleView.setVisibility(shown ? VISIBLE : GONE);
        if (shown && toolbar != null) {
            subtitleView.measure(0, 0);
            int below = ((LayoutParams) subtitleView.getLayoutParams()).bottomMargin
                    + subtitleView.getMeasuredHeight();
            setExpandedTitleMarginBottom(below);
            toolbar.setTitleMarginBottom(below);
        }
    }

    private void updateSubtitleTextColor() {
        Integer color = collapsed ? collapsedSubtitleTextColor : expandedSubtitleTextColor;
        if (subtitleView != null && color != null) {
            subtitleView.setTextColor(color);
        }
    }
}

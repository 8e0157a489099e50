// Stand-in for SubtitleCollapsingToolbarLayout of the subtitle collapsing toolbar library, which
// cannot be had here. Title, scrims and title colours are CollapsingToolbarLayout's own; the
// subtitle is shown on the layout's Toolbar.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

/**
 * A CollapsingToolbarLayout that also has a subtitle. The subtitle is set on the first Toolbar
 * child, in the expanded subtitle colour while the layout is expanded and in the collapsed one
 * once the scrims show.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private CharSequence subtitle;
    // null keeps the Toolbar's own subtitle colour.
    private Integer expandedSubtitleTextColor;
    private Integer collapsedSubtitleTextColor;
    private Toolbar toolbar;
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
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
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
        // The first Toolbar child shows the subtitle, including one set before it was added.
        if (toolbar == null && child instanceof Toolbar) {
            toolbar = (Toolbar) child;
            if (subtitle != null) {
                toolbar.setSubtitle(subtitle);
            }
            updateSubtitleTextColor();
        }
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

    private void updateSubtitleTextColor() {
        Integer color = collapsed ? collapsedSubtitleTextColor : expandedSubtitleTextColor;
        if (toolbar != null && color != null) {
            toolbar.setSubtitleTextColor(color);
        }
    }
}

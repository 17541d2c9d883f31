/*
 * Inflates the processing layout into itself once at construction and is then switched on and off
 * by visibility alone. showProgress and hideProgress only forward to show and hide.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridelix.broadband.partner.R;

/**
 * Overlay that inflates the processing layout into itself. show() shows it and hide() hides it.
 */
public class ProgressLayout extends RelativeLayout {
    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.processing, this, true);
    }

    public void show() {
        // Sets a white background on every show, so the overlay is opaque instead of transparent.
        setBackgroundColor(getResources().getColor(R.color.white));
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also removes the view from layout, so it takes up no space while hidden.
        setVisibility(View.GONE);
    }

    public void showProgress() {
        show();
    }

    public void hideProgress() {
        hide();
    }
}

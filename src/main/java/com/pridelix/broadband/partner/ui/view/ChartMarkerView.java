package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Chart marker that shows the highlighted value as a whole number with thousands separators.
 */
public class ChartMarkerView extends MarkerView {

	private TextView contentText;

	public ChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);

		// The layout passed in must contain R.id.tvContent, or setText fails later.
		contentText = (TextView) findViewById(R.id.tvContent);
	}

	// callbacks everytime the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		
		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;
			// Candle entries show their high value.
			contentText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
		} else {

			contentText.setText("" + Utils.formatNumber(e.getVal(), 0, true));
		}

	}

	@Override
	public int getXOffset() {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	/**
	 * Together with getXOffset this puts the marker's bottom centre on the selected point.
	 */
	@Override
	public int getYOffset() {
		// this will cause the marker-view to be above the selected value
		return -getHeight();
	}


}

/*
 * A row with a fixed label from XML, a settable info text and an optional divider, inflated from
 * its own layout. Its only constructor takes an attribute set, so it is always built with one,
 * normally from a layout file.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

public class TwoLayerTextView extends RelativeLayout {

	private String label;
	private TextView infoView;
	private boolean showDivider;
	private View dividerView;
    
	public TwoLayerTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.TwoLayerTextView);
        // Attribute 0 is the label; attribute 1 chooses the divider, which is shown when the
        // attribute is absent.
        label = arrays.getText(0).toString();
        showDivider = arrays.getBoolean(1, true);
        arrays.recycle();
        initView(context);
    }
    
	private void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = mInflater.inflate(R.layout.two_layer_text_layout, this,true);
		infoView = (TextView) rootView.findViewById(R.id.info);
		TextView labelView = (TextView) rootView.findViewById(R.id.label);
		labelView.setText(label);

		dividerView = rootView.findViewById(R.id.divider);
		if(showDivider){
			dividerView.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so a hidden divider takes no space.
			dividerView.setVisibility(View.GONE);
		}
	}
    
    /**
     * setText and getText act only on the info text; the label keeps the value read from XML.
     */
    public void setText(String info){
    	infoView.setText(info);
    }
    
    public String getText(){
    	return infoView.getText().toString();
    }
}

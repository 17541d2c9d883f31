/*
 * A title bar with a back image and a title text, inflated from its own layout. It forwards back
 * taps to a listener and lets callers change the title. When built from XML it takes the initial
 * title from the first attribute of its styleable; the code-only constructor leaves the title
 * unset.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

public class TitlebarLayout extends RelativeLayout {
    private ImageView backButton;
    private TextView titleView;
    private OnBackClickListener clickListener;
    private String title;
    
    public interface OnBackClickListener{
    	public void onBackClick(View view);
    }
    
    public TitlebarLayout(Context context){
        super(context);
        initView(context);
    }
    
    public TitlebarLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.TitlebarLayout);
        // Index 0 of the TitlebarLayout styleable holds the title; it is read before initView,
        // which applies it.
        title = arrays.getText(0).toString();
        arrays.recycle();
        initView(context);
    }
    
    private void initView(Context context){
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = mInflater.inflate(R.layout.titlebar_layout, this, true);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        titleView = (TextView) rootView.findViewById(R.id.title);
        backButton.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// Taps do nothing until a listener is set.
				if(clickListener != null ) clickListener.onBackClick(v);
			}
		});
        titleView.setText(title);
    }
    
    /**
     * This overload takes an OnBackClickListener and only receives back-button taps; the view's
     * own click listener is not changed.
     */
    public void  setOnClickListener(OnBackClickListener backClickListener){
    	clickListener = backClickListener;
    }
    
    public void setTitle(int resId){
    	if(titleView != null){
    		titleView.setText(resId);
    	}
    }
    
    public void setTitle(String title){
    	if(titleView != null){
    		titleView.setText(title);
    	}
    }
}

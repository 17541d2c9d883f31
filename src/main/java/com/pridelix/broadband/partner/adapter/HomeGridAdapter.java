/*
 * Feeds a home-screen grid whose cells come from parallel arrays of ids, labels and icons, all
 * indexed by position, plus one warning flag per cell. A caller finds a cell by its id to toggle
 * that flag, and the grid redraws with the warning icon shown or hidden.
 */
package com.pridelix.broadband.partner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

public class HomeGridAdapter extends ArrayBaseAdapter<String> {
	
	private String[] labels;
	private int[] icons;
	/**
	 * One flag per label, all false at the start; left null when labels is null or empty.
	 */
	private boolean[] warnings;
	private int[] ids;
	
	public HomeGridAdapter(Context context, int[] ids, String[] labels, int[] icons) {
		super(context, labels);
		
		this.ids=ids;
		this.labels=labels;
		this.icons=icons;
		
		if(labels!=null && labels.length>0){
			warnings = new boolean[this.labels.length];
			for(int i=0; i<warnings.length; i++){
				warnings[i]=false;
			}
		}
		
	}

    /**
     * A linear scan that returns the first index whose id matches, or -1 when none matches or ids
     * is empty.
     */
    public int indexOfId(int id) {
        int idx = -1;
        if (ids!=null && ids.length>0) {
            for (int j=0; j<ids.length; j++) {
                if (ids[j] == id) {
                    idx = j;
                    break;
                }
            }
        }
        return idx;
    }

    /**
     * An unknown id leaves every flag unchanged and triggers no redraw.
     */
    public void setWarning(int id, boolean warning){
        int indx = indexOfId(id);
        if(indx>=0 && indx<labels.length){
            warnings[indx]=warning;
            notifyDataSetChanged();
        }
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(null==convertView){
			convertView = inflater.inflate(R.layout.adapter_home_grid, null);
		}
		TextView label = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_lable);
		ImageView icon = (ImageView) ViewHolderUtil.findView(convertView, R.id.iv_icon);
		ImageView warning = (ImageView) ViewHolderUtil.findView(convertView, R.id.iv_warning);
		
		// Sets the cell view's id to this entry's id, so the view itself identifies the entry.
		convertView.setId(ids[position]);
		label.setText(labels[position]);
		icon.setBackgroundResource(icons[position]);
		// INVISIBLE rather than GONE keeps the cell layout steady when the flag changes.
		warning.setVisibility(warnings[position]?View.VISIBLE:View.INVISIBLE);
		
		return convertView;
	}

	
	
}

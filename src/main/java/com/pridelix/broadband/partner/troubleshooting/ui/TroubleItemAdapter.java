/*
 * Lists a category's fault items, each row showing the item's description and a checkbox, and
 * keeps a check flag per row index. TroubleCategoryPager toggles a flag when a row is clicked and
 * clears all flags when its page is left. It also reads the flags to collect the checked item ids.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ListBaseAdapter;
import com.pridelix.broadband.partner.adapter.ViewHolderUtil;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleItem;

import java.util.ArrayList;

public class TroubleItemAdapter extends ListBaseAdapter<TroubleItem> {
    /**
     * One flag per item index; stays null when the list is null or empty.
     */
    private boolean[] checkedStates;
    public TroubleItemAdapter(Context context, ArrayList<TroubleItem> troubleList) {
        super(context, troubleList);
        if (troubleList != null && troubleList.size() > 0) {
            checkedStates = new boolean[troubleList.size()];
            for (int i = 0; i < checkedStates.length; i++) {
                checkedStates[i] = false;
            }
        }
    }
    
    /**
     * position must lie within the list; a null array makes this a no-op.
     */
    public void toggleItem(int position) {
        if (checkedStates != null && checkedStates.length > 0) {
            checkedStates[position] = !checkedStates[position];
        }
    }
    
    /**
     * Returns the live array, so callers see later toggles.
     */
    public boolean[] getCheckedStates() {
        return checkedStates;
    }
    
    /**
     * Only resets the flags; callers must call notifyDataSetChanged to redraw the rows.
     */
    public void clearChecks() {
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.length; i++) {
                checkedStates[i] = false;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trouble_item, parent, false);
        }
        TroubleItem data = (TroubleItem) getItem(position);
        TextView tv = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_name);
        tv.setText(data.description);
        CheckBox cb = (CheckBox) ViewHolderUtil.findView(convertView, R.id.cb_select);
        // Set on every bind, so a recycled row never keeps another row's check.
        cb.setChecked(checkedStates[position]);
        return convertView;
    }
}

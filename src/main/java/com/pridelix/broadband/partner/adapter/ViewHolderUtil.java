/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id is looked up
 * with findViewById only once per row. The tag must be unset or hold this array, because any other
 * tag object makes the cast fail.
 */
package com.pridelix.broadband.partner.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 此工具类主要使用用于适配器更新优化
 */
public class ViewHolderUtil {
    /** 加载视图中的组件 */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View childView = holder.get(id);
        // A lookup that finds nothing stores null, so it is retried on the next call for that id.
        if (childView == null) {
            childView = convertView.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}

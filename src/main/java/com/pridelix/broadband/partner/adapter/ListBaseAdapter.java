/*
 * Base for adapters backed by a List. It keeps the context, an inflater and the list, and answers
 * count, item and id queries. Subclasses supply getView. setItems swaps in a new list and
 * refreshes the attached views.
 */
package com.pridelix.broadband.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 此为ListView适配器的基类 
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context context; // 该适配的上下文环境
    protected LayoutInflater inflater; // 布局加载器
    private List<T> items; // 保存适配器的数据内容

    public ListBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }
    
    /**
     * The new list is stored as passed, null included; a null list then shows as empty through
     * getCount.
     */
    public void setItems(List<T> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

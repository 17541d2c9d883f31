/*
 * Base for adapters backed by an array. It keeps the context, a layout inflater built from it, and
 * the array. It answers count, item and id queries, and leaves getView to subclasses.
 */
package com.pridelix.broadband.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 此为ListView适配器的基类 封装了适配器必须的属性和一些方法的实现 该适配器主要是用于一般适配器的父类
 */
public abstract class ArrayBaseAdapter<T> extends BaseAdapter {
    protected Context context; // 该适配的上下文环境
    protected LayoutInflater inflater; // 布局加载器
    private T[] items; // 保存适配器的数据内容

    public ArrayBaseAdapter(Context context, T[] items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as empty. getItem does not check for null, and it is reached only
        // through positions below this count.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across data changes.
        return position;
    }
}

// Stand-in for viewpagerindicator's obfuscated icon pager adapter: pages from a(position), one icon per page.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 extends PagerAdapter {
    protected final Context context;
    private final int[] icons;

    /** The flag is kept for the callers' signature; this stand-in does not use it. */
    public a_2(Context context, int[] icons, boolean flag) {
        this.context = context;
        this.icons = icons;
    }

    /** The page view for a position. */
    public abstract View a(int position);

    public int getIconResId(int index) {
        return icons[index % icons.length];
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

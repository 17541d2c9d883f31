// Stand-in for the kankan WheelView: a vertical wheel of labels moved by drag/fling or setCurrentItem.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dragOffset;
    private float lastY;
    private GestureDetector flingDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling jumps whole items at once with no scroll animation, unlike the kankan
                // wheel, which scrolls smoothly and then justifies to the nearest item.
                move(-Math.round(velocityY / itemHeight() / 4f));
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = count();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item (clamped to the adapter's range) and tells the listeners when it changed. */
    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped to the ends here, whereas the kankan WheelView, when
        // not cyclic, ignores them and keeps its current item.
        index = Math.max(0, Math.min(count - 1, index));
        adapter.e(index);
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : new ArrayList<>(changedListeners)) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) visibleItems
                : 36 * getResources().getDisplayMetrics().density;
    }

    private void move(int delta) {
        int target = Math.max(0, Math.min(count() - 1, currentItem + delta));
        if (target == currentItem) {
            dragOffset = 0;
        }
        setCurrentItem(target);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (visibleItems * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        flingDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = (int) (dragOffset / itemHeight());
                if (steps != 0) {
                    dragOffset -= steps * itemHeight();
                    move(-steps);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A partial drag is dropped at once on release, where the kankan wheel animates
                // back to the selected item.
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = count();
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i < Math.min(count, currentItem + half + 1); i++) {
            paint.setColor(adapter.getTextColor(i));
            paint.setTextSize(adapter.getTextSize(i));
            float y = centerY + dragOffset + (i - currentItem) * itemHeight;
            canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y + paint.getTextSize() / 3f, paint);
        }
    }
}

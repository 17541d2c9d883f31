// Stand-in for the kankan wheel widget's array adapter: item labels from toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int highlighted = -1;
    private int selectedColor = 0xFF333333;
    private int normalColor = 0xFF999999;
    private float selectedSize = 16f;
    private float normalSize = 14f;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** Index of the item drawn in the selected style. */
    public void e(int index) {
        highlighted = index;
    }

    public void b(int color) {
        selectedColor = color;
    }

    public void a(int color) {
        normalColor = color;
    }

    public void b(float sizeSp) {
        selectedSize = sizeSp;
    }

    public void a(float sizeSp) {
        normalSize = sizeSp;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItemText(int index) {
        // An index outside the array throws here, whereas the kankan adapter's getItemText returns
        // null for it.
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    public int getTextColor(int index) {
        return index == highlighted ? selectedColor : normalColor;
    }

    /** Text size in pixels. */
    public float getTextSize(int index) {
        return (index == highlighted ? selectedSize : normalSize) * context.getResources().getDisplayMetrics().scaledDensity;
    }
}

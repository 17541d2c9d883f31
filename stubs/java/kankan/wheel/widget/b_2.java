// Stand-in for the kankan wheel widget's obfuscated change listener (a = changed).
package kankan.wheel.widget;

public interface b_2 {
    void a(WheelView wheel, int oldValue, int newValue);
}

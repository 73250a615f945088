// Stand-in for Flexbox: main-axis direction constants (the app uses ROW).
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}

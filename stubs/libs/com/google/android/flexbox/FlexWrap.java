// Stand-in for Flexbox: wrap constants (the app uses WRAP).
package com.google.android.flexbox;

public interface FlexWrap {
    int WRAP = 1;
}

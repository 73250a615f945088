/*
 * Forces a collapsed cursor, moved to the end when the selection starts at 0 or when the field is
 * unfocused or disabled.
 */
package net.sydevia.task.frame.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import net.sydevia.task.R;

/**
 * EditText，文字总在输入完毕之后紧跟光标。
 */
public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super( context, attrs, defStyleAttr );
        // Places the cursor after any initial text set by the inflated attributes.
        setSelection( getText().length() );
    }

    public LastInputEditText( Context context, AttributeSet attrs ) {
        this( context, attrs, R.attr.editTextStyle );
    }

    public LastInputEditText( Context context ) {
        this( context, null );
    }

    @Override
    protected void onSelectionChanged( int selStart, int selEnd ) {
        super.onSelectionChanged( selStart, selEnd );
        if ( isEnabled() && hasFocus() && hasFocusable() ) {
            // A tap at the start jumps to the end, so "abc" with selection 0 becomes 3; any other
            // range collapses to its end, so selecting 1..3 leaves the cursor at 3.
            if ( selStart == 0 ) {
                setSelection( getText().length() );
            } else {
                setSelection( selEnd );
            }
        } else {
            setSelection( getText().length() );
        }
    }
}

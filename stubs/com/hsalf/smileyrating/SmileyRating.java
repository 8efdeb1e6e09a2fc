// Stand-in for SmileyRating: a plain view where a tap selects GREAT, unless selection is disallowed.
package com.hsalf.smileyrating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing and reads no custom XML attributes, unlike the library's view of five faces.
 */
public class SmileyRating extends View {
    private OnSmileySelectedListener listener;
    private boolean selectionDisallowed;

    public SmileyRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!selectionDisallowed && listener != null) {
                listener.onSmileySelected(Type.GREAT);
            }
        });
    }

    public void setSmileySelectedListener(OnSmileySelectedListener listener) {
        this.listener = listener;
    }

    public void disallowSelection(boolean disallow) {
        selectionDisallowed = disallow;
    }

    public enum Type {
        TERRIBLE, BAD, OKAY, GOOD, GREAT;

        public int getRating() {
            return ordinal() + 1;
        }
    }

    public interface OnSmileySelectedListener {
        void onSmileySelected(Type type);
    }
}

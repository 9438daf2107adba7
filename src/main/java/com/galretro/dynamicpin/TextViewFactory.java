/*
 * Supplies the views for a ViewSwitcher: each makeView call returns a new TextView on the
 * Expression activity, with monospace 20 sp text in color #6d4c41.
 */
package com.galretro.dynamicpin;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory implements ViewSwitcher.ViewFactory {
    final Expression activity;

    TextViewFactory(Expression activity) {
        this.activity = activity;
    }

    public View makeView() {
        TextView output = new TextView(activity);
        output.setTypeface(Typeface.MONOSPACE);
        output.setTextSize(20);
        output.setTextColor(Color.parseColor("#6d4c41"));
        return output;
    }
}

/*
 * Dialog item handler that starts the Expression activity in a new task. The chosen item's index
 * is passed as an extra whose key is the ind string resource.
 */
package com.galretro.dynamicpin;

import android.content.DialogInterface;
import android.content.Intent;

import mrs.dp.ap.R;

class ExpressionItemListener implements DialogInterface.OnClickListener {
    final ExpressionDialogListener parent;

    ExpressionItemListener(ExpressionDialogListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {

        // which is the zero-based position in the expressions array, e.g. 0 for its first item.
        parent.fragment.startActivity(new Intent(parent.fragment.getActivity().getBaseContext(),
                Expression.class)
                .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(
                        parent.fragment.getString(R.string.ind),
                        which));
    }

}

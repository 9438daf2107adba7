/*
 * Confirms a LOOK dialog. It checks the free-text field and concatenates four range fields into
 * the activity's orderName. It then encodes three spinner choices plus the field into two numbers,
 * writes "LOOK(a,b)" into the output field and dismisses the dialog.
 */
package com.galretro.dynamicpin;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import mrs.dp.ap.R;

class LookCommandClickListener implements View.OnClickListener {
    final Expression activity;
    final EditText inputField;
    final View rootView;
    final EditText outputField;
    final AlertDialog dialog;

    LookCommandClickListener(Expression activity, EditText inputField, View rootView, EditText outputField, AlertDialog dialog) {
        this.activity = activity;
        this.inputField = inputField;
        this.rootView = rootView;
        this.outputField = outputField;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // A blank field blocks confirmation only while it is shown; the dialog then stays open
        // with an error toast.
        boolean skip = inputField.getText().toString().trim().length() == 0 && inputField.isShown();
        if (skip)
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.error_ftn), Toast.LENGTH_LONG).show();
        else {
            // orderName is the aarange and eerange texts of the arange group, followed by those of
            // the erange group, with no separator.
            String newName = ((AppCompatEditText) rootView.findViewById(R.id.arange).findViewById(R.id.aarange)).getText().toString() + ((AppCompatEditText) rootView.findViewById(R.id.arange).findViewById(R.id.eerange)).getText().toString();
            newName += ((AppCompatEditText) rootView.findViewById(R.id.erange).findViewById(R.id.aarange)).getText().toString() + ((AppCompatEditText) rootView.findViewById(R.id.erange).findViewById(R.id.eerange)).getText().toString();
            // First number: the function position + 1, plus 10 × (index position + 1); e.g.
            // positions 2 and 0 give 3 + 10 = 13.
            int tancan = ((Spinner) rootView.findViewById(R.id.function)).getSelectedItemPosition() + 1;
            int varisai = ((Spinner) rootView.findViewById(R.id.index)).getSelectedItemPosition() + 1;
            tancan += 10 * varisai;
            // Second number: 100 × the offset position, plus the field's integer when the field is
            // shown; e.g. position 1 and "7" give 107. Non-integer text makes parseInt throw here.
            varisai = 100 * ((Spinner) rootView.findViewById(R.id.lookoffset)).getSelectedItemPosition();
            if (inputField.isShown())
                varisai += Integer.parseInt(inputField.getText().toString().trim());
            activity.orderName = newName;
            Toast.makeText(activity.getBaseContext(), activity.orderName, Toast.LENGTH_LONG).show();
            if (!inputField.isShown()) {
                outputField.setText("LOOK(" + tancan + "," + varisai + ")");
            } else
                outputField.setText("LOOK(" + tancan + "," + varisai + ")");
            dialog.dismiss();
        }
    }
}

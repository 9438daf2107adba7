package com.galretro.dynamicpin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import mrs.dp.ap.R;

class PinVerifyClickListener implements View.OnClickListener {
    final EditText pinInput;
    final Matrix owner;

    PinVerifyClickListener(Matrix matrix, EditText text) {
        owner = matrix;
        pinInput = text;
    }

    @Override
    public void onClick(View v) {
        // The owner stops watching this field from here on; nothing in this method adds it back,
        // on either branch.
        pinInput.removeTextChangedListener(owner);
        try {
            String caninput = pinInput.getText().toString();
            // Exact, case-sensitive match against owner.expectedPin; any mismatch, including an
            // empty entry, takes the wrong-PIN path.
            if (caninput.equals(owner.expectedPin)) {
                owner.host.onAnswerAccepted(owner.formulaText);
            } else {
                // Wrong PIN: shake the field and lock it until the host resets it
                Animation shake = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.shake);
                pinInput.startAnimation(shake);
                pinInput.setEnabled(false);
                owner.host.onAnswerRejected(owner.expectedPin, owner.displayText);

            }
        } catch (Exception e) {
            // Any failure in either branch ends up as a toast and is not rethrown.
            Toast.makeText(owner.getActivity().getBaseContext(), "check" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }


}

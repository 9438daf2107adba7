package android.support.v7.a;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the support library's alert dialog: hands each call on to the framework
 * AlertDialog.
 */
public class q {
    final AlertDialog dialog;

    q(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public Button a(int whichButton) {
        return dialog.getButton(whichButton);
    }
}

package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the support library's alert dialog builder: hands each call on to the framework
 * AlertDialog.Builder.
 */
public class r {
    final AlertDialog.Builder builder;

    public r(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    public void a(CharSequence title) {
        builder.setTitle(title);
    }

    public void b(CharSequence message) {
        builder.setMessage(message);
    }

    public void a(Drawable icon) {
        builder.setIcon(icon);
    }

    public void b(View view) {
        builder.setView(view);
    }

    public void a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    public void b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    public void a(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
    }

    public q b() {
        return new q(builder.create());
    }

    public q c() {
        return new q(builder.show());
    }
}

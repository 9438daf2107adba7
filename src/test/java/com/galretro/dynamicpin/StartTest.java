/*
 * Starts the launcher activity found through the PackageManager, as a home screen would, checks
 * that it is Thervu and that it at once starts Expression, and renders its window to
 * target/start.png at 480 by 800. A second test checks the two texts Startup shows.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import mrs.dp.ap.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a phone's launcher does: the MAIN/LAUNCHER activity found through the
 * PackageManager. With no formula saved it opens Expression. Saves the screen to target/start.png.
 * Also the startup screen.
 */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensExpressionWithoutFormula() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("mrs.dp.ap");
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Throws if no activity answers the launcher intent.
        String name = found.get(0).activityInfo.name;
        // The class is loaded by the resolved name, so the test follows the launcher entry;
        // setup() runs create, start and resume.
        Activity shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // Null if nothing was started, which makes the next line throw.
        Intent next = shadowOf(shown).getNextStartedActivity();
        System.out.println("Shows " + name + ", opens " + next.getComponent().getClassName());
        assertEquals(Thervu.class.getName(), name);
        assertEquals(Expression.class.getName(), next.getComponent().getClassName());

        View screen = shown.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The decor view has no size until it is measured and laid out; EXACTLY pins it to the
        // bitmap's size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it fails if the target folder
        // is missing.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startupShowsTitleAndPunchLine() {
        Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) startup.findViewById(R.id.apptit)).getText().toString());
        assertEquals(app.getString(R.string.punch), ((TextView) startup.findViewById(R.id.punch)).getText().toString());
    }
}

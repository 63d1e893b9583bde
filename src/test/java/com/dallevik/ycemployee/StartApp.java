/*
 * Drives the app from the manifest's launcher activity through the screens it starts, on top of
 * AppTest's setup (stub server, cleared statics, granted permissions). Each screen is built, given
 * time for its replies and delayed posts, acted on if it is the guide or the sign-in screen, and
 * then left for the intent it started, which becomes the next screen. After the walk, the last
 * screen's window is drawn into a bitmap and saved as a PNG named after its class.
 */
package com.dallevik.ycemployee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.dallevik.ycemployee.activity.GuideActivity;
import com.dallevik.ycemployee.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: the replacement server, the app pointed at it, the manifest's launcher activity, and
 * the app's own routing followed as a user would (the guide's button; the sign-in screen with
 * -Daccount and -Dpassword). Prints the screens passed and writes a PNG of the last one to
 * target/screens/. Run: mvn -q test -Dtest=StartApp -Daccount=zhangjg -Dpassword=123456
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // With no account property the sign-in screen is left untouched, so the walk goes on past
        // it only if that screen starts another one by itself.
        String account = System.getProperty("account");
        String password = System.getProperty("password");
        Context app = RuntimeEnvironment.getApplication();
        // The query is limited to this package; get(0) takes the first launcher match and throws
        // if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent intent = new Intent().setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        Activity screen = null;
        // Stops when nothing was started, when the started intent names no component (an implicit
        // intent to another app), or after 10 screens, which bounds a pair of screens that keep
        // starting each other.
        for (int step = 0; intent != null && intent.getComponent() != null && step < 10; step++) {
            // asSubclass throws ClassCastException if the component is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + screen.getTitle());
            // The first settle answers the requests made while the screen was created.
            settle();
            // Advancing the main looper's clock runs posts delayed by up to 10 seconds, such as
            // timed redirects. The second settle then answers whatever requests those posts made.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            settle();
            if (screen instanceof GuideActivity) {
                click(screen, R.id.txt_enter);
            } else if (screen instanceof LoginActivity && account != null) {
                ((EditText) screen.findViewById(R.id.edit_account)).setText(account);
                ((EditText) screen.findViewById(R.id.edit_password)).setText(password == null ? "" : password);
                click(screen, R.id.txt_login);
            }
            // next() takes the started intent off the shadow's queue, so the same intent is never
            // followed twice.
            intent = next(screen);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        View decor = screen.getWindow().getDecorView();
        // The decor view's size comes from Robolectric's layout pass; createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // One file per screen class, so a later run overwrites it.
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached: " + screen.getClass().getSimpleName() + ", picture: " + png.getPath());
    }
}

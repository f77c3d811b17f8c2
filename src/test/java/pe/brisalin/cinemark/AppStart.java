/*
 * Opens the launcher activity, waits for its data, prints the visible texts and saves a picture of
 * the whole window.
 */
package pe.brisalin.cinemark;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;

/**
 * The app's start (README): the launcher activity under Robolectric against the stand-in server.
 * Prints the screen's visible texts and writes target/start.png. Run with `mvn test -Dtest=AppStart`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    Activity activity = Robolectric.buildActivity(ChooseFavTheaterActivity.class).setup().get();
    // More than three visible texts means the data from the server has arrived; Idle.until fails
    // after ten seconds otherwise.
    Idle.until(() -> Idle.texts(activity).size() > 3);
    System.out.println("== Screen: " + activity.getClass().getSimpleName());
    for (String text : Idle.texts(activity)) System.out.println(text);
    View decor = activity.getWindow().getDecorView();
    // Width and height are at least 1 because createBitmap rejects a zero size, which a window not
    // yet laid out has.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("== Picture: " + png.getAbsolutePath());
  }
}

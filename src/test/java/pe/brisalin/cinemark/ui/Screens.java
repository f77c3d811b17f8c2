package pe.brisalin.cinemark.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import pe.brisalin.cinemark.Idle;

/** Helpers for the account screens' tests: what the screen and its dialogs show, where it went next. */
final class Screens {
  private Screens() {}

  static Bundle extras(Object... kv) {
    Bundle b = new Bundle();
    for (int i = 0; i < kv.length; i += 2) {
      if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
      else b.putString((String) kv[i], (String) kv[i + 1]);
    }
    return b;
  }

  static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    Idle.until(() -> true);
  }

  /** Waits until the screen started another one, checks which, and returns its intent. */
  static Intent waitNext(Activity a, Class<? extends Activity> expected) {
    Intent[] next = new Intent[1];
    // Intents with no component (the location permission request) are passed over.
    Idle.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
    assertEquals(expected.getName(), next[0].getComponent().getClassName());
    return next[0];
  }

  /** Waits until the recycler shows rows, then clicks the row at the position. */
  static void clickRow(Activity a, int recyclerId, int position) {
    RecyclerView list = a.findViewById(recyclerId);
    Idle.until(() -> {
      list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 1080, 1920);
      return list.getChildCount() > position;
    });
    list.getChildAt(position).performClick();
    Idle.until(() -> true);
  }

  /** Texts of the dialogs the screen shows. */
  static List<String> dialogTexts(FragmentActivity a) {
    List<String> texts = new ArrayList<>();
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
          && ((DialogFragment) f).getDialog().isShowing()) {
        collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
      }
    }
    return texts;
  }

  static void waitDialog(FragmentActivity a, String text) {
    Idle.until(() -> dialogTexts(a).contains(text));
  }

  /** The view with the id in the dialog showing it. */
  static View inDialog(FragmentActivity a, int id) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
          && ((DialogFragment) f).getDialog().isShowing()) {
        View v = ((DialogFragment) f).getDialog().findViewById(id);
        if (v != null) return v;
      }
    }
    throw new AssertionError("no dialog shows view " + id);
  }

  static void clickInDialog(FragmentActivity a, int id) {
    inDialog(a, id).performClick();
    Idle.until(() -> true);
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}

/*
 * Replays user steps from standard input, one a line, on the hosted activity until end of input or
 * a "quit" line. A step can type into the field, press either button, press the keyboard's Done,
 * tap the caliper at an x, or save a PNG of the window to a path. After each step the main looper
 * runs, and any dialog that is showing is printed as "Title: message" and closed with its neutral
 * button. NATIVE graphics mode lets the screen step paint real pixels.
 */
package org.bratavan.vernier;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: Robolectric hosts VernierCaliperActivity, and the user's steps come from
 * standard input, one a line (see the README). Run by mvn -q test-compile exec:exec.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VernierCaliperHost {

	@Test
	public void run() throws Exception {
		VernierCaliperActivity activity = Robolectric.buildActivity(VernierCaliperActivity.class).setup().get();
		EditText field = activity.findViewById(R.id.txtLength);
		View caliper = activity.findViewById(R.id.vernierView1);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			// The limit of 2 keeps spaces in the argument, so "type 1 cm" sets the text "1 cm".
			String[] step = line.trim().split(" ", 2);
			String arg = step.length > 1 ? step[1] : "";
			switch (step[0]) {
			// A blank line trims to "", so nothing happens but the dialog check below still runs.
			case "":
				break;
			case "type":
				field.setText(arg);
				break;
			case "check":
				activity.findViewById(R.id.btnGuess).performClick();
				break;
			case "enter":
				field.onEditorAction(EditorInfo.IME_ACTION_DONE);
				break;
			case "teach":
				activity.findViewById(R.id.btnTeach).performClick();
				break;
			case "drag":
				long now = SystemClock.uptimeMillis();
				// A non-numeric argument throws NumberFormatException, which ends the run.
				float x = Float.parseFloat(arg), y = caliper.getHeight() / 2F;
				// A down and an up at the same x and time make a tap that moves the vernier once.
				caliper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				caliper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
				break;
			case "screen":
				// Idling first runs any pending posted work, so the saved image shows the current
				// state.
				shadowOf(Looper.getMainLooper()).idle();
				View window = activity.getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
				window.draw(new Canvas(bitmap));
				// try-with-resources closes the file even if compressing fails.
				try (FileOutputStream out = new FileOutputStream(arg)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("Saved " + arg);
				break;
			default:
				System.out.println("Unknown step: " + step[0]);
			}
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The isShowing check keeps a dialog that was already closed from being printed again.
			if (dialog != null && dialog.isShowing()) {
				System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			}
		}
	}
}

/*
 * Robolectric tests that drive VernierCaliperActivity through its text field, its two buttons and
 * touch events on the caliper view, then check what the view draws by rendering it onto a
 * recording Canvas instead of pixels. Before each test open() sets up a fresh activity and looks
 * up its views. check() and dialog() type an answer, press the button, read the newest AlertDialog
 * as "Title: message" and close it with its neutral button. Drawing reads drawRect as the object,
 * the first two drawLines calls as the main and vernier marks, and each drawLine's start x as an
 * arrow.
 */
package org.bratavan.vernier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VernierCaliperActivityTest {

	/** Records what VernierView draws: the object, the marks (main, then vernier), texts and arrows. */
	static class Drawing extends Canvas {
		final List<float[]> marks = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		final List<Float> arrows = new ArrayList<>();
		float objectLeft, objectRight;

		/**
		 * Only the last rectangle's left and right are kept, so the object must be the last
		 * rectangle the view draws.
		 */
		@Override public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			objectLeft = left;
			objectRight = right;
		}
		@Override public void drawLines(float[] points, Paint paint) { marks.add(points.clone()); }
		@Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
		@Override public void drawLine(float x1, float y1, float x2, float y2, Paint paint) { arrows.add(x1); }

		/**
		 * Each drawLines array holds four floats per line, so index 4 * i is mark i's x. At 20 px
		 * per mm one hundredth of a cm is 2 px: a 246 px object gives 123, shown as 1.23. The cast
		 * applies to length() before the integer division.
		 */
		float mainMark(int i) { return marks.get(0)[4 * i]; }
		float vernierMark(int i) { return marks.get(1)[4 * i]; }
		/** The vernier zero's offset from the main zero, in px. */
		float reading() { return vernierMark(0) - mainMark(0); }
		/** The object's length in px. */
		float length() { return objectRight - objectLeft; }
		/** The object's length in hundredths of a cm, at 20 px per mm. */
		int hundredths() { return (int) length() / 2; }
		/** After a reset the vernier rests at the scale's end, past any object. */
		boolean vernierAtEnd() { return reading() > length(); }
	}

	VernierCaliperActivity activity;
	EditText field;
	Button guess, teach;
	VernierView caliper;

	@Before
	public void open() {
		// setup() takes the activity through create, start, resume and visible before the views
		// are looked up.
		activity = Robolectric.buildActivity(VernierCaliperActivity.class).setup().get();
		field = activity.findViewById(R.id.txtLength);
		guess = activity.findViewById(R.id.btnGuess);
		teach = activity.findViewById(R.id.btnTeach);
		caliper = activity.findViewById(R.id.vernierView1);
	}

	/**
	 * A new Drawing for each call, so its lists hold only the current frame.
	 */
	Drawing draw() {
		Drawing drawing = new Drawing();
		caliper.draw(drawing);
		return drawing;
	}

	void touch(int action, float x) {
		// The touch lands halfway down the view, with both down time and event time 0.
		caliper.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, caliper.getHeight() / 2F, 0));
	}

	/**
	 * For example, 123 gives "1.23" and 5 gives "0.05".
	 */
	static String cm(int hundredths) {
		return String.format("%d.%02d", hundredths / 100, hundredths % 100);
	}

	String check(String text) {
		field.setText(text);
		guess.performClick();
		return dialog();
	}

	/** The latest dialog as "Title: message", closed with its OK. */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
		// The neutral button stands in for the user's OK, so the next step starts with no dialog
		// open.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return shown;
	}

	@Test
	public void opensInLandscapeWithAnObjectThatFitsTheScale() throws Exception {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		assertEquals("", field.getText().toString());
		assertEquals("Check My Answer", guess.getText().toString());
		assertEquals("Teach Me", teach.getText().toString());
		// reset() runs 50 times to sample many objects. Touching at x 0 puts the vernier against
		// the object, and its tenth mark must not pass the main scale's last mark.
		for (int i = 0; i < 50; i++) {
			caliper.reset();
			touch(MotionEvent.ACTION_DOWN, 0); // the vernier against the object
			Drawing drawing = draw();
			assertEquals("0", drawing.texts.get(0));
			assertTrue(drawing.length() >= 0);
			// A zero tolerance means each length must be an even whole number of px.
			assertEquals(drawing.length(), 2 * drawing.hundredths(), 0);
			int lastMain = drawing.marks.get(0).length / 4 - 1;
			assertTrue(drawing.vernierMark(10) <= drawing.mainMark(lastMain));
		}
	}

	@Test
	public void checkingCountsOnlyAnswersAndKeepsAWrongOne() {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		touch(MotionEvent.ACTION_DOWN, 0);
		int answer = draw().hundredths();
		// Empty and whitespace-only entries get a prompt and are not counted. "abc" counts as a
		// wrong attempt and stays in the field.
		assertEquals("Check My Answer: Please enter an answer.", check(""));
		assertEquals("Check My Answer: Please enter an answer.", check(" \t "));
		assertEquals("Check My Answer: Nope! Please try again.\nScore: 0 out of 1 attempt (0%)", check("abc"));
		assertEquals("abc", field.getText().toString());
		// The keyboard is shown first, so its hiding after a right answer can be checked.
		keyboard.showSoftInput(field, 0);
		assertEquals("Check My Answer: That's Right!\nScore: 1 out of 2 attempts (50%)", check(cm(answer)));
		assertEquals("", field.getText().toString());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		Drawing next = draw();
		assertTrue("a new object, the vernier back at the end", next.vernierAtEnd());
		answer = next.hundredths();
		// Two of three is 66.7%, shown as 67, so the percentage is rounded, not truncated.
		assertEquals("Check My Answer: That's Right!\nScore: 2 out of 3 attempts (67%)", check(cm(answer)));
		answer = draw().hundredths();
		// One hundredth too many is wrong, and the wrong answer is left for editing.
		assertEquals("Check My Answer: Nope! Please try again.\nScore: 2 out of 4 attempts (50%)", check(cm(answer + 1)));
		assertEquals(cm(answer + 1), field.getText().toString());
	}

	@Test
	public void keyboardDoneTakesTheButtonsPath() {
		// Done on an empty field must give the same prompt as the button.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Check My Answer: Please enter an answer.", dialog());
		field.setText(cm(draw().hundredths()));
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Check My Answer: That's Right!\nScore: 1 out of 1 attempt (100%)", dialog());
	}

	@Test
	public void teachModeShowsTheReadingsAndOkCountsAnAttempt() {
		field.setText("1");
		teach.performClick();
		assertFalse(field.isEnabled());
		assertFalse(guess.isEnabled());
		assertEquals("OK", teach.getText().toString());
		Drawing drawing = draw();
		// For answer 123: main is 12, read as 1.2 cm, and vernier is 3, read as 0.03 cm.
		int answer = drawing.hundredths(), main = answer / 10, vernier = answer % 10;
		// In teach mode the vernier moves to the answer, 2 px per hundredth.
		assertEquals(2 * answer, drawing.reading(), 0);
		assertTrue(drawing.texts.contains("Main Scale Reading = " + main / 10 + "." + main % 10 + " cm"));
		assertTrue(drawing.texts.contains("Vernier Scale Reading = 0.0" + vernier + " cm"));
		assertTrue(drawing.texts.contains("Length of Object = " + cm(answer) + " cm"));
		assertEquals(drawing.mainMark(main), drawing.arrows.get(0), 0);
		// The two arrows end at the aligned marks. With a reading of 2a px, main marks 20 px apart
		// and vernier mark r meeting main mark a / 10 + r, vernier marks are 18 px apart.
		assertEquals(drawing.vernierMark(vernier), drawing.arrows.get(3), 0);
		assertEquals(drawing.mainMark(main + vernier), drawing.arrows.get(3), 0);

		// The same button, now labelled OK, counts an attempt with no point, then restores the
		// inputs and clears the field.
		teach.performClick();
		assertEquals("Teach Me: Score: 0 out of 1 attempt (0%)", dialog());
		assertTrue(field.isEnabled());
		assertTrue(guess.isEnabled());
		assertEquals("", field.getText().toString());
		assertEquals("Teach Me", teach.getText().toString());
		assertTrue("a new object, the vernier back at the end", draw().vernierAtEnd());
	}

	@Test
	public void vernierSlidesBetweenTheObjectAndTheScalesEndOn2PxSteps() {
		Drawing drawing = draw();
		// The length comes from the first frame; later touches move only the vernier.
		float length = drawing.length();
		touch(MotionEvent.ACTION_DOWN, 0);
		assertEquals(length, draw().reading(), 0);
		// The vernier's centre is 90 px right of its zero; a touch 3 px past contact stops 2 px past it.
		touch(MotionEvent.ACTION_MOVE, drawing.mainMark(0) + 90 + length + 3);
		assertEquals(length + 2, draw().reading(), 0);
		touch(MotionEvent.ACTION_MOVE, caliper.getWidth() + 100);
		// The vernier reaches 90 + h/20 px right of its centre; the main scale ends h/20 px from the edge.
		Drawing end = draw();
		// The vernier's right edge: zero, plus 90 px to its centre, plus its right half.
		float right = end.vernierMark(0) + 90 + 90 + caliper.getHeight() / 20;
		float scaleEnd = caliper.getWidth() - caliper.getHeight() / 20;
		// The edge stops on the last 2 px step that still fits inside the main scale.
		assertTrue(right <= scaleEnd && right > scaleEnd - 2);
		assertEquals(0, end.reading() % 2, 0);
	}
}

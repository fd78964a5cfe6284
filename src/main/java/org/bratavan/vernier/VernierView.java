package org.bratavan.vernier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The object length mAnswer is in pixels, with fixed spacings of 20 px per main mark (1 mm) and 18
 * px per vernier mark. Outline shapes are in scale units and follow the view height instead.
 */
public class VernierView extends View implements View.OnTouchListener {

	final float SCALE_CONSTANT = 2F; // View height in scale units.
	/**
	 * Pixel step for answers and vernier positions: 2 px is 0.1 mm, or 0.01 cm, which is the gap
	 * between a 20 px main mark and an 18 px vernier mark.
	 */
	final int DELTA_CONSTANT = 2; // Difference between Main Scale Interval (1.0 mm) and Vernier Scale Interval (0.9 mm).
	
	// Define drawing object sizes in SCALE_CONSTANT coordinate system.
	final float MARGIN = 0.1F;
	final float MAIN_HEIGHT = 0.4F;
	final float MAIN_INNER_BASE_HEIGHT = 0.1F;
	final float MAIN_INNER_JAW_WIDTH = 0.1F;
	final float MAIN_INNER_JAW_HEIGHT = 0.2F;
	final float MAIN_OUTER_JAW_WIDTH_TOP = 0.3F;
	final float MAIN_OUTER_JAW_WIDTH_BOTTOM = 0.1F;
	final float MAIN_OUTER_JAW_HEIGHT = 0.6F;
	final float MAIN_LINE_TALL = 0.15F;
	final float MAIN_LINE_SHORT = 0.1F;
	final float VERNIER_LIP = 0.05F;
	final float VERNIER_HEIGHT = 0.2F;
	final float VERNIER_INNER_BASE_HEIGHT = 0.1F;
	final float VERNIER_INNER_JAW_WIDTH = 0.1F;
	final float VERNIER_INNER_JAW_HEIGHT = 0.2F;
	final float VERNIER_OUTER_JAW_WIDTH_TOP = 0.2F;
	final float VERNIER_OUTER_JAW_WIDTH_BOTTOM = 0.1F;
	final float VERNIER_OUTER_JAW_HEIGHT = 0.4F;
	final float VERNIER_LINE_TALL = 0.15F;
	final float VERNIER_LINE_SHORT = 0.1F;
	
	private Path mMainScalePath;
	private Paint mMainScalePaint;
	private Paint mMainScaleLinesPaint;
	private float[] mMainScaleLines;
	private Path mVernierScalePath;
	private Paint mVernierScalePaint;
	private Paint mVernierScaleLinesPaint;
	private float[] mVernierScaleLines;
	private Paint mObjectPaint;
	
	private int mAnswer;
	private int mTouchX;
	private boolean mTeachMode;
	
	/**
	 * The view height spans SCALE_CONSTANT units, so with a height of 400, 0.1 units is 20 px.
	 * scaleToPixel truncates toward zero.
	 */
	private float pixelToScale(int pixel) {
		return ((float) pixel / getHeight()) * SCALE_CONSTANT;
	}
	
	private int scaleToPixel(float scale) {
		return (int) ((scale / SCALE_CONSTANT) * getHeight());
	}
	
	/**
	 * MAX leaves room to the right of the object for the whole vernier and its inner jaw. The
	 * result lies in [0, MAX) and is snapped down to an even pixel count.
	 */
	private int randomAnswer() {
		final int OBJECT_0 = scaleToPixel(MARGIN + MAIN_OUTER_JAW_WIDTH_TOP);
		final int HALF_VERNIER_WHOLE = scaleToPixel(VERNIER_OUTER_JAW_WIDTH_BOTTOM) + 90;
		final int MAX = getWidth() - OBJECT_0 - HALF_VERNIER_WHOLE * 2 - scaleToPixel(VERNIER_INNER_JAW_HEIGHT);

		return snapLength((int) (Math.random() * MAX));
	}
	
	/**
	 * Truncates toward zero to a multiple of DELTA_CONSTANT, so 7 gives 6 and -3 gives -2.
	 */
	private int snapLength(int length) {
		return (length / DELTA_CONSTANT) * DELTA_CONSTANT;
	}
	
	private void initDrawingObjects() {
		// Constants needed to draw various features.
		final int OBJECT_0 = scaleToPixel(MARGIN + MAIN_OUTER_JAW_WIDTH_TOP);
		// The main zero sits MAIN_INNER_BASE_HEIGHT to the right of the jaw face at OBJECT_0.
		// onDraw puts the vernier zero VERNIER_OUTER_JAW_WIDTH_BOTTOM from its own jaw. These two
		// offsets must stay equal, or the reading at contact will not equal mAnswer.
		final int MAIN_0 = OBJECT_0 + scaleToPixel(MAIN_INNER_BASE_HEIGHT);
		final float scaleWidth = pixelToScale(getWidth());
		
		// Pre-compute vector objects for the main scale.
		mMainScalePaint = new Paint();
		mMainScalePaint.setShader(new LinearGradient(
				0f, 0f, scaleWidth, scaleWidth, // Line on which to draw gradient.
				Color.LTGRAY, Color.DKGRAY, // Colors at the end of the line.
				Shader.TileMode.CLAMP)); // Colors repeated MIRROR, REPEAT or CLAMP.
		// The outline is in scale units, and onDraw scales the canvas before drawing it.
		mMainScalePath = new Path();
		mMainScalePath.moveTo( // Bottom of the main scale at the outer jaw.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT);
		mMainScalePath.lineTo( // Down the inner face of the outer jaw.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT + MAIN_OUTER_JAW_HEIGHT);
		mMainScalePath.lineTo( // Tip of the outer jaw.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP - MAIN_OUTER_JAW_WIDTH_BOTTOM,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT + MAIN_OUTER_JAW_HEIGHT);
		mMainScalePath.lineTo( // Back of the outer jaw.
				MARGIN,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT);
		mMainScalePath.lineTo( // Up the back to the base of the inner jaw.
				MARGIN,
				MARGIN + MAIN_INNER_JAW_HEIGHT);
		mMainScalePath.lineTo(
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP,
				MARGIN + MAIN_INNER_JAW_HEIGHT);
		mMainScalePath.lineTo( // Tip of the inner jaw.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP,
				MARGIN);
		mMainScalePath.lineTo( // Slanted face of the inner jaw.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP + MAIN_INNER_JAW_WIDTH,
				MARGIN + MAIN_INNER_JAW_HEIGHT);
		mMainScalePath.lineTo( // Top left of the main scale.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP + MAIN_INNER_JAW_WIDTH,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT);
		mMainScalePath.lineTo( // Top right of the main scale.
				scaleWidth - MARGIN,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT);
		mMainScalePath.lineTo( // Bottom right of the main scale.
				scaleWidth - MARGIN,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT);
		mMainScalePath.lineTo( // Back to the start.
				MARGIN + MAIN_OUTER_JAW_WIDTH_TOP,
				MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT);
		
		// Pre-compute vector objects for the main scale markings and labels.
		mMainScaleLinesPaint = new Paint();
		mMainScaleLinesPaint.setColor(Color.WHITE);
		mMainScaleLinesPaint.setTextAlign(Paint.Align.CENTER);
		mMainScaleLinesPaint.setTextSize(scaleToPixel(MAIN_INNER_BASE_HEIGHT));
		mMainScaleLinesPaint.setStrokeWidth(2F);
		
		final int mainScaleLinesBottomY = scaleToPixel(MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT);
		// One mark every 2 * 10 pixels (1 mm), with a tall mark every 5 mm.
		final int numOfLines = scaleToPixel(scaleWidth - MAIN_OUTER_JAW_WIDTH_TOP - MAIN_OUTER_JAW_WIDTH_TOP) / DELTA_CONSTANT / 10;
		mMainScaleLines = new float[numOfLines * 4];
		for (int i = 0; i < numOfLines * 4; i += 4) {
			mMainScaleLines[i] = (i / 4) * DELTA_CONSTANT * 10 + MAIN_0;
			mMainScaleLines[i+1] = mainScaleLinesBottomY;
			mMainScaleLines[i+2] = mMainScaleLines[i];
			mMainScaleLines[i+3] = mainScaleLinesBottomY - scaleToPixel(MAIN_LINE_SHORT);
			// i advances by 4 per mark, so i % 20 == 0 picks every fifth mark.
			if (i % 20 == 0) {
				mMainScaleLines[i+3] = mainScaleLinesBottomY  - scaleToPixel(MAIN_LINE_TALL);
			}
		}
		
		// Pre-compute vector objects for the vernier scale.
		mVernierScalePaint = new Paint();
		mVernierScalePaint.setShader(new LinearGradient(
				0f, 0f, scaleWidth, scaleWidth, // Line on which to draw gradient.
				Color.BLUE, Color.rgb(0, 0, 64), // Colors at the end of the line.
				Shader.TileMode.CLAMP)); // Colors repeated MIRROR, REPEAT or CLAMP.
		
		// Pre-compute vector object for the vernier scale markings and labels.
		mVernierScaleLinesPaint = new Paint();
		mVernierScaleLinesPaint.setColor(Color.WHITE);
		mVernierScaleLinesPaint.setTextAlign(Paint.Align.CENTER);
		mVernierScaleLinesPaint.setTextSize(scaleToPixel(VERNIER_LIP));
		mVernierScaleLinesPaint.setStrokeWidth(2F);
		
		// Pre-compute vector object for the object to be measured.
		mObjectPaint = new Paint();
		mObjectPaint.setShader(new LinearGradient(
				0f, 0f, scaleWidth, scaleWidth, // Line on which to draw gradient.
				Color.RED, Color.rgb(128, 0, 0), // Colors at the end of the line.
				Shader.TileMode.CLAMP)); // Colors repeated MIRROR, REPEAT or CLAMP.
		mObjectPaint.setStrokeWidth(4F);
		mObjectPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	public VernierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
	}
	
	/**
	 * The answer is in centimetres and is converted to hundredths of a cm. Unparseable text leaves
	 * v at -1, which no answer from a positive range can match.
	 */
	public boolean checkAnswer(String answer) {
		int v = -1;
		try {
			v = Math.round(Float.parseFloat(answer) * 100);
		} catch (NumberFormatException ex) { }
		// mAnswer / 2 is the length in hundredths of a cm. For example, 246 px is 123, which
		// matches an input of "1.23".
		return v == mAnswer / DELTA_CONSTANT;
	}

	public void reset() {
		mAnswer = randomAnswer();
		// Starts near the right end. onDraw clamps this value into range on every draw.
		mTouchX = getWidth() - 18 - scaleToPixel(MAIN_OUTER_JAW_WIDTH_TOP);
		invalidate(); // Forces onDraw() to refresh.
	}
	
	public void setTeachMode(boolean value) {
		mTeachMode = value;
		invalidate(); // Forces onDraw() to refresh.
	}

	@Override // Called once the size is known, unlike onDraw().
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset(); // Initialise the answer (ask the question), and then...
		initDrawingObjects(); // calculate now that the size of View is known.
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Constants needed to draw various features.
		final int OBJECT_0 = scaleToPixel(MARGIN + MAIN_OUTER_JAW_WIDTH_TOP);
		final int MAIN_0 = OBJECT_0 + scaleToPixel(MAIN_INNER_BASE_HEIGHT);
		final int MAIN_MAX = getWidth() - scaleToPixel(MAIN_OUTER_JAW_WIDTH_BOTTOM);
		final int HALF_VERNIER_WHOLE = scaleToPixel(VERNIER_OUTER_JAW_WIDTH_BOTTOM) + 90;
	    
	    // Keep the vernier between the end of the object and the end of the main scale.
	    if (mTouchX < mAnswer + OBJECT_0 + HALF_VERNIER_WHOLE)
	        mTouchX = mAnswer + OBJECT_0 + HALF_VERNIER_WHOLE;
	    if (mTouchX > MAIN_MAX - HALF_VERNIER_WHOLE)
	        mTouchX = MAIN_MAX - HALF_VERNIER_WHOLE;
	    // Overrides the clamps and places the vernier jaw exactly against the end of the object.
	    if (mTeachMode)
	    	mTouchX = mAnswer + OBJECT_0 + HALF_VERNIER_WHOLE;
	    
	    // Keeps VERNIER_0 - MAIN_0 even, so the vernier only stops at 0.1 mm steps. At contact
	    // that offset equals mAnswer, which is already even, so snapping never pulls the jaw into
	    // the object. The snapped value is stored, so later draws start from it.
	    mTouchX = MAIN_0 + 90 + snapLength(mTouchX - MAIN_0 - 90);
	    final int VERNIER_0 = mTouchX - 90;
	    
		// Draw the main scale.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    // The paths are in scale units and need this scale. The marks and text are in pixels and
	    // are drawn after restore.
	    canvas.scale(getHeight() / SCALE_CONSTANT, getHeight() / SCALE_CONSTANT);
		canvas.drawPath(mMainScalePath, mMainScalePaint);
		canvas.restore();
		canvas.drawLines(mMainScaleLines, mMainScaleLinesPaint);
		int mainScaleLabelsY = scaleToPixel(MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT / 2);
		// One label per ten marks, every 200 px (1 cm). For example, 45 marks give 180 floats and
		// labels 0 to 4.
		int numOfLabels = mMainScaleLines.length / 40 + 1;
		for (int i = 0; i < numOfLabels; i++) {
			canvas.drawText(String.valueOf(i),
					i * 100 * DELTA_CONSTANT + MAIN_0, // x: 200 pixels per centimetre
					mainScaleLabelsY, // y
					mMainScaleLinesPaint);
		}
		
		// Draw the vernier scale.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    canvas.scale(getHeight() / SCALE_CONSTANT, getHeight() / SCALE_CONSTANT);
	    float centreX = pixelToScale(mTouchX);
	    float centreY = MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT;
	    float vernierWidth = pixelToScale(HALF_VERNIER_WHOLE);
	    // This path is rebuilt on every draw because it follows mTouchX.
	    mVernierScalePath = new Path();
	    mVernierScalePath.moveTo(
	    		centreX - vernierWidth + VERNIER_OUTER_JAW_WIDTH_TOP, // x
	    		VERNIER_HEIGHT + centreY); // y
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth + VERNIER_OUTER_JAW_WIDTH_BOTTOM,
	    		VERNIER_HEIGHT + centreY + VERNIER_OUTER_JAW_HEIGHT);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth,
	    		VERNIER_HEIGHT + centreY + VERNIER_OUTER_JAW_HEIGHT);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth,
	    		centreY - VERNIER_LIP);
	    mVernierScalePath.lineTo(
	    		centreX + vernierWidth,
	    		centreY - VERNIER_LIP);
	    mVernierScalePath.lineTo(
	    		centreX + vernierWidth,
	    		VERNIER_HEIGHT + centreY);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth + VERNIER_OUTER_JAW_WIDTH_TOP,
	    		VERNIER_HEIGHT + centreY);
	    mVernierScalePath.moveTo( // Note: new polygon!
	    		centreX - vernierWidth,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth,
	    		MARGIN);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth - VERNIER_INNER_JAW_WIDTH,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT); // y
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth - VERNIER_INNER_JAW_WIDTH,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT + VERNIER_INNER_BASE_HEIGHT);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT + VERNIER_INNER_BASE_HEIGHT);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT + VERNIER_INNER_BASE_HEIGHT + VERNIER_LIP);
	    mVernierScalePath.lineTo(
	    		centreX + vernierWidth,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT + VERNIER_INNER_BASE_HEIGHT + VERNIER_LIP);
	    mVernierScalePath.lineTo(
	    		centreX + vernierWidth,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT);
	    mVernierScalePath.lineTo(
	    		centreX - vernierWidth,
	    		MARGIN + VERNIER_INNER_JAW_HEIGHT);
	    canvas.drawPath(mVernierScalePath, mVernierScalePaint);
		canvas.restore();
		
		int vernierScaleLabelsY = scaleToPixel(centreY - VERNIER_LIP);
		// Eleven marks, 2 * 9 pixels (0.9 mm) apart, with a tall mark every fifth.
		mVernierScaleLines = new float[11 * 4];
		// Vernier mark k is at VERNIER_0 + 18k, and marks 0, 5 and 10 are tall.
		for (int i = 0; i < 11 * 4; i += 4) {
			mVernierScaleLines[i] = (i / 4) * DELTA_CONSTANT * 9 + VERNIER_0;
			mVernierScaleLines[i+1] = vernierScaleLabelsY;
			mVernierScaleLines[i+2] = mVernierScaleLines[i];
			mVernierScaleLines[i+3] = vernierScaleLabelsY + scaleToPixel(VERNIER_LINE_SHORT);
			if (i % 20 == 0) {
				mVernierScaleLines[i+3] = vernierScaleLabelsY  + scaleToPixel(VERNIER_LINE_TALL);
			}
		}

		// Draw a label for the 0, 5 and 10 only.
		canvas.drawText("0", 
				VERNIER_0, // x
				vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT), // y
				mVernierScaleLinesPaint);
		canvas.drawText("5", 
				VERNIER_0 + 90, // x
				vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT), // y
				mVernierScaleLinesPaint);
		canvas.drawText("10", 
				VERNIER_0 + 180, // x
				vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT), // y
				mVernierScaleLinesPaint);
	
		canvas.drawLines(mVernierScaleLines, mVernierScaleLinesPaint);
		
		// Draw the object to be measured, held between the outer jaws.
		int objectTopY = scaleToPixel(MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT
				+ MARGIN);
		int objectBottomY = scaleToPixel(MARGIN + MAIN_INNER_JAW_HEIGHT + MAIN_INNER_BASE_HEIGHT + MAIN_HEIGHT
				+ MAIN_OUTER_JAW_HEIGHT - MARGIN);
		canvas.drawRect(OBJECT_0, objectTopY, 
				mAnswer + OBJECT_0, objectBottomY,
				mObjectPaint);

		// Show the measurements in teach mode.
		if (mTeachMode) {
			// ans is in hundredths of a cm. For example, 123 shows a main reading of 1.2, a
			// vernier reading of 0.03 and a length of 1.23.
			int ans = mAnswer / DELTA_CONSTANT;
			canvas.drawText("Main Scale Reading = " + ans / 100 + "." + (ans % 100) / 10 + " cm",
					0.5F * getWidth(), 0.8F * getHeight(), mMainScaleLinesPaint);
			canvas.drawText("Vernier Scale Reading = 0.0" + ans % 10 + " cm", 
					0.5F * getWidth(), 0.85F * getHeight(), mMainScaleLinesPaint);
			canvas.drawText("Length of Object = " + ans / 100 + "." + (ans % 100) / 10 + ans % 10 + " cm",
					0.5F * getWidth(), 0.9F * getHeight(), mMainScaleLinesPaint);

			// Draw a red line at the aligned marks of the main and vernier scales.
			int mainScaleX = MAIN_0 + (ans / 10) * DELTA_CONSTANT * 10;
			canvas.drawLine(mainScaleX, mainScaleLabelsY,
					mainScaleX, mainScaleLabelsY - scaleToPixel(MAIN_HEIGHT),
					mObjectPaint);
			// Draw a red arrow head at the bottom of each line.
			canvas.drawLine(mainScaleX, mainScaleLabelsY,
					mainScaleX - 5, mainScaleLabelsY - 20,
					mObjectPaint);
			canvas.drawLine(mainScaleX, mainScaleLabelsY,
					mainScaleX + 5, mainScaleLabelsY - 20,
					mObjectPaint);
			
			// Vernier mark k = ans % 10 sits at MAIN_0 + 2*ans + 18k, which lands on main mark
			// ans/10 + k. For example, with ans 123, 246 + 54 = 300 px, which is main mark 15.
			int vernierScaleX = MAIN_0 + (ans / 10) * DELTA_CONSTANT * 10 + (ans % 10) * DELTA_CONSTANT * 10;
			canvas.drawLine(vernierScaleX, vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT),
					vernierScaleX, vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT) + scaleToPixel(MAIN_HEIGHT),
					mObjectPaint);
			// Draw a red arrow head at the top of each line.
			canvas.drawLine(vernierScaleX, vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT),
					vernierScaleX - 5, vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT) + 20, 
					mObjectPaint);
			canvas.drawLine(vernierScaleX, vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT),
					vernierScaleX + 5, vernierScaleLabelsY + scaleToPixel(VERNIER_HEIGHT) + 20,
					mObjectPaint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the x position is stored. Clamping and snapping happen in onDraw.
		mTouchX = (int) event.getX();
		invalidate(); // Forces onDraw() to refresh.
		// Consuming the event keeps the move events of the same gesture coming here.
		return true;
	}
}

/*
 * Runs a vernier caliper quiz around the VernierView from the layout. Check My Answer counts an
 * attempt and passes the typed text to the view's checkAnswer. A right answer also counts as
 * correct, resets the view to a new length and clears the field. Teach Me toggles a mode that
 * locks input while the view shows the reading. Leaving that mode counts an attempt with no
 * correct answer and starts a new question.
 */
package org.bratavan.vernier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class VernierCaliperActivity extends Activity {

	VernierView mVernierView;
	Button mGuessButton;
	Button mTeachButton;
	EditText mLengthText;
	
	/**
	 * Counters shared by both button listeners; score() reads them after each attempt has been
	 * counted.
	 */
	int mAttempts = 0;
	int mCorrect = 0;
	boolean mTeach = false;
	
	private String score() {
		StringBuilder buf = new StringBuilder();
		buf.append("Score: ");
		buf.append(mCorrect);
		buf.append(" out of ");
		buf.append(mAttempts);
		buf.append(" attempt");
		buf.append(mAttempts == 1 ? "" : "s"); // pluralize
		buf.append(" (");
		// Float division keeps the fraction, so 3 of 4 gives 0.75 * 100 and prints 75%. mAttempts
		// is always at least 1 here because every caller increments it first.
		buf.append(Math.round((float) mCorrect / mAttempts * 100.0F));
		buf.append("%)");
		return buf.toString();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mLengthText = findViewById(R.id.txtLength);
        mVernierView = findViewById(R.id.vernierView1);
        mGuessButton = findViewById(R.id.btnGuess);
        mTeachButton = findViewById(R.id.btnTeach);
        
        mVernierView.requestFocus();
        
        mGuessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
	            // Blank or whitespace-only input only prompts the user and does not count as an
	            // attempt.
	            if (mLengthText.getText().toString().trim().length() == 0) {
	                new AlertDialog.Builder(VernierCaliperActivity.this)
	                .setMessage("Please enter an answer.")
	                .setTitle("Check My Answer")
	                .setNeutralButton(android.R.string.ok, null)
	                .show();
	                mLengthText.requestFocus();
	            } else {
		            // Counted before the check so the dialog's score includes this try.
		            mAttempts += 1;
		        	if (mVernierView.checkAnswer(mLengthText.getText().toString())) {
		        		mCorrect += 1;
		                new AlertDialog.Builder(VernierCaliperActivity.this)
		                .setMessage("That's Right!\n" + score())
		                .setTitle("Check My Answer")
		                .setNeutralButton(android.R.string.ok, null)
		                .show();
		                // A new length is drawn only after a right answer; a wrong one keeps the
		                // same question to retry.
		                mVernierView.reset();
		                mLengthText.setText("");
		                InputMethodManager imm = (InputMethodManager) 
		                		getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(
		                		mLengthText.getWindowToken(), 0); // Hide keyboard
		        	} else {
		                new AlertDialog.Builder(VernierCaliperActivity.this)
		                .setMessage("Nope! Please try again.\n" + score())
		                .setTitle("Check My Answer")
		                .setNeutralButton(android.R.string.ok, null)
		                .show();
		        	}
	            }
            }
        });
        
        mTeachButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mTeach = !mTeach;
            	// Typing and guessing are disabled while the view displays the answer.
            	mLengthText.setEnabled(!mTeach);
            	mGuessButton.setEnabled(!mTeach);
        		mTeachButton.setText(mTeach ? android.R.string.ok : R.string.btnTeach);
        		mVernierView.setTeachMode(mTeach);
        		if (!mTeach) {
        			// Leaving teach mode counts as a failed attempt, so 2 of 2 (100%) becomes 2 of
        			// 3 (67%).
        			mAttempts += 1;
		            new AlertDialog.Builder(VernierCaliperActivity.this)
		            .setMessage(score())
		            .setTitle("Teach Me")
		            .setNeutralButton(android.R.string.ok, null)
		            .show();
		            mVernierView.reset();
		            mLengthText.setText("");
        		}
            }
        });
      
        mLengthText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	@Override
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        		// Any editor action, such as Done, acts as a guess; returning false leaves the
        		// default handling in place.
        		mGuessButton.performClick();
        		return false;
        	}
		});
    }
}

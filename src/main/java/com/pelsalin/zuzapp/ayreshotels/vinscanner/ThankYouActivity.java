/*
 * Shows the thank-you layout with every text view using the ROCK.TTF asset font and the bottom
 * text made scrollable. Tapping the submit view only finishes this activity, returning to whatever
 * lies beneath it on the back stack. The back key instead finishes it and explicitly starts
 * VINScannerMainActivity.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;

public class ThankYouActivity extends Activity implements View.OnClickListener {
	Typeface typeface;
	TextView tvTitle,tvBottom,tvStr1,tvStr2,tvStr3,tvStr4,tvSubmitVinNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thankyou_screen);
		initComponents();
	}

	public void initComponents(){

		// createFromAsset throws if the font file is not in assets, which would crash onCreate
		// before any view is shown.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/ROCK.TTF");

		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setTypeface(typeface);

		tvBottom=(TextView)findViewById(R.id.tvBottom);
		tvBottom.setTypeface(typeface);
		// A TextView does not scroll its own text without a movement method, so this lets long
		// bottom text be scrolled inside its bounds.
		tvBottom.setMovementMethod(new ScrollingMovementMethod());

		tvStr1=(TextView)findViewById(R.id.tvStr1);
		tvStr1.setTypeface(typeface);

		tvStr2=(TextView)findViewById(R.id.tvStr2);
		tvStr2.setTypeface(typeface);

		tvStr3=(TextView)findViewById(R.id.tvStr3);
		tvStr3.setTypeface(typeface);

		tvStr4=(TextView)findViewById(R.id.tvStr4);
		tvStr4.setTypeface(typeface);

		tvSubmitVinNumber=(TextView)findViewById(R.id.tvSubmitVinNumber);
		tvSubmitVinNumber.setOnClickListener(this);
		tvSubmitVinNumber.setTypeface(typeface);	
	}

	@Override
	public void onClick(View view) {
		// Only the submit view is given this listener, so other clicks never reach here in
		// practice.
		if(view.equals(tvSubmitVinNumber)){
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(ThankYouActivity.this, VINScannerMainActivity.class));
	}
	/**
	 * Returning true consumes the back key here, so the same finish-and-restart runs without
	 * depending on onBackPressed being dispatched.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(ThankYouActivity.this, VINScannerMainActivity.class));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

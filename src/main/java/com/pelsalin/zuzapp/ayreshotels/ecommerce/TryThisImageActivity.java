/*
 * Shows the product bitmap held in Constants.ProductImageBitmap in a gesture-enabled image view
 * and lets a 0–100 seek bar zoom it. onCreate must bind the view before LoadData sets its bitmap,
 * then puts the bar at its midpoint as the zoom baseline. Each progress change goes through
 * scaleImage, which shifts the view's current scale by the distance moved since the last accepted
 * position. It then pushes a fresh translate-plus-scale matrix into the view.
 */
package com.pelsalin.zuzapp.ayreshotels.ecommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.customviews.GestureImageView;

public class TryThisImageActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	SeekBar seekBar;
	/**
	 * Progress value at which a scale was last applied, used as the baseline for the next change;
	 * it only advances when a positive scale is accepted.
	 */
	int lastResizePoint = 0;
	Float lastScale = 1.0f ;
	public static Bitmap originalBitmap;
	private GestureImageView mImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.try_this_activity);
		
		mImage = (GestureImageView) findViewById(R.id.iv_gesture);
		// Must run after mImage is bound, since LoadData writes into it.
		LoadData();
		seekBar = (SeekBar)findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setMax(100);

		// 100 / 2 = 50. Setting it before setProgress means that, if setProgress fires
		// onProgressChanged, the difference is zero and the scale stays as it is.
		lastResizePoint = seekBar.getMax()/2;
		//set initial value
		seekBar.setProgress(lastResizePoint);
		lastScale = 0.5f;
		
		Matrix initialMatrix = new Matrix();
		initialMatrix.postTranslate(mImage.getTranslationX(), mImage.getTranslationY());
		initialMatrix.postScale(0.5f, 0.5f);
		
		mImage.setOnMatrixChangeListener(new GestureImageView.OnChangeMatrixListener() {
			@Override
			public void onChange(GestureImageView ivGesture, Matrix matrix) {
				float[] matrixValues = new float[9]; 
				matrix.getValues(matrixValues);
			}
		});
		
		
	}

	
	@SuppressLint("LongLogTag")
	public void LoadData() {
		
		if(Constants.KEY_GlobalTitle.length() > 0) {
			Log.e("Constants.KEY_GlobalTitle.length()", Constants.KEY_GlobalTitle);
		}

		// The bitmap is filled by eCommerceContentType's LoadImageFromUrl before it starts this
		// activity.
		mImage.setImageBitmap(Constants.ProductImageBitmap);
		
	}
		
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			// A missing drawable or one that is not a BitmapDrawable throws here, and the catch
			// skips scaling for that step.
			Bitmap bitmap = ((BitmapDrawable)mImage.getDrawable()).getBitmap();
			originalBitmap = bitmap;
			scaleImage(mImage,progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

    private void scaleImage(GestureImageView iv, int resizePoint){
    	Matrix matrix = new Matrix();
    	matrix.postTranslate(mImage.getTranslationX(), mImage.getTranslationY());
    	Float scaleFactor=mImage.getCurrentScaleFactor();
    	if(lastResizePoint < resizePoint) {
    		float offsetScale = 0.05f;
    		scaleFactor = scaleFactor + offsetScale;
    	}
    	else if(lastResizePoint > resizePoint) {
    		float offsetScale = 0.05f;
    		scaleFactor = scaleFactor - offsetScale;
    	}
		
		// scale changes by the seekbar movement, one hundredth per step
		Float diff = ((float)(lastResizePoint - resizePoint) / 100f);
		
		// Example: baseline 50, progress 60 gives diff (50 − 60) / 100 = −0.1, so a current scale
		// of 0.5 becomes 0.6.
		scaleFactor = mImage.getCurrentScaleFactor() - diff;
    	
    	// A zero or negative result is dropped and the baseline stays put, so the next step is
    	// measured from the last accepted position.
    	if(scaleFactor > 0) {
        	Log.i("lastResizePoint", ""+scaleFactor);	
    		lastResizePoint = resizePoint;
    		lastScale = scaleFactor;
    		
        	matrix.postScale(scaleFactor, scaleFactor);
        	mImage.setMatrix(matrix, scaleFactor);
    	}
    	
    }

}

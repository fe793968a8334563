/*
 * Lets the user drag seven star images by hovering a pointer over the layout, and puts them back
 * in their starting arrangement when any menu item is chosen. onCreate shows a closable dialog,
 * collects the stars and records each one's position twice: once as the current spot used for
 * hover distances and once as the home spot. Each hover event moves the nearest star within reach
 * to the pointer. The options-menu handler copies the home spots back into both the views and the
 * current positions.
 */
package com.seldalin.stars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	/**
	 * Index i refers to the same star in this array and in all four float arrays.
	 */
	ImageView stars[];
	private float xOld[] = new float[7];
	private float yOld[] = new float[7];
	/**
	 * Home positions, written only in onCreate and read when the menu restores the stars.
	 */
	private float xBigDipper[] = new float[7];
	private float yBigDipper[] = new float[7];
	private boolean calculation=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// dialog
		// inflate dialog xml layout
		View dialoglayout = getLayoutInflater().inflate(
				R.layout.turn_on_dialog, null);
		// istanze
		if (!Locale.getDefault().getLanguage().equalsIgnoreCase("it")) {
			// Any default language other than Italian gets the English version of the dialog
			// image.
			ImageView image = dialoglayout
					.findViewById(R.id.imageViewDialog);
			image.setImageResource(R.drawable.turn_on_air_view_en);
		}
		// dialog builder
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setView(dialoglayout);
		builder.setCancelable(true);
		builder.setNegativeButton(getString(R.string.msg_close_dialog),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		// show dialog
		builder.show();
		// end dialog
		final RelativeLayout rl=findViewById(R.id.rl);
		stars = new ImageView[7];
		stars[0] = findViewById(R.id.imageView1);
		stars[1] = findViewById(R.id.imageView2);
		stars[2] = findViewById(R.id.imageView3);
		stars[3] = findViewById(R.id.imageView4);
		stars[4] = findViewById(R.id.imageView5);
		stars[5] = findViewById(R.id.imageView6);
		stars[6] = findViewById(R.id.imageView7);
		for (int i = 0; i < stars.length; i++) {
			xOld[i] = stars[i].getX();
			yOld[i] = stars[i].getY();
			xBigDipper[i]=stars[i].getX();
			yBigDipper[i]=stars[i].getY();
		}
		
		//density of the screen
		final float density = getResources().getDisplayMetrics().density;
		rl.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				if(calculation==false){
					calculation=true;
					float appoggioX, appoggioY;
					// Each offset must be at most 100, so any qualifying sum is at most 200 and
					// always beats the starting 300.
					float distanza = 300, sotx, soty;
					int pos = -1;
					appoggioX = event.getX();
					appoggioY = event.getY();
					for (int i = 0; i < stars.length; i++) {
						sotx = xOld[i] - appoggioX;
						soty = yOld[i] - appoggioY;

						// These make sotx and soty absolute offsets.
						if (sotx < 0)
							sotx *= -1;
						if (soty < 0)
							soty *= -1;
						Log.d("ciao", "sotx:" + sotx + " soty:" + soty);

						// A star offset by 40 and 70 scores 110 and wins over one scoring 150; a
						// star offset by 120 and 10 is skipped because its x offset exceeds 100.
						if (sotx <= 100 && soty <= 100 && distanza > sotx + soty) {
							distanza = sotx + soty;
							pos = i;
						}

					}
					// pos stays -1 when no star is within 100 on both axes, so nothing moves.
					if (pos != -1) {
						stars[pos].setX(appoggioX);
						stars[pos].setY(appoggioY);
						// xOld/yOld take the pointer position, so the next hover measures
						// from where the star now sits.
						xOld[pos] = appoggioX;
						yOld[pos] = appoggioY;
					}
				}
				calculation=false;
				// Returning false leaves the hover event unconsumed.
				return false;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setX(xBigDipper[i]);
			stars[i].setY(yBigDipper[i]);
			// Resetting xOld and yOld as well keeps later hover distances measured from the
			// restored positions.
			xOld[i]=xBigDipper[i];
			yOld[i]=yBigDipper[i];
		}
		return super.onOptionsItemSelected(item);
	}

}

package com.seldalin.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StarsTest {
	private static final int[] STAR_IDS = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
			R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7 };
	private MainActivity activity;
	private View rl;

	@Before
	public void start() {
		activity = Start.launch();
		rl = activity.findViewById(R.id.rl);
	}

	@Test
	public void startShowsTheSevenStarsInsideTheScreenUnderAnActionBar() {
		assertEquals("Stars", activity.getActionBar().getTitle());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Put the stars back", menu.findItem(R.id.menu_settings).getTitle());
		assertNotNull(rl.getBackground());
		for (int id : STAR_IDS) {
			ImageView star = activity.findViewById(id);
			assertTrue(star.isShown() && star.getDrawable() != null);
			assertTrue(star.getX() >= 0 && star.getX() + star.getWidth() <= rl.getWidth());
			assertTrue(star.getY() >= 0 && star.getY() + star.getHeight() <= rl.getHeight());
		}
	}

	@Test
	public void dialogShowsTheEnglishPictureAndItsButtonClosesIt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.turn_on_air_view_en, pictureOf(dialog));
		Button close = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "it")
	public void italianDialogShowsTheItalianPictureAndBackCancelsIt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.turn_on_air_view, pictureOf(dialog));
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	private static int pictureOf(AlertDialog dialog) {
		ImageView picture = dialog.findViewById(R.id.imageViewDialog);
		return shadowOf(picture.getDrawable()).getCreatedFromResId();
	}
}

/*
 * Robolectric tests for the star screen, each run on a fresh MainActivity from Start.launch, whose
 * root layout rl receives all events. The helper hover sends a mouse hover move to rl, places
 * snapshots every star's x and y, and assertPlace checks one star exactly. Together they show that
 * hovering pulls the nearest star in range so its top-left corner lands on the pointer, and that
 * the menu item restores the start positions.
 */
package com.seldalin.stars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
	/**
	 * Fixed order, so star i's coordinates sit at index 2i and 2i+1 of places.
	 */
	private static final int[] STAR_IDS = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
			R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7 };
	private MainActivity activity;
	private View rl;

	/**
	 * Runs before each test, so no star moves or dialog state carry over between tests.
	 */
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
		// The dialog is already showing at launch, so no click is needed to open it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.turn_on_air_view_en, pictureOf(dialog));
		Button close = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		// Dismissal is posted to the main looper, so it must be idled before isShowing turns
		// false.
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

	@Test
	public void hoverPullsTheStarInRangeToThePointerAndMeasuresFromThere() {
		hover(220, 270);
		assertPlace(R.id.imageView3, 220, 270);
		// Passes only if range is measured from the star's new place after the first pull.
		hover(300, 360);
		assertPlace(R.id.imageView3, 300, 360);
	}

	@Test
	public void menuPutsTheStarsBackAndHoverMeasuresFromThere() {
		float[] start = places();
		hover(220, 270);
		// Selects the menu item through the options panel, as a tap on the action bar would.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_settings, 0);
		// A delta of 0 demands exact equality with the launch positions.
		assertArrayEquals(start, places(), 0);
		hover(115, 165);
		assertPlace(R.id.imageView3, 115, 165);
	}

	@Test
	public void hoverFarFromAllStarsMovesNone() {
		float[] start = places();
		hover(315, 285);
		assertArrayEquals(start, places(), 0);
	}

	@Test
	public void theNearestOfTheStarsInRangeWins() {
		hover(220, 100);
		assertPlace(R.id.imageView6, 220, 100);
		// imageView5, also in range but farther, must stay at (190, 110).
		assertPlace(R.id.imageView5, 190, 110);
	}

	private void hover(float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, x, y, 0);
		// Marked as mouse input so the hover is routed as a pointer event.
		event.setSource(InputDevice.SOURCE_MOUSE);
		rl.dispatchGenericMotionEvent(event);
	}

	private float[] places() {
		float[] places = new float[2 * STAR_IDS.length];
		for (int i = 0; i < STAR_IDS.length; i++) {
			View star = activity.findViewById(STAR_IDS[i]);
			places[2 * i] = star.getX();
			places[2 * i + 1] = star.getY();
		}
		return places;
	}

	private void assertPlace(int id, float x, float y) {
		View star = activity.findViewById(id);
		assertEquals(x, star.getX(), 0);
		assertEquals(y, star.getY(), 0);
	}

	private static int pictureOf(AlertDialog dialog) {
		ImageView picture = dialog.findViewById(R.id.imageViewDialog);
		// Yields the resource id the drawable was loaded from, so the picture is compared by
		// resource.
		return shadowOf(picture.getDrawable()).getCreatedFromResId();
	}
}

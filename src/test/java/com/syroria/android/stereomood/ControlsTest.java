/*
 * Checks the custom scroll panels, spinner, volume button and display-sized layouts, plus
 * BackgroundStore's insert and lookup, under Robolectric. Animations are driven by hand: frame
 * advances the main looper a second and then calls computeScroll, the step that a drawn frame
 * would run.
 */
package com.syroria.android.stereomood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.renvira.custom.*;
import java.time.Duration;
import java.util.HashSet;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.BackgroundStore;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own set-up activity and sets
	 * its own content.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	/** Lets time pass, then runs the scroll step a drawn frame would run. */
	static void frame(View v) {
		// Runs what is posted to the main looper and moves its clock on by a second, so a scroll
		// already under way has time to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.computeScroll();
	}

	@Test public void tagsPanelOpensAndClosesByItsHandles() {
		a.setContentView(R.layout.tags);
		MTDScrollView s = (MTDScrollView) a.findViewById(R.id.mtd_scrollview_tags);
		CompoundButton profile = (CompoundButton) a.findViewById(R.id.btn_tab_profilo);
		// A first frame lets the layout settle before any click.
		frame(s);
		profile.performClick();
		frame(s);
		// The profile tab scrolls the panel down to 700 px.
		assertEquals(700, s.getScrollY());
		// Moving to the settings tab keeps the panel open and unchecks the profile tab.
		a.findViewById(R.id.btn_tab_settings).performClick();
		frame(s);
		assertTrue(s.isOpened());
		assertFalse(profile.isChecked());
		// Clicking the settings tab again closes the panel, back to 0.
		a.findViewById(R.id.btn_tab_settings).performClick();
		frame(s);
		assertEquals(0, s.getScrollY());
		assertFalse(s.isOpened());
	}

	@Test public void playerPanelOpensByHandleAndCloses() {
		a.setContentView(R.layout.player);
		MTDHorizontalScrollView s = (MTDHorizontalScrollView) a.findViewById(R.id.mtd_scrollview_player);
		final StringBuilder calls = new StringBuilder();
		s.setScrollListener(new MTDHorizontalScrollView.MTDScrollListener() {
			public void scrollCollapsed() { calls.append('c'); }
			public void scrollExpanded() { calls.append('e'); }
		});
		View handle = a.findViewById(R.id.tag_player_handler);
		frame(s);
		// The first click opens the panel to 320 px and calls scrollExpanded, recorded as e; the
		// second closes it to 0 and adds c.
		handle.performClick();
		frame(s);
		assertEquals(320, s.getScrollX());
		handle.performClick();
		frame(s);
		assertEquals(0, s.getScrollX());
		// Opening and then calling closePanel before any frame must still end at 0, with both
		// calls recorded, which gives ecec in all.
		handle.performClick();
		s.closePanel();
		frame(s);
		assertEquals(0, s.getScrollX());
		assertEquals("ecec", calls.toString());
	}

	@Test public void spinnerShowsItsPromptUntilAPick() {
		// With the prompt attribute set, the spinner must show the prompt text in place of its
		// first item until a pick.
		MTDNoDefaultSpinner s = new MTDNoDefaultSpinner(a, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.prompt, "@string/loading").build());
		a.setContentView(s);
		s.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_spinner_item, new String[] {"Aries", "Leo"}));
		frame(s);
		assertEquals(a.getString(R.string.loading), ((TextView) s.getChildAt(0)).getText().toString());
		// Nothing counts as selected before setSelection.
		assertNull(s.getSelectedItem());
		s.setSelection(1);
		frame(s);
		assertEquals("Leo", ((TextView) s.getChildAt(0)).getText().toString());
	}

	@Test public void volumeButtonCyclesSixImages() {
		MTDVolumeButton b = new MTDVolumeButton(a, Robolectric.buildAttributeSet().build());
		HashSet<Integer> seen = new HashSet<Integer>();
		// The images seen before each of the six clicks must all differ, and after the sixth click
		// the button must show volume2.
		for (int i = 0; i < 6; i++) {
			seen.add(shadowOf(b.getDrawable()).getCreatedFromResId());
			b.clicked();
		}
		assertEquals(6, seen.size());
		assertEquals(R.drawable.volume2, shadowOf(b.getDrawable()).getCreatedFromResId());
	}

	@Test public void linearLayoutsTakeTheirSizeFromTheDisplay() {
		// in a frame, like an activity's content
		FrameLayout root = new FrameLayout(a);
		// With fitWidth false the layout must be as tall as the display less 30 px; the medium
		// layout must be as wide as the display.
		MTDLinearLayout tall = new MTDLinearLayout(a, Robolectric.buildAttributeSet().addAttribute(R.attr.fitWidth, "false").build());
		MTDLinearLayoutMedium wide = new MTDLinearLayoutMedium(a, Robolectric.buildAttributeSet().build());
		// The 100 by 100 params must give way to the display-based sizes asserted below.
		root.addView(tall, new LinearLayout.LayoutParams(100, 100));
		root.addView(wide, new LinearLayout.LayoutParams(100, 100));
		a.setContentView(root);
		frame(root);
		android.view.Display d = a.getWindowManager().getDefaultDisplay();
		assertEquals(d.getHeight() - 30, tall.getHeight());
		assertEquals(d.getWidth(), wide.getWidth());
	}

	@Test public void backgroundStoreFindsTheInsertedRow() throws Exception {
		BackgroundStore store = new BackgroundStore(a, "backgrounds.db");
		store.openDatabase();
		// imgUrl, powerBy and dtd_INS must come back as the row's remote url, its author and
		// ts_insert, the string "5" read as the number 5.
		store.insertFromJson(new JSONObject("{\"imgUrl\":\"http://img.example/1.jpg\",\"powerBy\":\"Ann\",\"dtd_INS\":\"5\"}"));
		Cursor c = store.findByRemoteUrl("http://img.example/1.jpg");
		assertTrue(c.moveToFirst());
		assertEquals("Ann", c.getString(c.getColumnIndex("author")));
		assertEquals(5, c.getLong(c.getColumnIndex("ts_insert")));
		// A URL that was never inserted gives an empty cursor, which the test reads as a count of
		// 0.
		assertEquals(0, store.findByRemoteUrl("http://img.example/2.jpg").getCount());
	}
}

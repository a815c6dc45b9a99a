/*
 * Drives the About screen in Robolectric: checks the version label, then follows two taps by
 * reading the intents they start. The credits screen is built from the captured intent to count
 * its team rows.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 73: About shows the version, opens the guide again and the team credits. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndOpensGuideAndCredits() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
		// The label is the app version name followed by 版本.
		assertEquals(DataUtils.getAppVersionName(about) + "版本", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		// A plain performClick, since this screen is tapped only once per view here.
		about.findViewById(R.id.welcom_page).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call sees only the
		// credits intent.
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// Defaults to false, so the assertion fails if the extra is absent.
		assertTrue(guide.getBooleanExtra("fromAbout", false));
		about.findViewById(R.id.tv_note).performClick();
		Intent credits = shadowOf(about).getNextStartedActivity();
		assertEquals(CreditCookie.class.getName(), credits.getComponent().getClassName());
		CreditCookie cookie = Robolectric.buildActivity(CreditCookie.class, credits).setup().get();
		RecyclerView team = (RecyclerView) cookie.findViewById(R.id.rv_our_team);
		// Three adapter items and three laid-out children: setup lays out the list, so every
		// credit is actually on screen.
		assertEquals(3, team.getAdapter().getItemCount());
		assertEquals(3, team.getChildCount());
	}
}

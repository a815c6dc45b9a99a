/*
 * Checks that an attribute resolves, through the running app's resources, to the name expected for
 * the id compiled into R.
 */
package im.huiyijia.app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources answer to the ids of the committed R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinningTest {

	@Test
	public void libraryAttributeKeepsItsCommittedId() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// getResourceName maps the numeric id back to package:type/name, so a different assigned
		// id would yield another name or fail.
		assertEquals("im.huiyijia.app:attr/pb_colorComplete", res.getResourceName(R.attr.pb_colorComplete));
	}
}

/*
 * Checks the news list rows and the information list with its detail page. Both screens are read
 * through their list adapters once loaded, and the information detail lives on the second child of
 * a flipper that the title bar's left button turns back.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsAndInformationTest extends TorviVanTestSupport {

	@Test
	public void newsListsEachItemWithItsLocalDateTextAndSourceIcon() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		runUntil(() -> news.getListAdapter() != null);
		ListAdapter rows = news.getListAdapter();
		// The test feed holds four news items, whose sources alternate as the icon list below
		// expects.
		assertEquals(4, rows.getCount());

		Map<?, ?> first = (Map<?, ?>) rows.getItem(0);
		// The expected date is parsed with a fixed US pattern and then formatted with the device's
		// own date format, so the check holds under any locale.
		String date = DateFormat.getDateFormat(news).format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-12-01 09:30"));
		assertEquals(date, first.get("date"));
		assertTrue(first.get("content").toString().length() > 0);
		List<Object> icons = new ArrayList<Object>();
		for (int i = 0; i < rows.getCount(); i++) {
			icons.add(((Map<?, ?>) rows.getItem(i)).get("icon"));
		}
		assertEquals(List.of(R.drawable.news_twitter_icon, R.drawable.news_manager_icon, R.drawable.news_twitter_icon,
				R.drawable.news_manager_icon), icons);

		// Building a real row view checks that the adapter binds the same date and an icon
		// drawable.
		View row = rows.getView(0, null, news.getListView());
		assertEquals(date, ((TextView) row.findViewById(R.id.newsDate)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.newsImg)).getDrawable());
	}

	@Test
	public void informationShowsTheDetailOfATappedTitleAndBackReturnsToTheList() throws Exception {
		InformationActivity information = Robolectric.buildActivity(InformationActivity.class).setup().get();
		runUntil(() -> information.getListAdapter() != null);
		ListAdapter rows = information.getListAdapter();
		assertEquals("Rooms", ((TextView) rows.getView(0, null, information.getListView()).findViewById(R.id.informationTitle)).getText().toString());
		assertEquals(3, rows.getCount());
		ViewFlipper flipper = (ViewFlipper) information.findViewById(R.id.informationFlipper);
		TextView title = (TextView) information.findViewById(R.id.titleCenter);
		ImageView image = (ImageView) information.findViewById(R.id.informationDetailImage);

		information.getListView().performItemClick(null, 0, 0);
		runUntil(() -> flipper.getDisplayedChild() == 1);
		assertEquals("Rooms", title.getText().toString());
		assertTrue(((TextView) information.findViewById(R.id.infoDetail)).getText().length() > 0);
		// Rooms has a detail image, so the image view is shown and its URL is requested.
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(server.requests().contains("images.feeds.example/93/info/rooms.png"));

		information.findViewById(R.id.titleLeft).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("Information", title.getText().toString());
		// On the list the title goes back to the screen name and the back button is hidden again.
		assertEquals(View.GONE, information.findViewById(R.id.titleLeft).getVisibility());

		information.getListView().performItemClick(null, 1, 1);
		runUntil(() -> flipper.getDisplayedChild() == 1);
		assertEquals("Dining", title.getText().toString());
		// Dining has no image, so the image view left over from Rooms must be hidden.
		assertEquals(View.GONE, image.getVisibility());

		information.findViewById(R.id.titleLeft).performClick();
		information.getListView().performItemClick(null, 0, 0);
		runUntil(() -> flipper.getDisplayedChild() == 1);
		assertEquals("Rooms", title.getText().toString());
		// Rooms was opened twice, yet its brochure page was requested only once, so the second
		// opening reuses the first result.
		assertEquals(1, Collections.frequency(server.requests(), "feeds.example/iDOTD/brochure.page?id=93&key=rooms"));
	}
}

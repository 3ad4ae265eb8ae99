/*
 * Drives the two category screens, Page2Activity and Page3Activity, in Robolectric against the
 * logged-in backend, with the place fixed before each test. open starts a screen from an id and
 * title extra and runs the looper until the tab count matches and the visible page has entries.
 * entries finds the list on the ViewPager2's current page, and tap clicks one entry and returns
 * the intent it started, so each test checks which screen and id an entry leads to.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Page2Activity (a category's subcategory tabs for the place) and Page3Activity (a category's services). */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {

    /**
     * The static neighbourhood and city decide which entries the server sends back, so the market
     * count below depends on this neighbourhood.
     */
    @Before
    public void setUp() {
        Backend.login();
        Utils.neighbourhood = "سجاد";
        Utils.cityname = "مشهد";
    }

    /**
     * The two screens use different tab layout ids, picked by the page class; the wait needs both
     * the expected tab count and at least one laid-out entry.
     */
    static <T extends Activity> T open(Class<T> page, String id, String title, int tabs) {
        T a = Robolectric.buildActivity(page, new Intent().putExtra("id", id).putExtra("title", title)).setup().get();
        TabLayout tabLayout = a.findViewById(page == Page2Activity.class ? R.id.page2AC_tablayout : R.id.page3AC_tablayout);
        Backend.idleUntil(() -> tabLayout.getTabCount() == tabs && entries(a).getChildCount() > 0);
        return a;
    }

    /** The entries on the open tab. */
    static RecyclerView entries(Activity a) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the holder at the
        // current item's position is the visible page. Before that page is laid out the holder is
        // null, and an empty, detached RecyclerView is returned so getChildCount reads 0 and the
        // wait in open keeps going.
        ViewPager2 pager = a.findViewById(a instanceof Page2Activity ? R.id.page2AC_viewpager : R.id.page3AC_viewpager);
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return page == null ? new RecyclerView(a) : page.itemView.findViewById(R.id.recyclerview_viewpager_recyclerview);
    }

    static Intent tap(Activity a, int entry) {
        // The index counts laid-out child views, not adapter positions; the click goes to the
        // entry's container view.
        return HomePageActivityTest.clicked(a, entries(a).getChildAt(entry).findViewById(R.id.recyclerview_viewpageritems_cnstrlyt));
    }

    @Test
    public void categoryPageShowsTheTabsForThePlaceAndThePathAndOpensEntriesByType() {
        Page2Activity repairs = open(Page2Activity.class, "3", "خدمات منزل", 2);
        TabLayout tabs = repairs.findViewById(R.id.page2AC_tablayout);
        assertEquals("تعمیرات", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        Intent sub = tap(repairs, 0); // تعمیر لوازم خانگی, type 3
        assertEquals("4", sub.getStringExtra("id"));
        assertEquals("خدمات منزل", sub.getStringExtra("title"));
        // The first child of the path row is the parent category's button; its text ends in " > "
        // and clicking it opens category 1.
        Button up = (Button) ((LinearLayout) repairs.findViewById(R.id.page2AC_catarrange_lnlyt)).getChildAt(0);
        assertEquals("خدمات منزل > ", up.getText().toString());
        assertEquals("1", HomePageActivityTest.clicked(repairs, up).getStringExtra("id"));

        // Entry 1 here has subcategories, so it opens another Page2Activity with its own id, while
        // the type 3 entry above kept the parent's title and opened id 4.
        Page2Activity home = open(Page2Activity.class, "1", "خدمات منزل", 2);
        Intent withSubs = tap(home, 1); // تعمیرات, type 2
        assertEquals(Page2Activity.class.getName(), withSubs.getComponent().getClassName());
        assertEquals("3", withSubs.getStringExtra("id"));

        Intent service = tap(open(Page2Activity.class, "2", "خدمات منزل", 2), 0);
        assertEquals(KhedmatPageActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("id"));

        Page2Activity markets = open(Page2Activity.class, "7", "خرید روزانه", 2);
        // Only one market is listed for this neighbourhood, so entry 0 is the store that opens.
        assertEquals(1, entries(markets).getAdapter().getItemCount()); // the all-night market doesn't serve سجاد
        Intent store = tap(markets, 0);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));
    }

    @Test
    public void servicesPageStartedWithAnIdShowsItsTabs() {
        // Started with id 1, the services screen shows three tabs, and its first tab lists two
        // services.
        Page3Activity services = open(Page3Activity.class, "1", "خدمات منزل", 3);
        TabLayout tabs = services.findViewById(R.id.page3AC_tablayout);
        assertEquals("نظافت", tabs.getTabAt(0).getText());
        assertEquals("لوله کشی", tabs.getTabAt(2).getText());
        assertEquals(2, entries(services).getAdapter().getItemCount());
        assertEquals("1", tap(services, 0).getStringExtra("id"));
    }
}

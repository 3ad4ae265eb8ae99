/*
 * Tests SearchActivity's results against the local server: typing a query fills a list of section
 * rows, and a query with no match empties it. The second test sends two queries to two servers so
 * the first query's reply arrives after the second's. It then checks that this stale reply does
 * not overwrite the newer rows.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typedTextShowsTheMatchingRowsAndNoMatchAnEmptyList() {
        Backend.login();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.searchAC_search_edt);
        RecyclerView rows = search.findViewById(R.id.searchAC_recyclerview);
        box.setText("نان");
        // Two rows are expected: a stores section header and a row holding a nested product list
        // with three matches. The first match opens its store with id 1 and type 102.
        Backend.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("فروشگاه ها", ((TextView) rows.getChildAt(0).findViewById(R.id.recyclerview_homep_rows_title_txt)).getText());
        RecyclerView products = rows.getChildAt(1).findViewById(R.id.recyclerview_homep_rows_recyclerview);
        assertEquals(3, products.getChildCount());
        assertEquals("نان تست - سوپرمارکت بهار", ((TextView) products.getChildAt(0).findViewById(R.id.recyclerview_homep_row_items_title_txt)).getText());
        Intent store = HomePageActivityTest.clicked(search, products.getChildAt(0).findViewById(R.id.recyclerview_homep_row_items_bg_imgbtn));
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));
        assertEquals(102, store.getIntExtra("type", 0));

        box.setText("قهوه");
        // A query with no match must leave the adapter empty rather than keep the previous query's
        // rows.
        Backend.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void anEarlierQueryAnsweredLastDoesNotReplaceTheList() throws Exception {
        Backend.login();
        BackendServer late = BackendServer.start(0);
        Object lock = new Object();
        HomePageActivityTest.hold(late, "getSearchedData", lock);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.searchAC_search_edt);
        RecyclerView rows = search.findViewById(R.id.searchAC_recyclerview);
        String url = Global.baseUrl;
        // hold ties the late server's getSearchedData reply to lock, which this block holds.
        // baseUrl points at that server only for the first setText, so only the first query goes
        // there, and the second is answered normally inside the block.
        synchronized (lock) {
            Global.baseUrl = late.baseUrl(); // the answer to "قهوه" comes late
            box.setText("قهوه");
            Global.baseUrl = url;
            box.setText("نان");
            Backend.idleUntil(() -> rows.getChildCount() == 2);
        }
        // Once the block has released lock, the late reply is let through, and the list must still
        // show the two rows of the later query.
        HomePageActivityTest.answered();
        late.stop();
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}

/*
 * Exercises the wallet top-up screen and the transactions screen under Robolectric against the
 * local BackendServer, checking what the screens show and what the server records. Each test logs
 * in with Backend.login() first, builds the activity, then waits with Backend.idleUntil until
 * server answers fill the views, because asserting earlier would see empty text. The top-up test
 * reads the server's recorded payment to check the gateway URL and that the balance grows only
 * once the payment is marked paid. The transactions test watches adapter notifications to check
 * that paging appends rows rather than replacing the list.
 */
package com.dradezo.charsoo.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.Backend;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.adapter.TransactionA;
import com.dradezo.charsoo.utils.Global;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Data.Payment;

/** Top-up (AfzayeshEtebarActivity) and the transactions (GardeshMaliActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Casts the view to TextView, so an id of a view that is not a TextView throws
     * ClassCastException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh top-up screen on each call, so every call reads the balance from the server
     * again.
     */
    static String balance() {
        AfzayeshEtebarActivity a = Robolectric.buildActivity(AfzayeshEtebarActivity.class).setup().get();
        // The balance text starts empty and is filled only when the server answers, so non-empty
        // text marks that the answer has arrived.
        Backend.idleUntil(() -> text(a, R.id.afzayesheAC_cahrge_txt).length() > 0);
        return text(a, R.id.afzayesheAC_cahrge_txt);
    }

    @Test
    public void topUpRefusesSmallAmountsAndPaysThroughTheGatewayWhichCreditsOnlyWhenPaid() {
        BackendServer server = Backend.login();
        AfzayeshEtebarActivity a = Robolectric.buildActivity(AfzayeshEtebarActivity.class,
                new Intent().putExtra("amount", "60000")).setup().get();
        Backend.idleUntil(() -> text(a, R.id.afzayesheAC_cahrge_txt).length() > 0);
        // The logged-in user starts with 120000, shown with thousands separators; the "amount"
        // extra "60000" is prefilled as "60,000".
        assertEquals("120,000", text(a, R.id.afzayesheAC_cahrge_txt));
        EditText amount = a.findViewById(R.id.afzayesheAC_addcahrge_edt);
        assertEquals("60,000", amount.getText().toString());
        View pay = a.findViewById(R.id.afzayesheAC_addcahrge_btn);
        // An empty amount must be refused with a toast before any request is sent.
        amount.setText("");
        pay.performClick();
        assertEquals("لطفا مبلغ مورد نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        // 999 is too small and is refused with a different message than the empty case.
        amount.setText("999");
        pay.performClick();
        assertEquals("امکان انجام شارژ با این مبلغ وجود ندارد", ShadowToast.getTextOfLatestToast());
        // The field regroups digits as they are typed, so "1500" reads back as "1,500".
        amount.setText("1500");
        assertEquals("1,500", amount.getText().toString());
        // Picking the 50 preset replaces whatever was typed with 50,000.
        RadioButton preset = a.findViewById(R.id.afzayesheAC_addcahrge50_rdbtn);
        preset.performClick();
        assertEquals("50,000", amount.getText().toString());
        // Neither refusal reached the server, so no payment exists yet.
        assertTrue(preset.isChecked() && server.state().payments.isEmpty());

        pay.performClick();
        // A successful request closes the screen, so its finishing marks that the server has
        // answered.
        Backend.idleUntil(a::isFinishing);
        // The map was empty before, so this is the only payment, the one just made.
        Payment p = server.state().payments.values().iterator().next();
        assertEquals(Backend.PHONE + " 50000 customer", p.phone + " " + p.amount + " " + p.type);
        // The screen hands the payment to the gateway by opening its page with ACTION_VIEW, with
        // the server's token in the query.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Global.baseUrl + "pay/?paytoken=" + p.token, page.getDataString());
        assertEquals("120,000", balance()); // the gateway answers unpaid
        p.paid = true; // as if the customer had paid
        // 120,000 + 50,000 = 170,000 once the payment is marked paid.
        assertEquals("170,000", balance());
        assertEquals("170,000", balance()); // credited once
    }

    @Test
    public void topUpTakesAnAmountAboveAnInt() {
        BackendServer server = Backend.login();
        AfzayeshEtebarActivity a = Robolectric.buildActivity(AfzayeshEtebarActivity.class,
                new Intent().putExtra("amount", "3000000000")).setup().get();
        a.findViewById(R.id.afzayesheAC_addcahrge_btn).performClick();
        Backend.idleUntil(a::isFinishing);
        assertEquals(3000000000L, server.state().payments.values().iterator().next().amount);
    }

    @Test
    public void transactionsShowTotalsAndColouredRowsUnfoldAndScrollingLoadsTheNextPageBelow() {
        Backend.login();
        GardeshMaliActivity a = Robolectric.buildActivity(GardeshMaliActivity.class,
                new Intent().putExtra("charge", "120000")).setup().get();
        RecyclerView list = a.findViewById(R.id.gardeshAC_recyclerview);
        // Waits for at least two rows and the count text, since both come from separate parts of
        // the server answer.
        Backend.idleUntil(() -> list.getChildCount() > 1 && text(a, R.id.gardeshAC_tranactioncount_txt).length() > 0);
        assertEquals("120,000", text(a, R.id.gardeshAC_tranactionkol_txt));
        // The server holds 23 transactions totalling 577,000 in and 517,000 out; only the first
        // page of 10 is loaded.
        assertEquals("23 تراکنش 577,000 517,000", text(a, R.id.gardeshAC_tranactioncount_txt) + " "
                + text(a, R.id.gardeshAC_tranactionadd_txt) + " " + text(a, R.id.gardeshAC_tranactionreduse_txt));
        assertEquals(10, list.getAdapter().getItemCount());
        View deposit = list.getChildAt(0), withdrawal = list.getChildAt(1);
        TextView in = deposit.findViewById(R.id.recyclerview_transaction_mablaqh_txt);
        TextView out = withdrawal.findViewById(R.id.recyclerview_transaction_mablaqh_txt);
        // Deposits carry a trailing plus and the green colour, withdrawals a trailing minus and
        // the red colour.
        assertEquals("20,000+ تومان | 25,000- تومان", in.getText() + " | " + out.getText());
        assertEquals(ContextCompat.getColor(a, R.color.gardeshAC_gozreshitem_shadow_green), in.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.gardeshAC_gozreshitem_tozih_red_bg), out.getCurrentTextColor());
        assertEquals("خرید کالا", ((TextView) withdrawal.findViewById(R.id.zl_babat)).getText().toString());

        FoldingCell cell = deposit.findViewById(R.id.folding_cell);
        // A click unfolds the cell and shows its content view, including the transaction number.
        cell.performClick();
        assertTrue(cell.isUnfolded());
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.cell_content_view).getVisibility());
        assertEquals("923", ((TextView) deposit.findViewById(R.id.zl_trakonesh)).getText().toString());

        StringBuilder told = new StringBuilder(); // what the adapter announces
        // Records each insert and removal as " +from,count" or " -from,count", so the string
        // proves which notifications were sent, in order.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int from, int count) { told.append(" +").append(from).append(",").append(count); }
            public void onItemRangeRemoved(int from, int count) { told.append(" -").append(from).append(",").append(count); }
        });
        // Reaching the last loaded row (9) fetches the next page, which must arrive as one
        // insertion of 10 rows at position 10.
        list.scrollToPosition(9);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(" +10,10", told.toString());
        list.scrollToPosition(10);
        // Row 10 is the first row of the second page, which is bound only once it is scrolled into
        // view.
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        View next = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("913", ((TextView) next.findViewById(R.id.zl_trakonesh)).getText().toString());
        assertEquals(20, list.getLayoutManager().getItemCount());
        TransactionA rows = (TransactionA) list.getAdapter(); // the loading row comes and goes, the rows stay
        // The loading row is one extra item after the 20 rows: showing it notifies an insertion at
        // 20, hiding it a removal at 20.
        rows.setLoaderVisible(true);
        assertEquals(21, rows.getItemCount());
        rows.setLoaderVisible(false);
        assertEquals(" +10,10 +20,1 -20,1", told.toString());
    }
}

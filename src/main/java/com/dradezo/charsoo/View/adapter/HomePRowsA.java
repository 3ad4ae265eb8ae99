/*
 * Shows home-page rows, each with a title, an optional link to Page2Activity and a nested
 * RecyclerView that HomePRowItemsA fills with the row's items. On each bind, onBindViewHolder
 * builds a new inner adapter from the row's type, titlecat and items. It then picks the inner
 * layout by place: a horizontal strip for 1, otherwise a three-column grid spaced by
 * GridSpacingItemDecoration. Visibility of the title, the no-data text and the all link is set on
 * every bind, because holders are reused across rows. setHomePRowsList swaps in a new list and
 * redraws every row.
 */
package com.dradezo.charsoo.View.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.Page2Activity;
import com.dradezo.charsoo.data.model.HomePRows;

import java.util.ArrayList;
import java.util.List;

public class HomePRowsA extends RecyclerView.Adapter<HomePRowsA.HomePRowsViewHoler> {

    /**
     * The initializer is overwritten by the constructor and by setHomePRowsList, so a null passed
     * to either makes getItemCount throw.
     */
    private List<HomePRows> homePRowsList = new ArrayList<>();
    private Context context;
    private Activity activity;
    /**
     * Chooses the inner layout: 1 gives a horizontal list, any other value a 3-column grid. The
     * value 2 also skips creating spacesItemDecoration.
     */
    private int place;
    private SpacesItemDecoration spacesItemDecoration;

    /**
     * Both activity and context are kept. activity builds the inner adapter and the horizontal
     * layout manager; context builds the grid layout manager and starts Page2Activity.
     */
    public HomePRowsA(Activity activity, List<HomePRows> homePRowsList, Context context, int place) {
        this.activity = activity;
        this.homePRowsList = homePRowsList;
        this.context = context;
        this.place = place;
        if (place != 2) {
            spacesItemDecoration = new SpacesItemDecoration(10);
        }
    }

    @Override
    public HomePRowsViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the XML root's layout params apply, while
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_homep_rows, parent, false);
        return new HomePRowsViewHoler(view);

    }

    @Override
    public void onBindViewHolder(HomePRowsViewHoler holer, int position) {

        // Final so the all-link listener below can capture it. Each bind installs a new listener,
        // so a click always opens the row bound last to this holder.
        final HomePRows currentHomePRows = homePRowsList.get(position);
        holer.title.setText(currentHomePRows.getTitle());
        holer.title1.setText(currentHomePRows.getTitle());


        System.out.println(currentHomePRows.getItems());

        // A row with null items shows as an empty row: no inner adapter, title1 with the no-data
        // text, and no all link.
        if (currentHomePRows.getItems() != null) {
            // A new inner adapter on every bind means a recycled holder never keeps the items of
            // the row it showed before.
            HomePRowItemsA adapter = new HomePRowItemsA(activity, currentHomePRows.getType(), currentHomePRows.getTitlecat(), currentHomePRows.getItems(), context);

            // A new layout manager is set on each bind and replaces whatever the recycled inner
            // RecyclerView had, so switching between strip and grid is safe.
            if (place == 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                holer.itemsrecyclerview.setLayoutManager(layoutManager);
            } else {

                // Three columns: for example, seven items fill two full rows and one cell of a
                // third.
                holer.itemsrecyclerview.setLayoutManager(new GridLayoutManager(context, 3));
                // addItemDecoration stacks, so the spacing is added only to an inner RecyclerView
                // that has none yet; a recycled row keeps the one it already got.
                if (holer.itemsrecyclerview.getItemDecorationCount() == 0) {
                    holer.itemsrecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 5, true));
                }

            }
            holer.itemsrecyclerview.setAdapter(adapter);
            // A non-empty list shows only title; an empty one shows title1 with the no-data text.
            if (currentHomePRows.getItems().size() > 0) {
                holer.nodataerror.setVisibility(View.GONE);
                holer.title.setVisibility(View.VISIBLE);
                holer.title1.setVisibility(View.GONE);

            } else {
                holer.title.setVisibility(View.GONE);
                holer.title1.setVisibility(View.VISIBLE);
                holer.nodataerror.setVisibility(View.VISIBLE);
            }
            // The all link is shown only for rows with an id. Page2Activity gets id and titlecat,
            // not the displayed title.
            if (currentHomePRows.getId() != null) {

                holer.all.setVisibility(View.VISIBLE);

                holer.all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Page2Activity.class);
                        intent.putExtra("id", currentHomePRows.getId());
                        intent.putExtra("title", currentHomePRows.getTitlecat());
                        context.startActivity(intent);
                    }
                });
            } else {
                holer.all.setVisibility(View.GONE);
            }
        } else {
            // Clearing the adapter stops a recycled holder from still showing the previous row's
            // items.
            holer.itemsrecyclerview.setAdapter(null);
            holer.nodataerror.setVisibility(View.VISIBLE);
            holer.title1.setVisibility(View.VISIBLE);
            holer.title.setVisibility(View.GONE);
            holer.all.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row. Later changes to that list
     * appear only after another notify call.
     */
    public void setHomePRowsList(List<HomePRows> homePRowsList) {

        this.homePRowsList = homePRowsList;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        return homePRowsList.size();

    }


    /**
     * Looks up the five views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class HomePRowsViewHoler extends RecyclerView.ViewHolder {

        private TextView title, title1, all, nodataerror;
        private RecyclerView itemsrecyclerview;

        public HomePRowsViewHoler(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.recyclerview_homep_rows_title_txt);
            all = itemView.findViewById(R.id.recyclerview_homep_rows_all_txt);
            nodataerror = itemView.findViewById(R.id.recyclerview_homep_rows_nodata_txt);
            itemsrecyclerview = itemView.findViewById(R.id.recyclerview_homep_rows_recyclerview);
            title1 = itemView.findViewById(R.id.recyclerview_homep_rows_title_txt1);

        }
    }

    /**
     * Gives every item space pixels on the left, right and bottom, and a top offset only at layout
     * position 0. With 10, the first item has 10 above it, and neighbours are 10 apart through the
     * bottom offset alone.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space = 0;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Splits spacing between a column's left and right offsets so that each gap between two
     * columns totals spacing. With includeEdge, the outer sides also get the full spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Uses the adapter position. The column is its remainder by spanCount; for example,
            // position 4 with 3 spans is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 5, integer division gives left/right offsets of
                // 5/1, 4/3 and 2/5 for columns 0, 1 and 2. The inner gaps are 1+4=5 and 3+2=5, and
                // both outer edges are 5.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset; later rows are separated by the bottom
                // offset of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 while inner gaps still sum to spacing. With
                // 3 and 5, columns 0, 1 and 2 get left/right 0/4, 1/2 and 3/0, so the gaps are 4+1
                // and 2+3.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets a top offset. Rows are spaced apart, with
                // nothing added above the first row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

/*
 * Parses the "ablums" extra into a JSONArray once in onCreate, and a three-column grid adapter
 * reads that array by position on every bind. Each tile shows the entry's "n" text and loads its
 * "ic" image. A tap reports analytics event "16" and opens TuijianPhotoDetailActivity with the
 * entry's "id" and "n". Any parse failure leaves an empty array, so the grid shows no tiles
 * instead of crashing.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every recommended album passed in "ablums" (a JSON array of {id, n, ic}) as a tile; a tile opens
 * its photos.
 */
public class TuijianAblumListActivity extends BaseActivity {

    /**
     * Set once in onCreate and never replaced, so the adapter's item count stays stable.
     */
    JSONArray albums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_ablum_list);
        afterSetContentView();

        try {
            albums = new JSONArray(getIntent().getStringExtra("ablums"));
        } catch (Exception e) {
            albums = new JSONArray();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new AlbumAdapter());
    }

    /**
     * Reports the event before starting the screen, then applies the opening slide right after
     * startActivity, as BaseActivity expects.
     */
    private void openAlbumDetail(int id, String name) {
        AnalyticsHelper.reportEvent(this, "16");
        Intent it = new Intent(this, TuijianPhotoDetailActivity.class);
        it.putExtra("id", id);
        it.putExtra("n", name);
        startActivity(it);
        applyOpenTransition();
    }

    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
        // the same 5:4 tiles, three to a row, as the strip on the album screen
        int width = (DensityUtils.getScreenWidth(TuijianAblumListActivity.this) - DensityUtils.dpToPx(TuijianAblumListActivity.this, 60.0F)) / 3;

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(TuijianAblumListActivity.this).inflate(R.layout.item_ablum_tuijian_one, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            // Read by position on each bind, so a recycled holder always shows the entry now at
            // that position.
            JSONObject album = albums.optJSONObject(position);
            // Final so the click listener below can capture both values.
            final int albumId = JsonUtils.getInt(album, "id");
            final String name = JsonUtils.getString(album, "n");
            holder.name.setText(name);
            // Uses the application context so the load is not tied to this activity's lifecycle.
            // The same drawable shows while loading and on failure.
            Glide.with(getApplication()).load(JsonUtils.getString(album, "ic"))
                    .placeholder(R.drawable.icon_empty)
                    .error(R.drawable.icon_empty)
                    .centerCrop()
                    .into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbumDetail(albumId, name);
                }
            });
        }

        @Override
        public int getItemCount() {
            return albums.length();
        }

        class AlbumHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView name;

            AlbumHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv_img);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                // Sized once per created holder, not on every bind. The integer math divides
                // first, so a width of 300 gives a 240 px height (5:4), while 299 gives 299 / 5 *
                // 4 = 236.
                image.setLayoutParams(new LinearLayout.LayoutParams(width, width / 5 * 4));
            }
        }
    }
}

// Stand-in for yokeyword's IndexableLayout: a RecyclerView with a letter bar at the right edge; touching a letter scrolls to its group.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private TextView overlay;
    private IndexableAdapter<?> adapter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the FrameLayout is given attrs. The library styles its index bar from indexBar_ XML
     * attributes such as text color and size. This stub ignores those attributes and gives every
     * letter a fixed size and padding.
     */
    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        indexBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onIndexTouched(event);
                return true;
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(final IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                indexBar.removeAllViews();
                for (String title : adapter.getIndexTitles()) {
                    TextView letter = new TextView(getContext());
                    letter.setText(title);
                    letter.setTextSize(11);
                    letter.setPadding(12, 0, 12, 0);
                    indexBar.addView(letter);
                }
            }
        });
    }

    /** While a letter is touched, it shows large in the middle of the list. */
    public void setOverlayStyle_Center() {
        overlay = new TextView(getContext());
        overlay.setTextSize(36);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(0x99000000);
        overlay.setGravity(Gravity.CENTER);
        overlay.setVisibility(GONE);
        float density = getResources().getDisplayMetrics().density;
        addView(overlay, new LayoutParams((int) (72 * density), (int) (72 * density), Gravity.CENTER));
    }

    private void onIndexTouched(MotionEvent event) {
        int count = indexBar.getChildCount();
        boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (overlay != null && up) overlay.setVisibility(GONE);
        if (up || count == 0 || adapter == null) return;
        View first = indexBar.getChildAt(0), last = indexBar.getChildAt(count - 1);
        int i = (int) ((event.getY() - first.getTop()) * count / Math.max(1, last.getBottom() - first.getTop()));
        String title = ((TextView) indexBar.getChildAt(Math.max(0, Math.min(count - 1, i)))).getText().toString();
        int position = adapter.getPositionOfTitle(title);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (overlay != null) {
            overlay.setText(title);
            overlay.setVisibility(VISIBLE);
        }
    }
}

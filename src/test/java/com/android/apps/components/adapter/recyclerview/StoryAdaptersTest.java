/*
 * Exercises the two home list adapters outside any activity. Each test creates one view holder,
 * then binds it to two positions in turn, so the second bind sees a row already shaped by the
 * first. Each bind is followed by a check of one child view's visibility.
 */
package com.android.apps.components.adapter.recyclerview;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTest;
import com.android.apps.R;
import com.android.apps.model.BlockStory;
import com.android.apps.model.Story;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoryAdaptersTest extends AppTest {
    /**
     * Rows are inflated into this parent, whose context is wrapped in the app theme so the row
     * layouts can resolve theme attributes.
     */
    private final FrameLayout parent =
            new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    // Removing a native ad or favourites row that is not there changes nothing; a block row recycled from a
    // popular block shows its "more" link again.
    @Test
    public void blockRowsWithoutOptionalRowsAndRecycledFromPopular() {
        BlockStoryAdapter adapter = new BlockStoryAdapter();
        // Both removals run on an empty adapter, before either block row exists.
        adapter.removeNativeAd();
        adapter.removeBlockFavoritesNewUpdate();
        adapter.addItem(new BlockStory("New Updates", new ArrayList<>(), ""), 0);
        // Inserting at 0 twice leaves "POPULAR MANGA" at position 0 and "New Updates" at 1. The
        // first bind below is therefore the popular block, with its more link hidden, and the
        // second is New Updates.
        adapter.addItem(new BlockStory("POPULAR MANGA", new ArrayList<>(), ""), 0);
        // One holder, built for position 0's view type, is reused for both positions; that reuse
        // is what the test checks.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.more_story).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.more_story).getVisibility());
    }

    // A story row recycled from a story without a view count shows the next story's count.
    @Test
    public void storyRowShowsViewCountAfterOneWithout() {
        Story viewed = new Story();
        viewed.setView("12");
        ListStoryAdapter adapter = new ListStoryAdapter(0);
        adapter.addListStory(Arrays.asList(new Story(), viewed));
        // View type 0 is passed directly. Position 0 is the story with no view count and position
        // 1 the one with "12".
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.view_story).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.view_story).getVisibility());
    }
}

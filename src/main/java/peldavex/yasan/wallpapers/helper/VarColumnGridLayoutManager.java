/*
 * Grid layout manager that recomputes its column count on every layout pass, dividing the view's
 * current width in dp by a fixed column width, so the number of columns follows the available
 * space.
 */
package peldavex.yasan.wallpapers.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VarColumnGridLayoutManager extends GridLayoutManager {

    public int columnWidth;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pixels are turned into dp with the system density before the integer division: 1080 px
        // at density 2.625 gives 411 dp, and 411 / 150 gives 2 columns. A columnWidth of zero
        // would make this division throw.
        int spanCount = (int) (getWidth() / Resources.getSystem().getDisplayMetrics().density) / columnWidth;
        Log.d("FIXSPANSIZE", "updateSpanCount: px = " + getWidth());
        Log.d("FIXSPANSIZE", "updateSpanCount: dp = " + (int) (getWidth() / Resources.getSystem().getDisplayMetrics().density));

        if (spanCount < 1) spanCount = 1;
        setSpanCount(spanCount);

        super.onLayoutChildren(recycler, state);
    }

    public VarColumnGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }
}

package peldavex.yasan.wallpapers.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VarColumnGridLayoutManager extends GridLayoutManager {

    public int columnWidth;

    @Override
    public void u0(RecyclerView.r recycler, RecyclerView.w state) {
        int spanCount = (int) (p / Resources.getSystem().getDisplayMetrics().density) / columnWidth;
        Log.d("FIXSPANSIZE", "updateSpanCount: px = " + p);
        Log.d("FIXSPANSIZE", "updateSpanCount: dp = " + (int) (p / Resources.getSystem().getDisplayMetrics().density));

        if (spanCount < 1) spanCount = 1;
        Q1(spanCount);

        super.u0(recycler, state);
    }

    public VarColumnGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }
}

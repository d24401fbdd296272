// Stands in for the RecyclerView library's android.support.v7.widget.LinearLayoutManager: lists the
// items one under another (the RecyclerView lays them out).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}

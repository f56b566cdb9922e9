// Stand-in for com.tonicartos.superslim.LayoutManager (SuperSLiM, not served by any registry): the
// sectioned layout manager of the image picker grid. It lays the items out as one vertical list;
// SuperSLiM's sticky section headers are left out.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }
}

package com.norvilor;

import android.view.View;

public class ViewFindUtils {

    public static View find(View view, int id) {
        return view.findViewById(id);
    }
}

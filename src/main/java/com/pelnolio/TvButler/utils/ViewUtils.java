/*
 * Null-tolerant lookup helpers that find a child view by id or by tag and cast it to whatever view
 * type the caller expects.
 */
package com.pelnolio.TvButler.utils;

import android.view.View;

public class ViewUtils {


    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id){
        return view == null ? null:(T)view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByTag(View view,Object tag){
        return view == null ? null:(T)view.findViewWithTag(tag);
    }
}

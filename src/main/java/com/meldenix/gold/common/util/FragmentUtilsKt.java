/*
 * Support FragmentManager wrappers: find a fragment by tag, or replace a container's content.
 */
package com.meldenix.gold.common.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class FragmentUtilsKt
{


    public static final Fragment findFragmentByTag(FragmentActivity receiver, String tag)
    {
        return receiver.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static final int replaceFragment(FragmentActivity receiver, @IdRes int id, Fragment fragment, String tag)
    {
        // commit() runs later, asynchronously; with no back-stack entry the returned id is
        // negative.
        return receiver.getSupportFragmentManager().beginTransaction().replace(id, fragment, tag).commit();
    }



}

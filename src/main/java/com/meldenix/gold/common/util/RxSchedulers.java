package com.meldenix.gold.common.util;

import io.reactivex.j_2;
import io.reactivex.n;
import io.reactivex.x;

public class RxSchedulers
{

    /**
     * Each method returns a transformer that keeps the element type T, so it fits into a chain
     * without changing downstream types.
     */
    public static <T> j_2<T, T> applyFlowableSchedulers()
    {
        return upstream -> upstream.b(io.reactivex.h.a_2.b())
          .a(io.reactivex.android.b.a_2.a());
    }
    public static <T> x<T, T> applySingleSchedulers()
    {
        return upstream -> upstream.b(io.reactivex.h.a_2.b())
          .a(io.reactivex.android.b.a_2.a());
    }
    public static <T> n<T, T> applyObservableSchedulers()
    {
        return upstream -> upstream.b(io.reactivex.h.a_2.b())
          .a(io.reactivex.android.b.a_2.a());
    }

}

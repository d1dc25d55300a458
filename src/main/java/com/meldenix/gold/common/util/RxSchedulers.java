/*
 * Transformers for compose() that subscribe upstream on io() and deliver results on the Android
 * main thread.
 */
package com.meldenix.gold.common.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.MaybeTransformer;
import io.reactivex.SingleTransformer;

public class RxSchedulers
{

    public static <T> FlowableTransformer<T, T> applyFlowableSchedulers()
    {
        // subscribeOn places the upstream work on io(); observeOn moves only downstream callbacks
        // to the main thread.
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    public static <T> SingleTransformer<T, T> applySingleSchedulers()
    {
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * Works on Maybe sources; Flowable and Single use the methods above.
     */
    public static <T> MaybeTransformer<T, T> applyObservableSchedulers()
    {
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}

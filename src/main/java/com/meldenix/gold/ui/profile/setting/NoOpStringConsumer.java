/*
 * RxJava consumer that casts each item to String and then discards it, so a non-String item throws
 * ClassCastException.
 */
package com.meldenix.gold.ui.profile.setting;

import io.reactivex.functions.Consumer;

final class NoOpStringConsumer<T> implements Consumer {

    public static final NoOpStringConsumer instance = new NoOpStringConsumer();

    @Override
    public void accept(Object o) {
        ignore((String) o);
    }

    public final void ignore(String it) {}
}

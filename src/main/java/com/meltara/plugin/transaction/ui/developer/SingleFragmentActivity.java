/*
 * Activity that hosts one fragment whose class arrives as a serializable extra in the launching
 * intent. Launcher.start writes the class under extraKey and starts the activity. On first
 * creation only, onCreate inflates the layout and calls createFragment, which reads the class
 * back, instantiates it and adds it into R.id.content with the tag "content". If instantiation
 * fails, ExceptionUtil receives the exception and the activity shows its layout without a
 * fragment.
 */
package com.meltara.plugin.transaction.ui.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meldenix.gold.common.util.ExceptionUtil;

import java.io.Serializable;

public final class SingleFragmentActivity extends AppCompatActivity {
    /**
     * One key is shared by the writer in Launcher.start and the reader in createFragment; the
     * static initializer assigns the same literal again before the companion exists.
     */
    private static String extraKey = "key_fragment_cls";

    public static final class Launcher {
        public final void start(Context context, Class<? extends Fragment> frgCls) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(frgCls, "frgCls");
            Intent intent = new Intent(context, SingleFragmentActivity.class);
            String key = SingleFragmentActivity.extraKey;
            // A Class object is Serializable, so it can travel as an extra; the receiving side
            // accepts it only if it is still a Class.
            intent.putExtra(key, (Serializable)frgCls);
            context.startActivity(intent);
        }

        private Launcher() {
        }

        /**
         * The no-argument constructor is private, so the static initializer builds the single
         * companion through this marker overload, passing null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final String getExtraKey() {
        return extraKey;
    }

    static {
        extraKey = "key_fragment_cls";
        companion = new SingleFragmentActivity.Launcher((DefaultConstructorMarker)null);
        extraKey = "key_fragment_cls";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.developer_activity_layout);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another one here would stack a second copy under the same tag.
        if(savedInstanceState == null) {
            Fragment fragment = this.createFragment();
            if(fragment != null) {
                this.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "content").commit();
            }
        }

    }

    // Instantiates the fragment class passed in the launching intent.
    private final Fragment createFragment() {
        Fragment frg = null;

        try {
            Serializable extra = this.getIntent().getSerializableExtra(extraKey);
            Class cls = extra instanceof Class?(Class)extra:null;
            if(cls != null) {
                // newInstance needs an accessible no-argument constructor. A missing constructor,
                // or a class that is not a Fragment, ends in the catch below and leaves frg null.
                frg = (Fragment)cls.newInstance();
                // The launching intent's extras become the fragment's arguments, as fragments the
                // host creates always get an arguments bundle.
                frg.setArguments(this.getIntent().getExtras());
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

        return frg;
    }

    public static final SingleFragmentActivity.Launcher companion;
}

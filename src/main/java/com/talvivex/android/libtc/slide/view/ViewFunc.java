/*
 * Static helpers for Android views: typed findView wrappers, reflective binding of BindViewByRes
 * fields, finished-state checks for activities and fragments, and bar sizing. On API 19–20 the
 * translucent helpers set a window flag and add a coloured View the size of the bar to the decor
 * view. This paints the area behind the bar in the dark primary colour. Navigation bar height
 * comes from framework dimension resources when hasNavigationBar finds a bar, with the display's
 * real height minus its usable height as a fallback.
 */
package com.talvivex.android.libtc.slide.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewFunc {

  /**
   * Looks up a framework ("android") dimen by name and returns 0 when getIdentifier finds none.
   */
  private static int getDimenPixelSizeByName(Resources resources, String dimenName) {
    int resourceId = resources.getIdentifier(dimenName, "dimen", "android");
    return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
  }

  /**
   * Real height minus usable height; for example, 1920 real and 1800 usable gives 120 px. Below
   * API 19 the real metrics stay unfilled, so realHeight is 0 and the result is zero or negative.
   */
  private static int getNavigationBarHeightDiff(WindowManager wm) {
    Display display = wm.getDefaultDisplay();

    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
    if (Build.VERSION.SDK_INT >= 19) {
      display.getRealMetrics(realDisplayMetrics);
    }
    int realHeight = realDisplayMetrics.heightPixels;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    int displayHeight = displayMetrics.heightPixels;

    return realHeight - displayHeight;
  }

  /**
   * Returns an empty string below API 19 and null when the reflective call on the hidden
   * SystemProperties class fails; otherwise it returns the qemu.hw.mainkeys value.
   */
  private static String readMainKeysProperty() {
    String mainKeysStr = "";

    if (Build.VERSION.SDK_INT < 19) {
      return mainKeysStr;
    }

    try {
      Class<?> spClz = Class.forName("android.os.SystemProperties");
      Method method = spClz.getDeclaredMethod("get", String.class);
      method.setAccessible(true);
      mainKeysStr = (String) method.invoke(null, "qemu.hw.mainkeys");
    } catch (Throwable e) {
      mainKeysStr = null;
    }

    return mainKeysStr;
  }

  private static boolean hasNavigationBar(Context context) {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
    boolean hasNavBar = false;

    // Starts from the framework config_showNavigationBar flag. A property value of "1" forces no
    // bar and "0" forces a bar; any other value keeps the flag. Without that resource, the absence
    // of a permanent menu key is taken to mean a bar.
    if (resourceId != 0) {
      hasNavBar = resources.getBoolean(resourceId);
      String sNavBarOverride = readMainKeysProperty();

      if ("1".equals(sNavBarOverride)) {
        hasNavBar = false;
      } else if ("0".equals(sNavBarOverride)) {
        hasNavBar = true;
      }
    } else {
      hasNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
    return hasNavBar;
  }

  /**
   * These casts are unchecked, so a wrong target type shows up as a ClassCastException where the
   * caller assigns the result.
   */
  public static <T> T findView(Activity activity, int id) {
    T view = (T) activity.findViewById(id);
    return view;
  }

  public static <T> T findView(Fragment fragment, int id) {
    // The fragment must be attached, since the search runs in its activity's view hierarchy.
    T view = (T) fragment.getActivity().findViewById(id);
    return view;
  }

  public static <T> T findView(View parent, int id) {
    T view = (T) parent.findViewById(id);
    return view;
  }

  public static <T> T findView(Window window, int id) {
    T view = (T) window.findViewById(id);
    return view;
  }

  public static <T> T findViewWithTag(View parent, Object tag) {
    return (T) parent.findViewWithTag(tag);
  }

  public static int getNavigationBarHeight(Context context) {
    Resources resources = context.getResources();
    // Below Ice Cream Sandwich the result is always 0; otherwise the orientation picks the
    // portrait or landscape dimen.
    boolean hasNavBar =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavigationBar(context);
    return hasNavBar
        ? getDimenPixelSizeByName(resources,
            resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "navigation_bar_height"
                : "navigation_bar_height_landscape")
        : 0;
  }

  public static <T> T inflate(Context context, int layoutId) {
    // Inflates without a parent, so the caller must attach the returned view itself.
    View view = LayoutInflater.from(context).inflate(layoutId, null, false);

    return (T) view;
  }

  /**
   * 将Activity布局注解绑定到变量
   */
  public static void inflateViewsByRes(Activity activity) {
    // The start class and the stop bound are the same, so only fields declared on the runtime
    // class are bound, not those of its superclasses.
    Class<?> clazz = activity.getClass();
    inflateViewsByRes(activity, clazz);
  }

  /**
   * 将Activity布局注解绑定到变量
   */
  public static void inflateViewsByRes(Activity activity, Class<?> relativeClazz) {
    Class<?> objectClazz = activity.getClass();

    // Walks up from the runtime class while each class is still a subclass of relativeClazz.
    // Example: for Concrete extends ToolbarActivity with relative ToolbarActivity, fields of
    // Concrete and ToolbarActivity are bound, and the walk stops at PermissionActivity.
    while (objectClazz != null && relativeClazz.isAssignableFrom(objectClazz)) {
      Field[] fields = objectClazz.getDeclaredFields();
      for (Field field : fields) {
        BindViewByRes annotation = field.getAnnotation(BindViewByRes.class);
        if (annotation != null) {
          field.setAccessible(true);
          // An id not found in the layout sets the field to null.
          View view = findView(activity, annotation.value());
          try {
            // A failed assignment is logged, and binding continues with the other fields.
            field.set(activity, view);
          } catch (Exception e) {
            ErLog.exception(e);
          }
        }
      }
      objectClazz = objectClazz.getSuperclass();
    }
  }

  public static void inflateViewsByRes(Object object, Class<?> clazz, View view) {
    // Passing clazz as its own bound binds only the fields clazz declares.
    inflateViewsByRes(object, clazz, clazz, view);
  }

  /**
   * 将view中布局注解绑定到object变量
   */
  public static void inflateViewsByRes(Object object, Class<?> clazz, Class<?> relativeClazz,
      View view) {
    // Any null argument makes this a no-op.
    if (object == null || clazz == null || relativeClazz == null || view == null) {
      return;
    }
    while (clazz != null && relativeClazz.isAssignableFrom(clazz)) {
      Field[] fields = clazz.getDeclaredFields();
      for (Field field : fields) {
        BindViewByRes annotation = field.getAnnotation(BindViewByRes.class);
        if (annotation != null) {
          field.setAccessible(true);
          View v = findView(view, annotation.value());
          try {
            field.set(object, v);
          } catch (Exception e) {
            ErLog.exception(e);
          }
        }
      }
      clazz = clazz.getSuperclass();
    }
  }

  public static boolean isActivityFinished(Activity activity) {
    // A null activity counts as finished; from API 17, a destroyed activity does too.
    boolean finished = activity == null || activity.isFinishing();
    if (!finished && Build.VERSION.SDK_INT >= 17) {
      finished = activity.isDestroyed();
    }
    return finished;
  }

  public static boolean isFragmentFinished(Fragment fragment) {
    boolean finished = false;
    if (fragment != null) {
      Activity activity = fragment.getActivity();
      // A detached fragment or one without an activity counts as finished, while a null fragment
      // returns false.
      finished = fragment.isDetached() || activity == null || activity.isFinishing();

      if (!finished && Build.VERSION.SDK_INT >= 17) {
        finished = activity.isDestroyed();
      }
    }
    return finished;
  }

  public static void solidNavigationBar(Activity activity) {
    if (Build.VERSION.SDK_INT >= 19) {
      WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
      // Clears the translucent navigation bit in the window's attributes object on API 19 and
      // above.
      attrs.flags = attrs.flags & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    }
  }

  @SuppressLint("NewApi")
  public static void translucentNavigationBar(Activity activity) {
    // Acts only on API 19 and 20; a null activity is ignored.
    if (activity == null
        || Build.VERSION.SDK_INT < 19
        || Build.VERSION.SDK_INT >= 21) {
      return;
    }

    Window win = activity.getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    int heightDiff = ViewFunc.getNavigationBarHeightDiff(win.getWindowManager());
    // With no height difference, the flag is removed again and no view is added.
    if (heightDiff <= 0) {
      winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      return;
    }
    int navigationBarHeight = ViewFunc.getNavigationBarHeight(activity);
    // Falls back to the measured difference when the resource gives 0; for example, a dimen of 0
    // and a difference of 96 give a 96 px view.
    navigationBarHeight = navigationBarHeight > 0 ? navigationBarHeight : heightDiff;

    View fakeView = new View(activity);
    FrameLayout.LayoutParams fakeParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationBarHeight);
    // Bottom gravity in FrameLayout params places the coloured view over the bar area at the foot
    // of the decor view.
    fakeParams.gravity = Gravity.BOTTOM;
    fakeView.setLayoutParams(fakeParams);
    int color = activity.getResources().getColor(R.color.colorPrimaryDark_);
    fakeView.setBackgroundColor(color);
    ((ViewGroup) win.getDecorView()).addView(fakeView);
  }

  @SuppressLint("NewApi")
  public static void translucentStatusBar(Activity activity) {
    if (activity == null
        || Build.VERSION.SDK_INT < 19
        || Build.VERSION.SDK_INT >= 21) {
      return;
    }

    Window win = activity.getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

    Resources resources = activity.getResources();
    View statusBar = new View(activity);
    FrameLayout.LayoutParams statusBarParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            getDimenPixelSizeByName(resources, "status_bar_height"));
    statusBar.setLayoutParams(statusBarParams);
    statusBar.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark_));
    ((ViewGroup) win.getDecorView()).addView(statusBar);
  }
}

/*
 * Exposes a JS object named AndroidNativeUI that lets a page open native dialogs, date and time
 * pickers, a toast and a waiting overlay. Most calls post their UI work to the main thread and
 * return an empty string at once. Results reach the page later through JsFunc callbacks named by
 * the cb or s key. Dialog button clicks are reported as zero-based indexes from toButtonIndex. The
 * overlay is a single view kept in waitingView: showWaiting creates and configures it,
 * setWaitingTitle edits it, and dispatchBackPressed or closeWaiting removes it. The date and time
 * calls share one SimpleDateFormat for reading their inputs and writing their results.
 */
package com.talvivex.android.webcontainer.webview.js.plus.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.func.ScreenFunc;
import com.talvivex.android.webcontainer.webview.func.ToastFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusBackHandler;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;
import com.talvivex.android.webcontainer.webview.js.plus.SplashPlus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供一些原生的系统级的UI操作的类。<br>
 * <p>
 * 比如提示对话框，弹出概览/选择器，显示原生的等待标示等等。
 */
public class NativeUI extends PlusImpl implements PlusBackHandler {

    /**
     * Set through setSplashPlus and read only by setSplashWaitingTitle.
     */
    private WeakReference<SplashPlus> splashRef;
    /**
     * The single overlay; null means none exists. showWaiting builds a view only while this is
     * null, and dispatchBackPressed sets it back to null after removing it, so the next
     * showWaiting inflates a fresh view with new options.
     */
    private View waitingView;
    /**
     * The quoted 'Z' is matched as a literal character rather than as a zone, so parsing and
     * formatting both use the device's default time zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);

    public void setSplashPlus(SplashPlus requester) {
        splashRef = new WeakReference<>(requester);
    }

    @Override
    public boolean dispatchBackPressed() {
        boolean handled = false;
        // The press is consumed only when an attached overlay was removed; otherwise false lets it
        // go on elsewhere. The padlock option plays no part here, so back always closes the
        // overlay.
        if (waitingView != null && waitingView.getParent() != null) {
            mWebView.removeView(waitingView);
            waitingView = null;
            handled = true;
        }
        return handled;
    }

    public NativeUI(CustomWebViewFrame webview) {
        super(webview);
    }

    @Override
    public String jsObjectName() {
        return "AndroidNativeUI";
    }

    /**
     * 根据按钮的点击情况返回相应的按钮参数。<br>
     * Android系统规定，dialog点中按钮时，按钮的参数为-1（POSITIVE按钮），-2（NEGATIVE按钮），-3（NEUTRAL按钮）。<br>
     * 该函数将Android规定的参数-1、-2、-3转换为从0开始的序号0、1、2。<br>
     *
     * @param buttonIndex dialog中按钮对应的index。
     * @return 按钮对应的序号。
     */
    private int toButtonIndex(int buttonIndex) {
        // This lines up with confirm and prompt, which attach bc[0], bc[1] and bc[2] to the
        // positive, negative and neutral buttons, so the index sent to the page is the caption's
        // position in that array.
        return Math.abs(buttonIndex) - 1;
    }

    /**
     * 将以像素为单位的字符串解析为像素值。
     * <p>
     * 如果字符串不以px结尾，就会返回默认值：缺省值
     */
    private int parsePixels(String pix, int defaultPix) {
        int result = defaultPix;
        // Only values ending in px are scaled. With density 2.0, "24px" gives 24 * 2.0 = 48
        // pixels, while "24" or "" returns defaultPix unscaled, which keeps -2 (wrap content)
        // intact for showWaiting.
        if (!TextUtils.isEmpty(pix) && pix.endsWith("px")) {
            String pValue = pix.substring(0, pix.length() - "px".length());
            result = parseIntOrDefault(pValue, defaultPix);
            // The cast truncates, so 5px at density 1.5 gives 7.5 and then 7.
            result = (int) (result * ScreenFunc.getDisplayMetrics().density);
        }
        return result;
    }

    /**
     * 将日期字符串解析为Java的Date对象。
     * <p>
     * 如果出现错误，就会返回当前时间。
     */
    private Date parseDate(String dateString) {
        Date date;
        try {
            // An empty or malformed string throws ParseException here, and the caller receives the
            // current time instead.
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * 隐藏当前的虚拟键盘。
     */
    private void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            // Closes the keyboard for the window that holds the view. A null context or view skips
            // the call.
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 格式化String为Int
     *
     * @param value        String
     * @param defaultValue 默认值
     * @return 格式化成功则返回value，格式化失败返回defaultValue
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        try {
            // For example, "300" yields 300, while "" or "abc" logs the exception and yields
            // defaultValue. The parameter doubles as the result.
            defaultValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            ErLog.exception(e);
        }
        return defaultValue;
    }

    @AndroidWebViewCall
    public String alert(final String jsonAlert) {
        // Parsing also happens inside the posted runnable, so the page gets its empty string back
        // before the dialog exists. Its answer arrives only through the callback.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = JsonFunc.objectFrom(jsonAlert);
                String message = jsonObj.optString("msg");// alert出来的message
                final String callbackId = jsonObj.optString("cb");// alert要触发的callbackId
                String title = jsonObj.optString("til");// alert的title，可以忽略
                String buttonCaption = jsonObj.optString("bc");// alert的按钮文字

                Context context = getContext();
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // The only button is the positive one, with which = -1, so the page always
                    // receives {index:0}.
                    builder.setPositiveButton(buttonCaption, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, "{index:" + toButtonIndex(which) + "}");
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Outside touches do not dismiss the dialog. No cancel listener is set, so
                    // only a button click reaches the callback.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String closeWaiting() {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Reuses the back-press path. It removes the overlay if it is attached and
                // otherwise does nothing. Posting keeps the view removal on the main thread.
                dispatchBackPressed();
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String confirm(final String jsonConfirm) {
        // Same flow as alert, except that bc is an array of captions and each caption gets its own
        // button.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = JsonFunc.objectFrom(jsonConfirm);
                String message = jsonObj.optString("msg");// alert出来的msg
                final String callbackId = jsonObj.optString("cb");// alert要触发的callbackId
                String title = jsonObj.optString("til");// alert的title，可以忽略
                JSONArray buttonCaptions = jsonObj.optJSONArray("bc");// alert的按钮文字
                // Without a bc array, no dialog is built and the callback is never called.
                if (buttonCaptions != null) {
                    // One listener serves every button. which tells them apart, giving 0, 1 or 2
                    // for bc[0], bc[1] and bc[2].
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, "{index:" + toButtonIndex(which) + "}");
                        }
                    };
                    Context context = getContext();
                    if (context != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        // At most three captions are used and extra entries are ignored. An empty
                        // array builds a dialog with no buttons.
                        int buttonSize = buttonCaptions.length();
                        if (buttonSize > 0) {
                            String button1 = buttonCaptions.optString(0);
                            builder.setPositiveButton(button1, clickListener);
                        }
                        if (buttonSize > 1) {
                            String button2 = buttonCaptions.optString(1);
                            builder.setNegativeButton(button2, clickListener);
                        }
                        if (buttonSize > 2) {
                            String button3 = buttonCaptions.optString(2);
                            builder.setNeutralButton(button3, clickListener);
                        }
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String pickDate(String jsonDatePicker) {
        // Unlike the dialogs, the JSON and the dates are read on the calling thread, and only the
        // dialog work is posted.
        JSONObject jsonObj = JsonFunc.objectFrom(jsonDatePicker);
        final String callbackId = jsonObj.optString("s");// 得到的Date字符串要调用的成功回调函数
        jsonObj.optString("f");// 失败回调函数，未使用
        JSONObject optionJson = jsonObj.optJSONObject("op");// 选项的json集合
        final String title = optionJson.optString("title");// DatePicker中的title
        String dateString = optionJson.optString("date");// DatePicker中的初始时间
        String minDateString = optionJson.optString("minDate");// DatePicker中的可选的最小时间
        String maxDateString = optionJson.optString("maxDate");// DatePicker中的可选的最大时间

        // Each of date, minDate and maxDate falls back to the current time on its own. A missing
        // bound is not set, so that end of the range stays open.
        final Date date = parseDate(dateString);// 传递过来的时间
        final Date minDate = parseDate(minDateString);// 最小时间
        final Date maxDate = parseDate(maxDateString);// 最大时间

        // calendar starts at the parsed date and is captured by the listener. The listener
        // overwrites only year, month and day, so the time of day from the date option carries
        // into the result.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
        // The picker is built on the web view's activity. Without one, nothing is shown and no
        // callback runs.
        BaseWebActivity activity = mWebView.getActivity();
        if (activity != null) {
            DatePickerDialog datePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // 获取用户选择的时间
                    Date userDate = calendar.getTime();
                    // Sent as a JS object literal with single quotes and in the same pattern the
                    // inputs are parsed with, so the page can pass the value back as date on a
                    // later call.
                    String timeVal = "{'date': '" + dateFormat.format(userDate) + "'}";
                    JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, timeVal);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                    .get(Calendar.DAY_OF_MONTH));
            datePicker.setTitle(title);
            // The raw string is checked rather than the Date, so a non-empty but malformed bound
            // is still applied, as the current time.
            if (!TextUtils.isEmpty(minDateString)) {
                datePicker.getDatePicker().setMinDate(minDate.getTime());
            }
            if (!TextUtils.isEmpty(maxDateString)) {
                datePicker.getDatePicker().setMaxDate(maxDate.getTime());
            }
            datePicker.show();
        }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String pickTime(String jsonTimePicker) {
        // Same split as pickDate: the JSON is read on the calling thread and only the dialog is
        // posted.
        JSONObject jsonObj = JsonFunc.objectFrom(jsonTimePicker);
        final String callbackId = jsonObj.optString("s");// 得到的Date字符串要调用的成功回调函数
        jsonObj.optString("f");// 失败回调函数，未使用
        JSONObject optionJson = jsonObj.optJSONObject("op");// 选项的json集合
        final String title = optionJson.optString("title");// TimePicker中的title
        // A missing is24Hour reads as false.
        final boolean is24Hour = optionJson.optBoolean("is24Hour");// TimePicker的类型
        String timeString = optionJson.optString("time");// TimePicker中的初始化时间
        Date time = parseDate(timeString);// 传递过来的时间
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
        // Uses a plain context here, whereas pickDate needs the activity.
        Context context = getContext();
        if (context != null) {
            TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Only hour and minute change. The date part and the seconds and milliseconds
                    // of the time option stay in the result.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    // 获取用户选择的时间
                    Date userTime = calendar.getTime();
                    String timeVal = "{'date': '" + dateFormat.format(userTime) + "'}";
                    JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, timeVal);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour);
            timePicker.setTitle(title);
            timePicker.show();
        }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String prompt(final String jsonPrompt) {
        // Same button handling as confirm, plus a text field whose content is sent back together
        // with the index.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = JsonFunc.objectFrom(jsonPrompt);
                String message = jsonObj.optString("msg");// alert出来的msg
                final String callbackId = jsonObj.optString("cb");// alert要触发的callbackId
                String title = jsonObj.optString("til");// alert的title，可以忽略
                String hintText = jsonObj.optString("tp");// 输入框的提示文字
                JSONArray buttonCaptions = jsonObj.optJSONArray("bc");// alert的按钮文字
                // As with confirm, a missing bc array means no dialog and no callback.
                if (buttonCaptions != null) {
                    Context context = getContext();
                    if (context != null) {
                        // Inflated without a parent. setView below places it inside the dialog,
                        // under the message.
                        View promptView = LayoutInflater.from(context).inflate(R.layout.wc_layout_prompt, null, false);
                        final EditText input = (EditText) promptView.findViewById(R.id.et_wc_prompt);
                        input.setHint(hintText);

                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                // Hides the keyboard that the dialog forces open, then reports the
                                // click. For example, the second caption with "abc" typed sends
                                // {index:1,value:"abc"}.
                                hideKeyboard(context, input);

                                // 输入内容作为JS字符串字面量转义，避免破坏回调脚本
                                JsFunc.execJavaScriptCallbackWithObject(mWebView, callbackId, "{index:" + toButtonIndex(which) + ",value:" + JSONObject.quote(input.getText().toString()) + "}");
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setView(promptView);
                        int buttonSize = buttonCaptions.length();
                        if (buttonSize > 0) {
                            String button1 = buttonCaptions.optString(0);
                            builder.setPositiveButton(button1, clickListener);
                        }
                        if (buttonSize > 1) {
                            String button2 = buttonCaptions.optString(1);
                            builder.setNegativeButton(button2, clickListener);
                        }
                        if (buttonSize > 2) {
                            String button3 = buttonCaptions.optString(2);
                            builder.setNeutralButton(button3, clickListener);
                        }
                        AlertDialog dialog = builder.create();
                        // 强制显示虚拟键盘
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String setSplashWaitingTitle(final String title) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if setSplashPlus was never called or the splash has been collected.
                if (splashRef != null && splashRef.get() != null) {
                    splashRef.get().setSplashLoadingTitle(title);
                }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String setWaitingTitle(final String title) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A title sent before showWaiting, or after the overlay has closed, is dropped and
                // not kept for a later overlay.
                if (waitingView == null) {
                    return;
                }
                TextView titleView = (TextView) waitingView.findViewById(R.id.tv_wc_native_waiting);
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        return "";
    }

    @AndroidWebViewMainCall
    public String showWaiting(String jsonWaiting) {
        // Reads options and changes views on the calling thread, instead of posting the work as
        // the other calls do.
        JSONObject jsonObj = JsonFunc.objectFrom(jsonWaiting);
        String title = jsonObj.optString("til");// 需要展示的title

        JSONObject optionJson = jsonObj.optJSONObject("opt");// 选项的json集合
        boolean lockBackButton = false;
        boolean inline = false;
        boolean progress = true;

        int iconSize = -2;// -2表示wrapContent
        String iconPath = "";
        int iconInterval = 200;// 每帧的间隔时长，默认200毫秒
        int iconMarginTop = 0;// 等待框的顶部外边距
        int iconMarginBottom = 0;// 等待框的底部外边距
        int iconMarginLeft = 0;// 等待框的左侧外边距
        int iconMarginRight = 0;// 等待框的右侧外边距
        // Without an opt object the overlay uses these defaults: vertical layout, a visible
        // spinner at wrap-content size, no icon and no margins.
        if (optionJson != null) {
            lockBackButton = optionJson.optBoolean("padlock");// 点击等待框时是否关闭
            // Margins are used as raw pixel counts with no density scaling, unlike height below.
            // Missing keys give 0.
            iconMarginTop = optionJson.optInt("top");
            iconMarginBottom = optionJson.optInt("bottom");
            iconMarginLeft = optionJson.optInt("left");
            iconMarginRight = optionJson.optInt("right");
            JSONObject loadingJson = optionJson.optJSONObject("loading");
            if (loadingJson != null) {
                String displayString = loadingJson.optString("display");// 菊花与icon的布局方式
                // display "inline" puts the spinner and the title side by side, and "none" hides
                // the spinner. Any other value, or none at all, keeps the vertical layout with the
                // spinner.
                inline = "inline".equals(displayString);
                progress = !"none".equals(displayString);
                String iconSizeString = loadingJson.optString("height");// icon的尺寸，默认wrapContent
                // The height takes effect only with a px suffix, for example " 40px" after
                // trimming. Without the suffix it stays -2, wrap content.
                iconSize = parsePixels(iconSizeString.trim(), -2);
                iconPath = loadingJson.optString("icon");
                // A missing interval logs a parse exception and falls back to 200 ms per frame.
                iconInterval = parseIntOrDefault(loadingJson.optString("interval"), 200);
            }
        }
        // Options apply only when a new overlay is built. While one exists, a repeated call only
        // updates the title below.
        if (waitingView == null) {
            Context context = getContext();
            if (context == null) {
                return "";
            }

            // Inflated against mWebView without attaching, so the view already carries layout
            // params for that parent, which the margin step below edits.
            waitingView = LayoutInflater.from(context).inflate(R.layout.wc_layout_native_waiting, mWebView, false);
            // Copied into a final local so the anonymous listener can capture it.
            final boolean locked = lockBackButton;
            waitingView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // A tap closes the overlay only when padlock was true; otherwise it has no
                    // effect.
                    if (locked) {
                        closeWaiting();
                    }
                }
            });
            mWebView.addView(waitingView);

            LinearLayout waitingLayout = (LinearLayout) ViewFunc.findView(waitingView, R.id.ll_wc_native_waiting);
            ProgressBar bar = (ProgressBar) ViewFunc.findView(waitingView, R.id.pd_wc_native_waiting);
            if (inline) {
                waitingLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            // 重置菊花的尺寸
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
            lp.width = iconSize;
            lp.height = iconSize;
            bar.setLayoutParams(lp);
            // With display "none" and no icon, only the title shows, and only if it is non-empty.
            if (!progress) {
                bar.setVisibility(View.GONE);
            }

            // A custom icon replaces the spinner whatever display says, and it takes the same
            // square size.
            if (!TextUtils.isEmpty(iconPath)) {
                bar.setVisibility(View.GONE);
                final ImageView icon = (ImageView) ViewFunc.findView(waitingView, R.id.iv_wc_native_waiting);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) icon.getLayoutParams();
                lp2.width = iconSize;
                lp2.height = iconSize;
                icon.setLayoutParams(lp2);
                icon.setVisibility(View.VISIBLE);

                // Path
                String path = mWebView.webViewEvent().resolveUrl(iconPath);
                final String finalIconPath = (path != null && path.startsWith("file://")) ? path.substring("file://".length()) : path;
                // Resources
                final Resources resources = mWebView.getResources();
                // Animation
                final AnimationDrawable animation = new AnimationDrawable();
                final int interval = iconInterval;

                // Decoding and slicing run on the thread pool. Only attaching and starting the
                // animation is posted back to the main thread, after the view has already been
                // added.
                ThreadFunc.postToThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // With inJustDecodeBounds false, the whole bitmap is decoded and outWidth
                        // and outHeight are filled in too.
                        Bitmap bitmap = BitmapFactory.decodeFile(finalIconPath, options);
                        int bWidth = options.outWidth;
                        int bHeight = options.outHeight;
                        // The image is read as a horizontal strip of square frames whose side
                        // equals the image height. The count rounds up: a 250x100 image gives 250
                        // / 100 = 2 with remainder 50, so 3 frames.
                        int loop = bWidth / bHeight;
                        if (bWidth % bHeight > 0) {
                            loop = loop + 1;
                        }

                        int i = 0;
                        // Every frame except the last is a full square at x = i * height. For
                        // 250x100, these start at 0 and 100.
                        for (i = 0; i < loop - 1; i++) {//利用bitmap生成AnimationDrawable
                            Bitmap subBitmap = Bitmap.createBitmap(bitmap, i * bHeight, 0, bHeight, bHeight);
                            Drawable drawable = new BitmapDrawable(resources, subBitmap);
                            animation.addFrame(drawable, interval);
                        }
                        // The last frame takes whatever width is left. For 250x100 it starts at
                        // 200 and is 50 wide; for 300x100 it is a full 100-wide frame at 200.
                        Bitmap subBitmap = Bitmap.createBitmap(bitmap, i * bHeight, 0, bWidth - i * bHeight, bHeight);
                        Drawable drawable = new BitmapDrawable(resources, subBitmap);
                        animation.addFrame(drawable, interval);

                        ThreadFunc.postToMainThread(new Runnable() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void run() {
                                // setBackground is available from API 16; older versions fall back
                                // to setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    icon.setBackground(animation);
                                } else {
                                    icon.setBackgroundDrawable(animation);
                                }
                                // An AnimationDrawable is not one-shot by default, so the frames
                                // loop.
                                animation.start();
                            }
                        });
                    }
                });
            }

            // Margins are set last, on the params the view already has from inflation against
            // mWebView.
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) waitingView.getLayoutParams();
            lp3.topMargin = iconMarginTop;
            lp3.bottomMargin = iconMarginBottom;
            lp3.leftMargin = iconMarginLeft;
            lp3.rightMargin = iconMarginRight;
            waitingView.setLayoutParams(lp3);
        }

        TextView titleText = (TextView) waitingView.findViewById(R.id.tv_wc_native_waiting);
        // Runs on every call, new overlay or not. An empty title hides the text view; any other
        // title is set and shown.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        return "";
    }

    @AndroidWebViewCall
    public String toast(String jsonToast) {
        // Runs on the calling thread and passes the raw JSON string to ToastFunc without parsing
        // it.
        Context context = getContext();
        if (context != null) {
            ToastFunc.show(context, jsonToast);
        }
        return "";
    }
}

/*
 * Provides an in-app on-screen keyboard panel that types into an EditText inside its own inflated
 * layout, so the system input method stays hidden. Callers set the request options through the
 * setRequest* setters and then call showKeyboard, which runs initKeyboard to configure the edit
 * field and pick one of ten prebuilt Keyboard layouts. Each key press goes through onKey, which
 * edits the text, switches layouts based on mCurrentKeyboard, or closes the panel. An optional
 * Handler gets msg_String messages carrying the whole current text, and one msg_destroy message
 * when the panel hides, after which the handler reference is dropped.
 */
package cmb.pb.ui.cmbwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmb.pb.util.BaseFunc;
import cmb.pb.util.ResourseMng;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.List;

public class CmbKeyboard extends LinearLayout {

	/**
	 * Callback that receives the measured height of the keyboard content layout, reported once
	 * after each delayed show.
	 */
	public interface OnKeyboardHeightListener
	{
		void onKeyboardHeight(int keyboardHeight);
	}

	private OnKeyboardHeightListener mKeyboardHeightListener = null;
	
	private static final String TAG 					= "CmbKeyboardView";
	/**
	 * Values for Message.what sent to the edit handler: msg_String carries the full text in its
	 * Bundle under Out_KeyName_String, and msg_destroy carries no data.
	 */
	public static final int msg_keyCode 				= 0;
	public static final int msg_String 					= 1;
	public static final int msg_destroy 				= 2;
	public static final String Out_KeyName_KeyCode 		= "KeyCode";
	public static final String Out_KeyName_String 		= "KeyString";
	private Activity mActivity 							= null;
	private View mRootView 								= null;
	private KeyboardView keyboardView 					= null;
	private PasswordHelper mPasswordHelper 				= null;
	private Handler mHandler 							= null;
	private Handler mKeyboardHandler 					= null;
	public boolean isnum 								= false;
	/**
	 * changeKey recomputes this from the first letter key's code before flipping it, so it follows
	 * the layout on screen rather than earlier presses.
	 */
	public boolean isupper 								= false;//字母大小写切换
	private EditText mEditText 							= null;
	private TextView tvComplete							= null;

	private Keyboard kb_number;//数字键盘
	private Keyboard kb_number_symbols;// 数字符号兼用键盘
	private Keyboard kb_number_with_dot;// 带小数点的数字键盘
	private Keyboard kb_number_with_X;// 带X的数字键盘
	private Keyboard kb_number_with_change;// 带逻辑切换的数字键盘
	private Keyboard kb_symbols;// 符号键盘
	private Keyboard kb_qwerty;// 字母键盘
	private Keyboard kb_new_qwerty;// 新版字母键盘
	private Keyboard kb_new_number;//新版数字键盘
	private Keyboard kb_new_symbols;//新版符号键盘
	
	/**
	 * The mRequest* values are read only by initKeyboard, so changes made after showKeyboard take
	 * effect on the next show.
	 */
	private KeyBoardType mRequestKeyboard 				= KeyBoardType.INVALID_KEYBOARD_TYPE;
	private boolean mRequestIsPassword 					= false;
	private int mRequestLength 							= 0;
	private String mRequestHint 						= null;
	private String mRequestLabel 						= null;
	private String mRequestOldText 						= null;
	private boolean mRequestUseHandler 					= false;
	/**
	 * When true, onWindowVisibilityChanged hides the panel once the window becomes GONE or
	 * INVISIBLE.
	 */
	private boolean bCloseKeyboardIfInvisible 			= false;
	/**
	 * Tracks which layout the KeyboardView shows; onKey branches on it for shift, mode-change and
	 * alt keys, so every setKeyboard call must update it too.
	 */
	private KeyBoardType mCurrentKeyboard 				= KeyBoardType.INVALID_KEYBOARD_TYPE;

	public enum KeyBoardType
	{
		INVALID_KEYBOARD_TYPE(-1),
		NORMAL_KEYBOARD_TYPE(0),
		NUMBER_ONLY_KEYBOARD_TYPE(1),
		NUMBER_WITH_DOT_KEYBOARD_TYPE(2),
		NUMBER_WITH_X_KEYBOARD_TYPE(3),
		NUMBER_WITH_CHANGE_KEYBOARD_TYPE(4),
		NUMBER_SYMBOL_KEYBOARD_TYPE(5),
		SYMBOL_KEYBOARD_TYPE(6),

		NEW_NUMBER_ONLY_KEYBOARD_TYPE(7),
		NEW_NORMAL_KEYBOARD_TYPE(8),
		NEW_SYMBOL_KEYBOARD_TYPE(9);
		private int mValue;

		private KeyBoardType(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * Linear search over all constants by their int value; an unknown value such as 42 falls
		 * back to NEW_NUMBER_ONLY_KEYBOARD_TYPE, while -1 maps to INVALID_KEYBOARD_TYPE.
		 */
		public static KeyBoardType mapIntToValue(int value) {
			for (KeyBoardType uploadresult : KeyBoardType.values()) {
				if (value == uploadresult.getValue()) {
					return uploadresult;
				}
			}
			return NEW_NUMBER_ONLY_KEYBOARD_TYPE;
		}
	}

	/**
	 * Posted with a 200 ms delay by the root touch listener; showKeyboard removes it, so a show
	 * within that window cancels the pending hide.
	 */
	Runnable hideKeyboardRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	/**
	 * Makes the panel visible and, if a height listener is set, waits for the next layout pass to
	 * measure the content area.
	 */
	Runnable showKeyboardRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.VISIBLE);

			if (mKeyboardHeightListener != null)
			{
				// The content view is looked up by resource name; if the layout lacks it, no
				// height is reported.
				int keyboard_contentLayout = ResourseMng.getResourseIdByName(mActivity, "id", "cmbkb_contentLayout");
				final View contentView = mRootView.findViewById(keyboard_contentLayout);
				if (contentView == null)
					return;

				ViewTreeObserver vto = contentView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						int height = contentView.getMeasuredHeight();
						// Removing the listener inside the callback means only the first layout
						// pass after showing reports a height.
						contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// If the height listener was cleared between the show and the layout pass,
						// the panel is hidden instead.
						if (mKeyboardHeightListener != null)
							mKeyboardHeightListener.onKeyboardHeight(height);
						else
							hideKeyboard();
					}
				});
			}
		}
	};
	/**
	 * Hides any system soft input as soon as the edit field gains focus.
	 */
	private OnFocusChangeListener onFocusChangeListenerNoIM = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				hideIM(view);
			}
		}
	};
	/**
	 * Returning true consumes every touch, so the EditText's own touch handling does not run; the
	 * system input method is hidden on each ACTION_DOWN.
	 */
	private OnTouchListener onTouchListenerNoIM = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent arg1) {
			if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
				hideIM(view);
			}
			return true;
		}
	};

	/**
	 * Reports the click to the analytics helper, then closes the panel as finished input.
	 */
	private OnClickListener completeClickListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			onInputDone();
		}
	};

	/**
	 * Bound only while the qwerty layout was reached from the number-with-change layout; it
	 * restores that number layout and puts the complete label and handler back.
	 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			if (tvComplete != null) {
				tvComplete.setText("完成");
				tvComplete.setOnClickListener(completeClickListener);
				keyboardView.setKeyboard(kb_number_with_change);
				mCurrentKeyboard = KeyBoardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE;
			}
		}
	};

	private KeyboardView.OnKeyboardActionListener onKeylistener = new KeyboardView.OnKeyboardActionListener() {

		public void swipeUp() {}

		public void swipeRight() {}

		public void swipeLeft() {}

		public void swipeDown() {}

		public void onText(CharSequence text) {}

		public void onRelease(int primaryCode) {}

		public void onPress(int primaryCode) {}

		// Works on the selection start only; inserts and deletes happen at that caret index. In
		// password mode the field shows "*" while the real character goes to the password helper
		// at the same index.
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = mEditText.getText();
			int start = mEditText.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				onInputDone();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// Deletes the character before the caret; for "abc" with the caret at 3 this
				// removes index 2, leaving "ab". At caret 0 nothing is deleted.
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
						if (mRequestIsPassword) {
							if (mPasswordHelper != null) {
								// The helper is given the caret position from before the delete,
								// keeping its data aligned with the masked field.
								mPasswordHelper.deleteCryptData(start);
							}
						}
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				// On the two qwerty layouts shift flips letter case in place; between the
				// number-symbol and symbol layouts it swaps them. On other layouts it does
				// nothing.
				if (mCurrentKeyboard == KeyBoardType.NORMAL_KEYBOARD_TYPE) {
					changeKey(kb_qwerty);
					keyboardView.setKeyboard(kb_qwerty);
					mCurrentKeyboard = KeyBoardType.NORMAL_KEYBOARD_TYPE;
				} else if (mCurrentKeyboard == KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE) {
					changeKey(kb_new_qwerty);
					keyboardView.setKeyboard(kb_new_qwerty);
					mCurrentKeyboard = KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE;
				} else if (mCurrentKeyboard == KeyBoardType.NUMBER_SYMBOL_KEYBOARD_TYPE) {
					keyboardView.setKeyboard(kb_symbols);
					mCurrentKeyboard = KeyBoardType.SYMBOL_KEYBOARD_TYPE;
				} else if (mCurrentKeyboard == KeyBoardType.SYMBOL_KEYBOARD_TYPE) {
					keyboardView.setKeyboard(kb_number_symbols);
					mCurrentKeyboard = KeyBoardType.NUMBER_SYMBOL_KEYBOARD_TYPE;
				}
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {

				// Mode change moves qwerty to number-symbols, number-symbols or symbols back to
				// qwerty, the new number and new qwerty layouts into each other, and anything else
				// to the new number layout.
				if (mCurrentKeyboard == KeyBoardType.NORMAL_KEYBOARD_TYPE) {
					keyboardView.setKeyboard(kb_number_symbols);
					mCurrentKeyboard = KeyBoardType.NUMBER_SYMBOL_KEYBOARD_TYPE;
				} else if (mCurrentKeyboard != KeyBoardType.NUMBER_SYMBOL_KEYBOARD_TYPE && mCurrentKeyboard != KeyBoardType.SYMBOL_KEYBOARD_TYPE) {
					// From the number-with-change layout it opens the old qwerty and turns the
					// complete button into a back button bound to backClickListener.
					if (mCurrentKeyboard == KeyBoardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE) {
						if (tvComplete != null) {
							tvComplete.setText("返回");
							tvComplete.setOnClickListener(backClickListener);
						}
						keyboardView.setKeyboard(kb_qwerty);
						mCurrentKeyboard = KeyBoardType.NORMAL_KEYBOARD_TYPE;
					} else if (mCurrentKeyboard == KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE) {
						keyboardView.setKeyboard(kb_new_qwerty);
						mCurrentKeyboard = KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE;
					} else if (mCurrentKeyboard == KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE) {
						keyboardView.setKeyboard(kb_new_number);
						mCurrentKeyboard = KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
					} else if (mCurrentKeyboard == KeyBoardType.NEW_SYMBOL_KEYBOARD_TYPE) {
						keyboardView.setKeyboard(kb_new_number);
						mCurrentKeyboard = KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
					} else {
						keyboardView.setKeyboard(kb_new_number);
						mCurrentKeyboard = KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
					}
				} else {
					// Reached only from the number-symbol or symbol layout.
					keyboardView.setKeyboard(kb_qwerty);
					mCurrentKeyboard = KeyBoardType.NORMAL_KEYBOARD_TYPE;
				}
			} else if (primaryCode == Keyboard.KEYCODE_ALT) {
				// Alt toggles between the new qwerty and new symbol layouts; from any other layout
				// it opens the new number layout.
				if (mCurrentKeyboard == KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE) {
					keyboardView.setKeyboard(kb_new_symbols);
					mCurrentKeyboard = KeyBoardType.NEW_SYMBOL_KEYBOARD_TYPE;
				} else if (mCurrentKeyboard == KeyBoardType.NEW_SYMBOL_KEYBOARD_TYPE) {
					keyboardView.setKeyboard(kb_new_qwerty);
					mCurrentKeyboard = KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE;
				} else {
					keyboardView.setKeyboard(kb_new_number);
					mCurrentKeyboard = KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
				}
			} else if (primaryCode == 57419) {
				// 光标左移
				if (start > 0)
					mEditText.setSelection(start - 1);
			} else if (primaryCode == 57421) {
				// 光标右移
				if (start < mEditText.length()) {
					// Bounded by the text length, so the caret never moves past the end.
					mEditText.setSelection(start + 1);
				}
			} else if (primaryCode == 128) {
				// Key code 128 inserts the euro sign, masked as "*" in password mode.
				if (mRequestIsPassword && mPasswordHelper != null) {
					mPasswordHelper.insertCryptData(start, "€");
					editable.insert(start, "*");
				} else {
					editable.insert(start, "€");
				}
			} else {
				// Any other code is treated as a character code: 97 inserts "a", or "*" with "a"
				// passed to the helper in password mode.
				if (mRequestIsPassword && mPasswordHelper != null) {
					mPasswordHelper.insertCryptData(start, Character.toString((char) primaryCode));
					editable.insert(start, "*");
				} else {
					editable.insert(start, Character.toString((char) primaryCode));
				}
			}

			// In handler mode the full text is sent after every key, including navigation and
			// layout keys.
			if (mRequestUseHandler) {
				String curString = editable.toString();
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = msg_String;
					Bundle b = new Bundle();
					b.putString(Out_KeyName_String, curString);
					msg.setData(b);
					mHandler.sendMessage(msg);

					// Closes the panel once the text reaches the requested length: with length 6,
					// the sixth character ends input. With a length of 0, the first key press
					// closes it.
					if (curString.length() >= mRequestLength)
						CmbKeyboard.this.onInputDone();
				}
			}
		}
	};

	public CmbKeyboard(Context context) {
		super(context);
		// The context is cast to Activity, so each constructor throws ClassCastException for any
		// other Context.
		mActivity = (Activity) context;
		initComponent();
	}

	public CmbKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (Activity) context;
		initComponent();
	}

	@SuppressLint("NewApi") public CmbKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mActivity = (Activity) context;
		initComponent();
	}

	@SuppressLint("NewApi")
	public void initComponent() {
		// Inflates the panel layout, located by resource name, as this LinearLayout's child; every
		// later findViewById relies on it.
		mRootView = LayoutInflater.from(mActivity).inflate(ResourseMng.getResourseIdByName(mActivity, "layout", "cmbkeyboardview"), null);
		addView(mRootView);

		int kb_number 				= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_number");
		int kb_number_symbols 		= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_number_symbols");
		int kb_number_with_dot 		= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_number_with_dot");
		int kb_number_with_X 		= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_number_with_x");
		int kb_number_with_change 	= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_number_with_change");
		int kb_symbol 				= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_symbols");
		int kb_qwerty 				= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_qwerty");
		int kb_new_number 			= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_new_number");
		int kb_new_qwerty 			= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_new_qwerty");
		int kb_new_symbol 			= ResourseMng.getResourseIdByName(mActivity, "xml", "cmbkb_new_symbols");

		// All ten layouts are built once here and reused across shows; changeKey edits the qwerty
		// keys in place, so case changes persist between shows.
		this.kb_number 				= new Keyboard(mActivity, kb_number);
		this.kb_number_symbols 		= new Keyboard(mActivity, kb_number_symbols);
		this.kb_number_with_dot	 	= new Keyboard(mActivity, kb_number_with_dot);
		this.kb_number_with_X 		= new Keyboard(mActivity, kb_number_with_X);
		this.kb_number_with_change 	= new Keyboard(mActivity, kb_number_with_change);
		this.kb_symbols 			= new Keyboard(mActivity, kb_symbol);
		this.kb_qwerty 				= new Keyboard(mActivity, kb_qwerty);
		this.kb_new_qwerty 			= new Keyboard(mActivity, kb_new_qwerty);
		this.kb_new_number 			= new Keyboard(mActivity, kb_new_number);
		this.kb_new_symbols 		= new Keyboard(mActivity, kb_new_symbol);

		// Key.onPressed toggles a key's pressed flag; calling it once here leaves the function
		// keys of each layout drawn in the pressed state.
		for (Keyboard.Key key : this.kb_new_number.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE || key.codes[0] == Keyboard.KEYCODE_DELETE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_new_qwerty.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_ALT || key.codes[0] == Keyboard.KEYCODE_DELETE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : kb_new_symbols.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE || key.codes[0] == Keyboard.KEYCODE_ALT || key.codes[0] == Keyboard.KEYCODE_DELETE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_number_with_dot.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_number.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_CANCEL) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_number_with_change.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_number_with_X.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_number_symbols.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_CANCEL || key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : this.kb_qwerty.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_CANCEL || key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
				key.onPressed();
			}
		}
		for (Keyboard.Key key : kb_symbols.getKeys()) {
			if (key.codes[0] == Keyboard.KEYCODE_CANCEL || key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
				key.onPressed();
			}
		}

		// Disables the key preview popup and routes all key events to onKeylistener.
		this.keyboardView = (KeyboardView) findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "cmbkeyboard_view"));
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(onKeylistener);

		// Bound to the looper of the thread that builds the view; it schedules the delayed show
		// and hide runnables.
		mKeyboardHandler = new Handler();

		// A touch on the panel sends msg_destroy, drops the handler, and schedules a hide in 200
		// ms. Returning false lets child views still receive the touch.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = msg_destroy;
					mHandler.sendMessage(msg);
					mHandler = null;
				}
				mKeyboardHandler.postDelayed(hideKeyboardRunnable, 200);
				return false;
			}
		});
	}

	/**
	 * Sets the note text view in the inflated layout, which must contain it.
	 */
	public void setCationText(String cationText) {
		TextView label = (TextView) findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "cmbkb_tvNote"));
		label.setText(cationText);
	}

	/**
	 * Cancels a pending hide and reconfigures for the current request; the visible transition is
	 * posted after 100 ms only if the panel is GONE.
	 */
	public void showKeyboard() {
		mKeyboardHandler.removeCallbacks(hideKeyboardRunnable);
		initKeyboard();
		if (getVisibility() == View.GONE) {
			mKeyboardHandler.postDelayed(showKeyboardRunnable, 100);
		}
	}

	/**
	 * Sends msg_destroy at most once per handler, since the reference is cleared afterwards;
	 * setEditHandler must be called again to receive messages on the next show.
	 */
	public void hideKeyboard() {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = msg_destroy;
			mHandler.sendMessage(msg);
			mHandler = null;
		}

		setVisibility(View.GONE);

	}

	/**
	 * Applies the stored request to the edit field and views, then selects the starting layout.
	 * Call the setters and setEditHandler before showKeyboard, because this is where they are
	 * read.
	 */
	private void initKeyboard() {
		mEditText = (EditText) findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "edit_cmbinput"));
		// On API 10 and below the field gets TYPE_NULL. On newer versions the window is set to
		// keep the soft input hidden, and both method names are tried by reflection, each failure
		// ignored on its own.
		if ((Build.VERSION.SDK_INT <= 10)) {
			mEditText.setInputType(InputType.TYPE_NULL);
		} else {
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(mEditText, false);
			} catch (Exception e) {}
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(mEditText, false);
			} catch (Exception e) {}
		}

		// Password requests get a masked text type; others use the visible-password variation and
		// start with an empty hint.
		if (mRequestIsPassword) {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mEditText.setHint("");
		}

		// A LengthFilter is added only for positive lengths, so 0 means no cap from here.
		if (mRequestLength > 0) {
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mRequestLength) });
		}

		if (mRequestHint != null && mRequestHint.length() > 0) {
			mEditText.setHint(mRequestHint);
		} else {
			// Falls back to the fixed Chinese "please enter" prompt when no hint was requested.
			mEditText.setHint("请输入");
		}

		if (mRequestLabel != null && mRequestLabel.length() > 0) {
			TextView label = (TextView) findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "cmbkb_tvLabel"));
			if (label != null)
				label.setText(mRequestLabel);
		}

		// Restores earlier text and moves the caret to its end: "123" leaves the caret at 3.
		if (mRequestOldText != null) {
			mEditText.setText(mRequestOldText);
			CharSequence text = mEditText.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}

		// Keeps the system input method hidden whenever the field is focused or touched.
		mEditText.setOnFocusChangeListener(onFocusChangeListenerNoIM);
		mEditText.setOnTouchListener(onTouchListenerNoIM);

		// Handler mode hides the label and edit field and sends the starting value (old text or
		// "") so the receiver begins in sync.
		if (mRequestUseHandler) {
			TextView label = (TextView) findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "cmbkb_tvLabel"));
			if (label != null)
				label.setVisibility(View.GONE);
			if (mEditText != null)
				mEditText.setVisibility(View.GONE);

			String saveValue = "";
			if (mRequestOldText != null)
				saveValue = mRequestOldText;
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = msg_String;
				Bundle b = new Bundle();
				b.putString(Out_KeyName_String, saveValue);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}

		// The security mark is hidden for the three number layouts with dot, X or change, and
		// shown for all others.
		View safeSign = findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "cmbkb_safeSign"));
		if (safeSign != null) {
			if (mRequestKeyboard == KeyBoardType.NUMBER_WITH_DOT_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NUMBER_WITH_X_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE) {
				safeSign.setVisibility(View.GONE);
			} else {
				safeSign.setVisibility(View.VISIBLE);
			}
		}

		// The complete button is shown for the three extra-key number layouts and the three new
		// layouts; otherwise its click handler is removed and it is hidden.
		tvComplete = (TextView) findViewById(ResourseMng.getResourseIdByName(mActivity, "id", "cmbkb_tvComplete"));
		if (tvComplete != null) {
			if (mRequestKeyboard == KeyBoardType.NUMBER_WITH_DOT_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NUMBER_WITH_X_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NEW_NORMAL_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NEW_SYMBOL_KEYBOARD_TYPE
					|| mRequestKeyboard == KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE) {
				tvComplete.setVisibility(View.VISIBLE);
				tvComplete.setOnClickListener(completeClickListener);
			} else {
				tvComplete.setOnClickListener(null);
				tvComplete.setVisibility(View.GONE);
			}
		}

		// Shows the layout for the requested type and records it in mCurrentKeyboard.
		switch (mRequestKeyboard) {
			case NORMAL_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_qwerty);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NUMBER_SYMBOL_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_number_symbols);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case SYMBOL_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_symbols);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NUMBER_ONLY_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_number);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NUMBER_WITH_DOT_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_number_with_dot);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NUMBER_WITH_X_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_number_with_X);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NUMBER_WITH_CHANGE_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_number_with_change);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NEW_NORMAL_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_new_qwerty);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			case NEW_SYMBOL_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_new_symbols);
				mCurrentKeyboard = mRequestKeyboard;
				return;
			// The new number case runs on into default, so it ends the same way;
			// INVALID_KEYBOARD_TYPE also lands in default.
			case NEW_NUMBER_ONLY_KEYBOARD_TYPE:
				keyboardView.setKeyboard(kb_new_number);
				mCurrentKeyboard = mRequestKeyboard;
			default:
				keyboardView.setKeyboard(kb_new_number);
				mCurrentKeyboard = KeyBoardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
		}
	}

	/**
	 * Asks InputMethodManager to hide the soft input for the view's window; a detached view with
	 * no window token, or any exception, is silently ignored.
	 */
	private void hideIM(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = v.getWindowToken();
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Only acts when enabled through CloseKeyboardIfInvisible.
	 */
	@Override public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			if (bCloseKeyboardIfInvisible == true) {
				hideKeyboard();
			}
		}
	}

	public void CloseKeyboardIfInvisible(boolean bEnable) {
		bCloseKeyboardIfInvisible = bEnable;
	}

	/**
	 * Single exit for complete, cancel and length reached; finishing input currently just hides
	 * the panel.
	 */
	private void onInputDone() {
		hideKeyboard();
	}

	/**
	 * Reads the case of the first letter key to decide the direction, then flips every letter
	 * key's label and code and swaps the shift icon.
	 */
	private void changeKey(Keyboard keyboard) {
		List<Keyboard.Key> keylist = keyboard.getKeys();
		for (Keyboard.Key key : keylist) {
			if (key.label != null && isword(key.label.toString())) {
				isupper = Character.isUpperCase(key.codes[0]);
				break;
			}
		}
		if (isupper) {
			isupper = false;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					// Letter codes differ by 32 between cases in ASCII: 'A' (65) + 32 = 'a' (97),
					// and the reverse below.
					key.codes[0] = key.codes[0] + 32;
				}
				// -1 is Keyboard.KEYCODE_SHIFT; its icon shows the normal state after switching to
				// lower case.
				if (key.codes[0] == -1) {
					try {
						int normalRes = ResourseMng.getResourseIdByName(mActivity, "drawable", "cmbkb_shift_normal");
						key.icon = mActivity.getResources().getDrawable(normalRes);
					} catch (Exception e) {
						BaseFunc.LogD(TAG, "Exception", e);
					}
				}
			}
		} else {
			isupper = true;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					// 大小写切换
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
				if (key.codes[0] == -1) {
					try {
						// Loads the active shift icon by resource name; a failure is logged and
						// the key keeps its old icon.
						int activeRes = ResourseMng.getResourseIdByName(mActivity, "drawable", "cmbkb_shift_actived");
						key.icon = mActivity.getResources().getDrawable(activeRes);
					} catch (Exception e) {
						BaseFunc.LogD(TAG, "Exception", e);
					}
				}
			}
		}
	}

	/**
	 * True when the lowercased label appears within the alphabet string, so any single letter "A"
	 * or "z" qualifies.
	 */
	private boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * Also read by initKeyboard to send the starting value, so set it before showKeyboard.
	 */
	public void setEditHandler(Handler handler) {
		this.mHandler = handler;
	}

	public Handler getEditHandler() {
		return mHandler;
	}

	/**
	 * Forgets the restored text so the next show starts empty, and clears the field if it has been
	 * set up.
	 */
	public void clearValue() {
		mRequestOldText = null;
		if (mEditText != null) {
			mEditText.setText("");
		}
	}

	/**
	 * Used only in password mode, where it receives the real characters while the field shows "*".
	 */
	public void setPasswordHelper(PasswordHelper helper) {
		mPasswordHelper = helper;
	}

	public void setRequestKeyboard(KeyBoardType RequestKeyboard) {
		this.mRequestKeyboard = RequestKeyboard;
	}

	public void setRequestIsPassword(boolean RequestIsPassword) {
		this.mRequestIsPassword = RequestIsPassword;
	}

	public void setRequestLength(int RequestLength) {
		this.mRequestLength = RequestLength;
	}

	public void setRequestHint(String RequestHint) {
		this.mRequestHint = RequestHint;
	}

	public void setRequestLabel(String requestLabel) {
		this.mRequestLabel = requestLabel;
	}

	public void setRequestOldText(String RequestOldText) {
		this.mRequestOldText = RequestOldText;
	}

	public void setRequestUseHandler(boolean requestUseHandler) {
		this.mRequestUseHandler = requestUseHandler;
	}

	/**
	 * Checked both when the delayed show runs and when its layout callback fires.
	 */
	public void setOnKeyboardHeightListener(OnKeyboardHeightListener listener)
	{
		mKeyboardHeightListener = listener;
	}
}

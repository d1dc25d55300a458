/*
 * An EditText that keeps the system soft keyboard away and instead drives a bound CmbKeyboard
 * view, which sends typed characters or whole strings back through a Handler. The XML attributes
 * KeyBoardType, Length and isPassword shape the request sent to that keyboard. bindKeyboardView
 * must be called first, since its init installs the handler and the touch and focus listeners.
 * Touch and focus gain both lead to showCMBKeyboardWindow, guarded by isCmbInputCalled so the
 * request is sent once until focus is lost or the keyboard reports cancel. In password mode the
 * text is read from a PasswordHelper, and getEnctyptText passes it with the session ID to
 * PBRsa.CMBEncryptPwd.
 */
package cmb.pb.ui.cmbwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cmb.pb.util.BaseFunc;
import cmb.pb.util.PBRsa;
import cmb.pb.util.ResourseMng;

import java.lang.reflect.Method;

public class CmbPwdEditText extends EditText {
	
	public boolean isnum = false;
	public boolean isupper = false;
	
	private static String TAG = "CmbPasswordEditText";
	
	/**
	 * Kept as a plain int and converted with CmbKeyboard.KeyBoardType.mapIntToValue whenever the
	 * keyboard is asked for or the type is read.
	 */
	private int mAtrrs_KeyBoardType = 0 ;
	private int mAttrs_Length = 0 ;
	private boolean mAttrs_IsPassword = false ;
	
	private CmbKeyboard mKeyboardView = null ;
	/**
	 * True while a keyboard request is outstanding; it is cleared on focus loss or a cancel
	 * message (code 2), so the next touch or focus sends the request again.
	 */
	private boolean isCmbInputCalled = false ;
	
	private CmbKeyBoardHandler m_KeyBoardHandler = null;
	private PasswordHelper mPasswordHelper = null ;
	
	private Drawable mClearDrawable = null ;
	/**
	 * Set by the touch listener when a touch falls on the clear icon; the keyboard handler checks
	 * it to clear the field instead of taking the key.
	 */
	private boolean mClear = false ;   
	
	private String mSessionID = "";


	/**
	 * This constructor never runs getCmbAttrs, so keyboard type and length stay 0 and password
	 * mode stays off.
	 */
	public CmbPwdEditText(Context context) {
		super(context);
	}

	public CmbPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		getCmbAttrs(context , attrs) ;
	}

	public CmbPwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getCmbAttrs(context , attrs) ;
	}
	
    /**
     * A null view is ignored; each non-null call runs init again, creating a new handler and new
     * listeners.
     */
    public void bindKeyboardView( CmbKeyboard view ){
       if( view != null ){
          mKeyboardView = view ;
          init() ;
       }
    }
    
    /**
     * Attributes are matched by bare name in any namespace. A value that fails to parse jumps to
     * the catch, so attributes after it in the list are not read; for example Length="abc" leaves
     * any later isPassword at false.
     */
    private void getCmbAttrs(Context context , AttributeSet attrs){
    	try {
			String attrName; 
			String attrValue;
		    int attrCount = attrs.getAttributeCount();
		    for(int i = 0; i < attrCount; ++i){
		    	attrName = attrs.getAttributeName(i);
		        attrValue = attrs.getAttributeValue(i);
		        if( attrName.equals("KeyBoardType")){
		        	mAtrrs_KeyBoardType =  Integer.parseInt(attrValue) ;
		        }else if(attrName.equals("Length") ){
		        	mAttrs_Length =  Integer.parseInt(attrValue);
		        }else if(attrName.equals("isPassword") ){
		        	mAttrs_IsPassword =  Boolean.parseBoolean(attrValue) ;
		        }
		    }
		} catch (Exception e) {
            BaseFunc.LogD(TAG,"Exception", e );
		}

    }
     
    public void init() {
        try {
        	m_KeyBoardHandler = new CmbKeyBoardHandler();
			noRelateIM() ;
			if(mAttrs_IsPassword){
				 setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				 setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			 
			setSingleLine(true);
			
			// Index 2 is the right compound drawable; an existing one is reused as the clear icon,
			// otherwise the icon is looked up by resource name.
			mClearDrawable = getCompoundDrawables()[2];
			if (mClearDrawable == null) {
					int resId = ResourseMng.getResourseIdByName(getContext(), "drawable","cmbkb_emotionstore_progresscancelbtn") ;
					mClearDrawable = getResources().getDrawable(resId);
			}
			// Bounds must be set here because setCompoundDrawables draws each drawable at its own
			// bounds rather than its intrinsic size.
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
					mClearDrawable.getIntrinsicHeight());
			setClearIconVisible(false);
			setOnFocusChangeListener(new CmbFocusChangeListener());
		    setOnTouchListener(new CmbOnTouchListener());
		    // Without a helper, getDecryptText and getInputLength fall back to the widget's own
		    // text.
		    if( mAttrs_IsPassword )
		       mPasswordHelper = new PasswordHelper( mAttrs_Length , "");
		} catch (Exception e) {
			 BaseFunc.LogD(TAG,"Exception", e );
		}
    }
 
     private void mySetSelection() {
    	 int stop = fullSelection();
    	 mySetSelection(stop);
     }
     
     private void mySetSelection(int arg) {
    	 setSelection(arg);
     }
     
     private int fullSelection() {
        return length();
     }
     //屏蔽输入法
   	private void noRelateIM(){
   		// On API 10 and below, TYPE_NULL alone stops the soft keyboard. Later versions hide it at
   		// window level and call both focus methods by reflection, each in its own try so a missing
   		// name does not skip the other; a Context that is not an Activity fails the cast and is
   		// only logged.
   		if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1  ){
   			setInputType(InputType.TYPE_NULL);
   		}else{
   			try{
   				((Activity)this.getContext()).getWindow().setSoftInputMode(
   						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | 
   						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
   			}catch(Exception e){
   		         BaseFunc.LogD(TAG,"Exception", e );
   		        }

   			try{
   				Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
   				method.setAccessible(true);
   				method.invoke(this, false);
   			}catch(Exception e){
   		         BaseFunc.LogD(TAG,"Exception", e );
   	            }
   			try{
   		        final Method setShowSoftInputOnFocus = EditText.class.getMethod(
   		                        "setShowSoftInputOnFocus", boolean.class);
   		                setShowSoftInputOnFocus.setAccessible(true);
   		                setShowSoftInputOnFocus.invoke(this, false);
   		    }catch(Exception e){
   		            	  BaseFunc.LogD(TAG,"Exception", e );
   		            }
   		}
   	}
   
   	private void hideIM(View v) {
   		try {
   				InputMethodManager imm = (InputMethodManager) v.getContext()
   						.getSystemService(Context.INPUT_METHOD_SERVICE);
   				IBinder windowToken = v.getWindowToken();
   				if (windowToken != null){
   					imm.hideSoftInputFromWindow(windowToken, 0);
   				}

   			} catch (Exception e) {
   				BaseFunc.LogD(TAG,"Exception", e );
   			}
       }
   
   	/**
   	 * Whatever type a caller passes, TYPE_NULL is set, so the system keyboard cannot be turned
   	 * back on through this method.
   	 */
   	@Override
   	public void setInputType(int type) {
   		super.setInputType(InputType.TYPE_NULL);
   	}
   	
   	private String getDecryptText() {
   		if ( mAttrs_IsPassword && mPasswordHelper!=null) {
   			return mPasswordHelper.getDecryptText();
   		} else {
   			return this.getText().toString();
   		}
   	}
   	
   	public String getEnctyptText() {
   		String sOldText = getDecryptText();
   		
   		return PBRsa.CMBEncryptPwd(getContext(), sOldText, mSessionID);
   	}
   	
   	public int getInputLength(){
   		if ( mAttrs_IsPassword && mPasswordHelper!=null) {
   			return mPasswordHelper.getInputLength();
   		} else {
   			return  this.getText() != null ? this.getText().length()  : 0 ;
   		}
   	}
   	
   	public void setSessionID( String SessionID){
   		mSessionID = SessionID;
   	}
   	
   	/**
   	 * Text, helper data and the keyboard's value are all cleared so none of them can refill the
   	 * field; clearing the text also hides the clear icon through onTextChanged.
   	 */
   	public void clearInput() {
   		super.setText("");
   		if ( mAttrs_IsPassword && mPasswordHelper!=null) {
   			mPasswordHelper.clearCryptData();
   		}
   		if(mKeyboardView != null) {
   			mKeyboardView.clearValue();
   		}
    }
   	
   	//设置输入法样式， 数字or全键盘
   	public void setKeyBoardType(CmbKeyboard.KeyBoardType model){
   		if(model!= null)
   		  mAtrrs_KeyBoardType = model.getValue() ;
   	}
   	
   	public CmbKeyboard.KeyBoardType getKeyBoardType(){
   		return CmbKeyboard.KeyBoardType.mapIntToValue(mAtrrs_KeyBoardType) ;
   	}
   	
   	/**
   	 * The flag is set before the try, so repeated touches do not resend the request while it is
   	 * outstanding. The hint, type, length, current text and handler are pushed to the keyboard
   	 * before showKeyboard.
   	 */
   	private void showCMBKeyboardWindow(){
		 if (! isCmbInputCalled ){
			 isCmbInputCalled = true ;
			 try { 
				 setCursorVisible(true);
				 setFocusable(true);
				 requestFocus();
				 mKeyboardView.setEditHandler( m_KeyBoardHandler );
				 
				 if(mAttrs_IsPassword)
				    mKeyboardView.setPasswordHelper(mPasswordHelper);
				 mKeyboardView.setRequestIsPassword(mAttrs_IsPassword);
				 
				 if( this.getHint() != null )
				    mKeyboardView.setRequestHint( this.getHint().toString());
				 else
				    mKeyboardView.setRequestHint("");
				 
				 mKeyboardView.setRequestKeyboard(CmbKeyboard.KeyBoardType.mapIntToValue(mAtrrs_KeyBoardType) );
				 mKeyboardView.setRequestLength(mAttrs_Length);
				 
				 if( this.getText() != null )
			          mKeyboardView.setRequestOldText(this.getText().toString());
				 else
					 mKeyboardView.setRequestOldText(null);
				 
				 mKeyboardView.setRequestUseHandler(true);
				 
				 mKeyboardView.showKeyboard() ;
				 
			} catch (Exception e) {
				BaseFunc.LogD(TAG,"Exception", e );
			}
		}
   	}
   	
   	/**
   	 * Only the flag is reset; the keyboard view is not told to close here.
   	 */
   	private void closeCMBKeyboardWindow(){
		 isCmbInputCalled = false ;
   	}
   	
    private void setEditCursor2End(EditText edit) {
         CharSequence text = (CharSequence)edit.getText();
   	     if (text instanceof Spannable) {
   	     	 Spannable spanText = (Spannable) text;
   	         Selection.setSelection(spanText, text.length()); 
   	     }
     }
    
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { // 内容改变的时候
	    setClearIconVisible(s.length() > 0);
	}
    
    /**
     * The left, top and bottom drawables are passed back unchanged so only the right slot toggles.
     */
    protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
    
    public void setShakeAnimation(){
	       this.setAnimation(shakeAnimation(5));
	}

	/**
	 * The interpolator swings the 0 to 10 px shift from -10 to +10 px; with 5 cycles over 1000 ms
	 * each full shake takes 200 ms.
	 */
	public static Animation shakeAnimation(int CycleTimes){
	       Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
	       translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
	       translateAnimation.setDuration(1000);
	       return translateAnimation;
	}
	
	/**
	 * Reacts only to Msg_CallInput (345), opening the custom keyboard on its own thread's queue.
	 */
	class EditMsgHandler extends Handler {

		public EditMsgHandler() {
		}
		
		public EditMsgHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
		  switch(msg.what){
			 case Msg_CallInput: showCMBKeyboardWindow();
			          break;
		  }
		}
	}
	
	public static final int Msg_CallInput = 345 ;
	
	/**
	 * Receives the keyboard's messages: what 0 carries one key code, 1 carries the full text, 2 is
	 * cancel.
	 */
	class CmbKeyBoardHandler extends Handler {

		public CmbKeyBoardHandler() {
		}
		
		public CmbKeyBoardHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
		  switch(msg.what){
			 case 0://键盘输入输入字符
				 if(CmbPwdEditText.this != null){
			         CmbPwdEditText.this.requestFocus();
			         
			         if( !mClear){
			        	// The int key code is cast to a char and inserted at the caret, so input
			        	// lands at the cursor rather than always at the end.
			        	int val = msg.getData().getInt("KeyCode") ;
			        	CmbPwdEditText.this.getText().insert(CmbPwdEditText.this.getSelectionStart()
								, Character.toString((char) val));
			         }else{
			        	// A pending clear consumes the message: both the keyboard value and the
			        	// text are emptied and the key itself is dropped.
			        	mKeyboardView.clearValue();
			        	CmbPwdEditText.this.setText(""); 
			        	mClear = false ;
			         }

		         }
		         
				 break;
			 case 1://键盘回传完整文本
				 if(CmbPwdEditText.this != null){
					 CmbPwdEditText.this.requestFocus();
					 if( !mClear){
						 String str = msg.getData().getString("KeyString") ;
					     CmbPwdEditText.this.setText(str) ;
					     // setText leaves the caret at the start, so it is moved to the end for
					     // further typing.
					     setEditCursor2End(CmbPwdEditText.this) ;
					 }else{
						 mKeyboardView.clearValue();
						 CmbPwdEditText.this.setText(""); 
						 mClear = false ;
					 }
				 }
		        	
				 break;
			 case 2://取消
				 CmbPwdEditText.this.isCmbInputCalled = false ;
			    
				 break;
		  }
		}
	}
	
	private class CmbOnTouchListener implements OnTouchListener {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
			             // The hit zone spans from 20 px left of the icon to 20 px past the right
			             // padding; with width 600, right padding 10 and a 40 px icon, a touch
			             // counts when 530 < x < 610. The check runs only while the icon is shown.
			             if (getCompoundDrawables()[2] != null) {
			            	      mClear = event.getX() > (getWidth()
								- getPaddingRight() - mClearDrawable.getIntrinsicWidth() - 20 )
								&& (event.getX() < ((getWidth() - getPaddingRight()) + 20));
	
						     // mClear is reset after clearing, so the next key message is
						     // handled as input.
						     if (mClear) { 
						    	  clearInput();
						    	  mClear = false ;
						     }
			            }
			             mySetSelection();
						 setEditCursor2End( CmbPwdEditText.this );
			             if (! isCmbInputCalled)
		            	     showCMBKeyboardWindow();
			             // Returning false lets EditText's own touch handling still run, so focus
			             // and caret still change.
			             return false;
		      }
	}

   private class CmbFocusChangeListener implements OnFocusChangeListener {
	       	 public void onFocusChange(View v, boolean hasFocus) { // 焦点改变监听事件
			            if ( hasFocus ){ 
			            	 // The system keyboard is hidden first so it does not appear next to
			            	 // the custom one.
			            	 hideIM( CmbPwdEditText.this);// 隐藏IM
			            	 mySetSelection();
			            	 setEditCursor2End( CmbPwdEditText.this );
			            	 if (! isCmbInputCalled)
			            	     showCMBKeyboardWindow();
			            	 setClearIconVisible( CmbPwdEditText.this.getText().length() > 0 );
			            } else {
			            	 // Losing focus allows the keyboard request to be sent again on the
			            	 // next focus or touch, and the clear icon is hidden whatever the
			            	 // text.
			            	 closeCMBKeyboardWindow();
			            	 setClearIconVisible(false);
			            }
		}
	}

}

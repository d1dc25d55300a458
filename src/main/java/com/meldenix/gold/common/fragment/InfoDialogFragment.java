/*
 * Builds a centered, full-width dialog from a shared frame layout. newInstance stores a title and
 * a content layout resource in the arguments. onCreateDialog then inflates the frame, inflates the
 * content into its holder, sets the title, wires the close button and styles the window. An
 * optional DialogListener held in a field is told when the content view exists and when a close is
 * requested. The close button is looked up through the dialog, so bindCloseButton must run after
 * setContentView.
 */
package com.meldenix.gold.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldenix.gold.common.R;

public class InfoDialogFragment extends DialogFragment {

	private DialogListener listener;

	public static InfoDialogFragment newInstance(String title, int contentViewRes){
		InfoDialogFragment fragment = new InfoDialogFragment();
		Bundle bundle = new Bundle();

		bundle.putInt("content", contentViewRes);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View rootView = layoutInflater.inflate(R.layout.info_dialog, null);

		//加入内容View
		setupContent(layoutInflater, rootView);

		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(rootView);

		//加入事件
		bindCloseButton(dialog);

		//配置窗口
		configureWindow(dialog);

		return dialog;
	}

	private void setupContent(LayoutInflater layoutInflater, View rootView){
		ViewGroup contentHolder = (ViewGroup)rootView.findViewById(R.id.dialog_content);
		// Because contentHolder is passed as root, the layout is attached to it and the call
		// returns the holder itself, not the content layout's root view. That holder is what the
		// listener receives.
		View contentView = layoutInflater.inflate(getArguments().getInt("content"), contentHolder);
		if(listener != null){
			listener.onContentViewCreated(contentView);
		}

		String title = getArguments().getString("title");
		TextView titleView = (TextView)rootView.findViewById(R.id.dialog_title);
		titleView.setText(title);
	}

	private void configureWindow(Dialog dialog){
		Window window = dialog.getWindow();

		// A transparent window background removes the default dialog frame, so only the layout's
		// own background shows.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER ;
		// MATCH_PARENT width with WRAP_CONTENT height gives a full-width dialog only as tall as
		// its content.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(params);
	}

	private void bindCloseButton(Dialog dialog){
		View buttonClose = dialog.findViewById(R.id.close_button);
		buttonClose.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * The listener is notified before dismiss, so it runs while the dialog is still showing.
	 */
	final void onCloseClicked(View view){
		if(listener != null){
			listener.onDismissRequested(this);
		}
		getDialog().dismiss();
	}

	public interface DialogListener{
		void onContentViewCreated(View contentView);

		void onDismissRequested(DialogFragment dialog);
	}
}

/*
 * Dialog with up to three text fields that reports their contents when OK is pressed. newInstance
 * stores the title and one hint per field in the arguments. setDefaultTexts and setListener keep
 * their values in plain fields, so they must be called on this instance before the dialog is
 * created and before OK is pressed. onCreateDialog binds the fields with ButterKnife, hides each
 * field whose hint is null and fills the others with their default text. OK hands all three texts
 * to OnTextsConfirmedListener, and the lifecycle overrides report visibility and resume events to
 * SensorsData.
 */
package com.meldenix.gold.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.gold.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditPreferenceDialogFragment extends DialogFragment {
  @BindView(R.id.pref_edit_1) EditText prefEditText1;
  @BindView(R.id.pref_edit_2) EditText prefEditText2;
  @BindView(R.id.pref_edit_3) EditText prefEditText3;
  private OnTextsConfirmedListener listener;
  /**
   * Default texts from setDefaultTexts; these are not stored in the arguments.
   */
  private CharSequence value1;
  private CharSequence value2;
  private CharSequence value3;
  /**
   * Hints from the arguments; a null hint hides its field.
   */
  private CharSequence hint1;
  private CharSequence hint2;
  private CharSequence hint3;
  private CharSequence title;

  public static EditPreferenceDialogFragment newInstance(CharSequence title, CharSequence hint1,
      CharSequence hint2, CharSequence hint3) {
    EditPreferenceDialogFragment dialogFragment = new EditPreferenceDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putCharSequence("title", title);
    bundle.putCharSequence("edit_hint_1", hint1);
    bundle.putCharSequence("edit_hint_2", hint2);
    bundle.putCharSequence("edit_hint_3", hint3);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // With no arguments, the title and all hints stay null, so all three fields are hidden.
    if (args != null) {
      title = (args.getCharSequence("title"));
      hint1 = (args.getCharSequence("edit_hint_1"));
      hint2 = (args.getCharSequence("edit_hint_2"));
      hint3 = (args.getCharSequence("edit_hint_3"));
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

    builder.setTitle(title)
        .setCancelable(true)
        .setPositiveButton(R.string.app_ok, new PreferenceOkClickListener(this))
        .setNegativeButton(R.string.app_cancel, PreferenceCancelClickListener.LISTENER);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View dialogView = inflater.inflate(R.layout.pref_edit_dialog_layout, null);
    // Binding must happen before bindEditText, which writes to the three bound fields.
    ButterKnife.bind(this, dialogView);
    bindEditText(hint1, value1, prefEditText1);
    bindEditText(hint2, value2, prefEditText2);
    bindEditText(hint3, value3, prefEditText3);
    builder.setView(dialogView);
    return builder.create();
  }

  /**
   * Reads all three fields, hidden ones included, and expects setListener to have been called.
   */
  final void onPositiveClick(DialogInterface dialog, int which) {
    listener.onConfirm(prefEditText1.getText().toString(), prefEditText2.getText().toString(),
        prefEditText3.getText().toString());
  }

  /**
   * Static, so it needs no fragment instance; it only dismisses the dialog.
   */
  static final void onNegativeClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  public void setDefaultTexts(CharSequence text1, CharSequence text2, CharSequence text3) {
    value1 = text1;
    value2 = text2;
    value3 = text3;
  }

  public void setListener(OnTextsConfirmedListener listener) {
    this.listener = listener;
  }

  // Shows the edit field only when it has a hint.
  private void bindEditText(CharSequence hint, CharSequence value, EditText editText) {
    if (hint != null) {
      editText.setHint(hint);
      editText.setVisibility(View.VISIBLE);
      // Default text is applied only to fields that are shown.
      fillText(value, editText);
    } else {
      editText.setVisibility(View.GONE);
    }
  }

  private void fillText(CharSequence value, EditText editText) {
    // A null or empty default leaves the field as inflated, so its hint stays visible.
    if (!TextUtils.isEmpty(value)) {
      editText.setText(value);
    }
  }

  /**
   * Each of these four overrides calls super first, then reports the event to SensorsData.
   */
  @Override @SensorsDataInstrumented public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override @SensorsDataInstrumented public void onResume() {
    super.onResume();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }

  @Override @SensorsDataInstrumented public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override @SensorsDataInstrumented public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  /**
   * Receives the three texts in field order, including text from hidden fields.
   */
  public interface OnTextsConfirmedListener {
    void onConfirm(String text1, String text2, String text3);
  }
}

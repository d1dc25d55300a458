/*
 * Lets the user choose a backend environment and a project id, then asks DomainsPresenter to
 * switch to them. onCreate injects the presenter through DomainsActivityComponent and attaches
 * this activity as its view. It then restores the last saved choice from AppPreferences and only
 * afterwards binds the listeners. The env and projectId fields hold the current choice; the
 * restore step writes them directly, and the radio group and text listeners write them later. The
 * presenter answers through the DomainsContract.View methods, which show a spinner or a toast, or
 * move on to the welcome or main screen.
 */
package com.meldenix.gold.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.view.GifLoading;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ui.main.MainActivity;
import com.meldenix.gold.ui.welcome.WelcomeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


import java.util.HashMap;

public final class DomainsActivity extends AppCompatActivity implements DomainsContract.View {
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
  /**
   * Set by DomainsActivityInjector during onCreate; getDomainsPresenter throws if it is read
   * before injection.
   */
  public DomainsPresenter domainsPresenter;
  /**
   * Current project id and env key; an empty string means nothing is chosen, and the enter button
   * rejects that.
   */
  private String projectId = "";
  private String env = "";
  /**
   * Lazily created map from view id to view, used by _$_findCachedViewById.
   */
  private HashMap viewCache;

  public final DomainsPresenter getDomainsPresenter() {
    DomainsPresenter presenter = this.domainsPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("domainsPresenter");
    }
    return presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_domains);
    DomainsActivityComponent.DomainsComponentBuilder builder = DomainsActivityComponent.getBuilder();
    CMBGoldApplication application = CMBGoldApplication.get();
    Intrinsics.checkExpressionValueIsNotNull(application, "CMBGoldApplication.get()");
    // inject must run before the presenter is read below; otherwise the field is still null and
    // the check throws.
    builder.setAppComponent(application.getComponent()).build().inject(this);
    DomainsPresenter presenter = this.domainsPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("domainsPresenter");
    }

    presenter.attachView((BaseView) this);
    // Restoring happens before bindListeners, so setChecked and setText fire no listener yet; that
    // is why the restore helpers assign env and projectId themselves.
    this.initProjectHint();
    this.restoreSelection();
    this.bindListeners();
  }

  private final void initProjectHint() {
    EditText projectEdit = (EditText) this._$_findCachedViewById(R.id.edt_project);
    Intrinsics.checkExpressionValueIsNotNull(projectEdit, "edt_project");
    projectEdit.setHint((CharSequence) "T19L0981/P1819311");
  }

  private final void restoreSelection() {
    // A null stored env fails the check below. An empty stored project id falls back to P1819311,
    // one of the two ids updateEnvironmentType recognizes.
    AppPreferences preferencesHelper = new AppPreferences((Context) CMBGoldApplication.get());
    String env = preferencesHelper.getDomainsEnv();
    String projectId = preferencesHelper.getDomainsProjectId();
    if (projectId == null || ((CharSequence) projectId).length() == 0) {
      projectId = "P1819311";
    }

    Intrinsics.checkExpressionValueIsNotNull(env, "env");
    this.selectEnvRadio(env);
    this.restoreProjectId(projectId);
  }

  private final void bindListeners() {
    ((TextView) this._$_findCachedViewById(R.id.btn_enter)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Env is checked before project id, so when both are empty only the env toast appears.
        if (TextUtils.isEmpty((CharSequence) env)) {
          Toast.makeText(DomainsActivity.this, R.string.chooese_env_please, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty((CharSequence) projectId)) {
          Toast.makeText(DomainsActivity.this, R.string.chooese_project_id_please, Toast.LENGTH_SHORT).show();
        } else {
          DomainsPresenter presenter = DomainsActivity.this.getDomainsPresenter();
          DomainsActivity activity = DomainsActivity.this;
          if (activity == null) {
            Intrinsics.throwNpe();
          }

          String currentProjectId = activity.projectId;
          if (currentProjectId == null) {
            Intrinsics.throwNpe();
          }

          presenter.switchEnvironment(currentProjectId, env);
        }
      }
    }));
    ((RadioGroup) this._$_findCachedViewById(R.id.rg_env)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) (new RadioGroup.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        // Maps each radio button to the env key sent to the presenter; for example, rb_uat_dmz
        // yields "dmz". An id not listed leaves env unchanged.
        switch (checkedId) {
        case R.id.rb_st:
          env = "st";
          break;
        case R.id.rb_prod:
          env = "prod";
          break;
        case R.id.rb_uat:
          env = "uat";
          break;
        case R.id.rb_uat_dmz:
          env = "dmz";
          break;
        case R.id.rb_dev:
          env = "dev";
          break;
        case R.id.rb_dmz_dev:
          env = "dmz_dev";
        }

      }
    }));
    ((EditText) this._$_findCachedViewById(R.id.edt_project)).addTextChangedListener((TextWatcher) (new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // projectId follows every keystroke, so clearing the field empties it and the enter button
        // then shows the project toast.
        projectId = String.valueOf(text);
      }
    }));
  }

  /**
   * Inverse of the radio listener: maps a stored key back to its button. A non-empty key that
   * matches no case is still kept in env, but no button is checked; an empty key leaves env as it
   * was.
   */
  private final void selectEnvRadio(String env) {
    if (!TextUtils.isEmpty((CharSequence) env)) {
      this.env = env;
    }

    switch (env) {
    case "dmz": {
      RadioButton button = (RadioButton) this._$_findCachedViewById(R.id.rb_uat_dmz);
      Intrinsics.checkExpressionValueIsNotNull(button, "rb_uat_dmz");
      button.setChecked(true);
      break;
    }
    case "uat": {
      RadioButton button = (RadioButton) this._$_findCachedViewById(R.id.rb_uat);
      Intrinsics.checkExpressionValueIsNotNull(button, "rb_uat");
      button.setChecked(true);
      break;
    }
    case "st": {
      RadioButton button = (RadioButton) this._$_findCachedViewById(R.id.rb_st);
      Intrinsics.checkExpressionValueIsNotNull(button, "rb_st");
      button.setChecked(true);
      break;
    }
    case "dev": {
      RadioButton button = (RadioButton) this._$_findCachedViewById(R.id.rb_dev);
      Intrinsics.checkExpressionValueIsNotNull(button, "rb_dev");
      button.setChecked(true);
      break;
    }
    case "prod": {
      RadioButton button = (RadioButton) this._$_findCachedViewById(R.id.rb_prod);
      Intrinsics.checkExpressionValueIsNotNull(button, "rb_prod");
      button.setChecked(true);
      break;
    }
    case "dmz_dev": {
      RadioButton button = (RadioButton) this._$_findCachedViewById(R.id.rb_dmz_dev);
      Intrinsics.checkExpressionValueIsNotNull(button, "rb_dmz_dev");
      button.setChecked(true);
      break;
    }
    default:
      break;
    }

  }

  /**
   * An empty id is ignored and leaves both the field and projectId unchanged; restoreSelection
   * always passes a non-empty id because of its fallback.
   */
  private final void restoreProjectId(String projectId) {
    if (!TextUtils.isEmpty((CharSequence) projectId)) {
      this.projectId = projectId;
      ((EditText) this._$_findCachedViewById(R.id.edt_project)).setText((CharSequence) projectId);
    }
  }

  @Override
  public void showLoading() {
    ((GifLoading) this._$_findCachedViewById(R.id.spinner)).show();
  }

  @Override
  public void hideLoading() {
    ((GifLoading) this._$_findCachedViewById(R.id.spinner)).hide();
  }

  @Override
  public void showToast(String message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    // Duration 0 is Toast.LENGTH_SHORT; the toast is built on the application context rather than
    // this activity.
    Toast.makeText((Context) CMBGoldApplication.get(), (CharSequence) message, 0).show();
  }

  @Override
  public void navigateToWelcome() {
    // finish removes this chooser so the back button does not return to it.
    Intent intent = new Intent((Context) this, WelcomeActivity.class);
    this.startActivity(intent);
    this.finish();
  }

  @Override
  public void navigateToMain() {
    Intent intent = new Intent((Context) this, MainActivity.class);
    this.startActivity(intent);
    this.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // detachView on this presenter also clears its pending domain requests.
    DomainsPresenter presenter = this.domainsPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("domainsPresenter");
    }

    presenter.detachView();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Looks up each id with findViewById once and returns the stored view on later calls.
   */
  public View _$_findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }
}

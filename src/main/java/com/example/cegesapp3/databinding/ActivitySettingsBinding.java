/*
 * Holds typed references to the settings layout: a LinearLayout root holding an ImageButton, a
 * RadioGroup, three RadioButtons and two MaterialSwitch controls. The inflate overloads inflate
 * the layout and pass its root to bind. bind finds each child by id and either builds the binding
 * or throws a NullPointerException naming the first missing id. The root is exposed twice, through
 * getRoot and through settingsRootLayout.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSettingsBack;

  /**
   * Each RadioButton is required and bound by its own id, separately from rgTheme, so a missing
   * button fails binding even when the group exists.
   */
  @NonNull
  public final RadioButton rbThemeDark;

  @NonNull
  public final RadioButton rbThemeLight;

  @NonNull
  public final RadioButton rbThemeSystem;

  @NonNull
  public final RadioGroup rgTheme;

  /**
   * The same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout settingsRootLayout;

  @NonNull
  public final MaterialSwitch switchFlashAlert;

  @NonNull
  public final MaterialSwitch switchOnlineStatus;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSettingsBack, @NonNull RadioButton rbThemeDark,
      @NonNull RadioButton rbThemeLight, @NonNull RadioButton rbThemeSystem,
      @NonNull RadioGroup rgTheme, @NonNull LinearLayout settingsRootLayout,
      @NonNull MaterialSwitch switchFlashAlert, @NonNull MaterialSwitch switchOnlineStatus) {
    this.rootView = rootView;
    this.btnSettingsBack = btnSettingsBack;
    this.rbThemeDark = rbThemeDark;
    this.rbThemeLight = rbThemeLight;
    this.rbThemeSystem = rbThemeSystem;
    this.rgTheme = rgTheme;
    this.settingsRootLayout = settingsRootLayout;
    this.switchFlashAlert = switchFlashAlert;
    this.switchOnlineStatus = switchOnlineStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when it is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each id is set before its lookup so a break leaves the failing view's id for the message;
      // the fixed order decides which view is reported when several are missing.
      id = R.id.btnSettingsBack;
      ImageButton btnSettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsBack == null) {
        break missingId;
      }

      id = R.id.rbThemeDark;
      RadioButton rbThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (rbThemeDark == null) {
        break missingId;
      }

      id = R.id.rbThemeLight;
      RadioButton rbThemeLight = ViewBindings.findChildViewById(rootView, id);
      if (rbThemeLight == null) {
        break missingId;
      }

      id = R.id.rbThemeSystem;
      RadioButton rbThemeSystem = ViewBindings.findChildViewById(rootView, id);
      if (rbThemeSystem == null) {
        break missingId;
      }

      id = R.id.rgTheme;
      RadioGroup rgTheme = ViewBindings.findChildViewById(rootView, id);
      if (rgTheme == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root cannot be found by its own id
      // and is cast instead; id is left unchanged because this step cannot produce a null.
      LinearLayout settingsRootLayout = (LinearLayout) rootView;

      id = R.id.switchFlashAlert;
      MaterialSwitch switchFlashAlert = ViewBindings.findChildViewById(rootView, id);
      if (switchFlashAlert == null) {
        break missingId;
      }

      id = R.id.switchOnlineStatus;
      MaterialSwitch switchOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchOnlineStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was handed a root that is not a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnSettingsBack, rbThemeDark,
          rbThemeLight, rbThemeSystem, rgTheme, settingsRootLayout, switchFlashAlert,
          switchOnlineStatus);
    }
    // getResourceName turns the int id into a readable name such as
    // com.example.cegesapp3:id/rgTheme for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

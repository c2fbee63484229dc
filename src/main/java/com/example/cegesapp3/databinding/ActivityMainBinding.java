/*
 * Holds typed references to the views of the activity_main layout, whose root is a
 * SwipeRefreshLayout holding five MaterialCardView buttons, an ImageView, a LinearLayout and three
 * TextViews. Either inflate overload inflates the layout and passes the root to bind, and bind can
 * also be called on a view inflated elsewhere. bind looks up each required child by id and builds
 * the binding only when every one is found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; bind also stores this same object in swipeRefresh, so
   * both fields refer to one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialCardView btnNavAdmin;

  @NonNull
  public final MaterialCardView btnNavAlerts;

  @NonNull
  public final MaterialCardView btnNavChat;

  @NonNull
  public final MaterialCardView btnNavSettings;

  @NonNull
  public final MaterialCardView btnNavUsers;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final LinearLayout mainContentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvDriverWelcome;

  @NonNull
  public final TextView tvServerStatus;

  /**
   * Private, so instances come only from bind, which calls it only after every lookup has returned
   * non-null.
   */
  private ActivityMainBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialCardView btnNavAdmin, @NonNull MaterialCardView btnNavAlerts,
      @NonNull MaterialCardView btnNavChat, @NonNull MaterialCardView btnNavSettings,
      @NonNull MaterialCardView btnNavUsers, @NonNull ImageView ivAppLogo,
      @NonNull LinearLayout mainContentLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAppVersion, @NonNull TextView tvDriverWelcome,
      @NonNull TextView tvServerStatus) {
    this.rootView = rootView;
    this.btnNavAdmin = btnNavAdmin;
    this.btnNavAlerts = btnNavAlerts;
    this.btnNavChat = btnNavChat;
    this.btnNavSettings = btnNavSettings;
    this.btnNavUsers = btnNavUsers;
    this.ivAppLogo = ivAppLogo;
    this.mainContentLayout = mainContentLayout;
    this.swipeRefresh = swipeRefresh;
    this.tvAppVersion = tvAppVersion;
    this.tvDriverWelcome = tvDriverWelcome;
    this.tvServerStatus = tvServerStatus;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's XML layout params, so they are
    // dropped; use the three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when asked to attach, so parent only supplies layout
    // params here; attaching is done by addView below, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the view that failed; lookups run
      // in this fixed order, so when several views are absent only the first in the sequence is
      // reported.
      id = R.id.btnNavAdmin;
      MaterialCardView btnNavAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnNavAdmin == null) {
        break missingId;
      }

      id = R.id.btnNavAlerts;
      MaterialCardView btnNavAlerts = ViewBindings.findChildViewById(rootView, id);
      if (btnNavAlerts == null) {
        break missingId;
      }

      id = R.id.btnNavChat;
      MaterialCardView btnNavChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNavChat == null) {
        break missingId;
      }

      id = R.id.btnNavSettings;
      MaterialCardView btnNavSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSettings == null) {
        break missingId;
      }

      id = R.id.btnNavUsers;
      MaterialCardView btnNavUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnNavUsers == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.mainContentLayout;
      LinearLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentLayout == null) {
        break missingId;
      }

      // No lookup and no id update here: findChildViewById searches only below the root, so the
      // root view itself is taken by casting and this step cannot fail with a null.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvDriverWelcome;
      TextView tvDriverWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverWelcome == null) {
        break missingId;
      }

      id = R.id.tvServerStatus;
      TextView tvServerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvServerStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not NullPointerException, when bind receives a root
      // that is not a SwipeRefreshLayout.
      return new ActivityMainBinding((SwipeRefreshLayout) rootView, btnNavAdmin, btnNavAlerts,
          btnNavChat, btnNavSettings, btnNavUsers, ivAppLogo, mainContentLayout, swipeRefresh,
          tvAppVersion, tvDriverWelcome, tvServerStatus);
    }
    // Converts the numeric id into its full resource name, such as
    // com.example.cegesapp3:id/tvServerStatus, so the message names the view rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

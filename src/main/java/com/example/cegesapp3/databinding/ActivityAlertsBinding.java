/*
 * Wraps the alerts screen layout, R.layout.activity_alerts, in an object whose final fields point
 * at the root and its five required children. Both inflate variants end in bind, which checks the
 * children one at a time in a fixed order and throws on the first one missing, so a returned
 * object never holds a null view.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityAlertsBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout as alertsRootLayout, for getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertsRootLayout;

  @NonNull
  public final ImageButton btnAlertsBack;

  @NonNull
  public final MaterialButton btnNewAlert;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAlerts;

  @NonNull
  public final TextView tvAlertsCount;

  private ActivityAlertsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertsRootLayout, @NonNull ImageButton btnAlertsBack,
      @NonNull MaterialButton btnNewAlert, @NonNull RecyclerView rvAlerts,
      @NonNull SwipeRefreshLayout swipeRefreshAlerts, @NonNull TextView tvAlertsCount) {
    this.rootView = rootView;
    this.alertsRootLayout = alertsRootLayout;
    this.btnAlertsBack = btnAlertsBack;
    this.btnNewAlert = btnNewAlert;
    this.rvAlerts = rvAlerts;
    this.swipeRefreshAlerts = swipeRefreshAlerts;
    this.tvAlertsCount = tvAlertsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes have no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching is done by addView below. The
    // parent, when present, only informs layout params, and addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way; the break path reads it to report which view is
    // missing.
    int id;
    missingId: {
      // The root is not searched by findChildViewById, so it is cast directly; this throws
      // ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout alertsRootLayout = (LinearLayout) rootView;

      id = R.id.btnAlertsBack;
      ImageButton btnAlertsBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertsBack == null) {
        break missingId;
      }

      id = R.id.btnNewAlert;
      // The declared type must match the widget in the layout; a different class under this id
      // fails this assignment with ClassCastException.
      MaterialButton btnNewAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnNewAlert == null) {
        break missingId;
      }

      id = R.id.rvAlerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.swipeRefreshAlerts;
      SwipeRefreshLayout swipeRefreshAlerts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshAlerts == null) {
        break missingId;
      }

      id = R.id.tvAlertsCount;
      TextView tvAlertsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertsCount == null) {
        break missingId;
      }

      return new ActivityAlertsBinding((LinearLayout) rootView, alertsRootLayout, btnAlertsBack,
          btnNewAlert, rvAlerts, swipeRefreshAlerts, tvAlertsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the drivers screen layout, R.layout.activity_drivers, whose root is a SwipeRefreshLayout,
 * onto final fields: the root itself and thirteen children found by id. inflate builds the tree
 * and hands the root to bind. bind resolves the children one after another, stopping at the first
 * absent id and throwing with its resource name, so every field of a returned object is non-null.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.material.card.MaterialCardView;

public final class ActivityDriversBinding implements ViewBinding {
  /**
   * Same SwipeRefreshLayout as swipeRefreshDrivers, which bind takes from the root rather than by
   * lookup.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageButton btnAllDriversMap;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnStatusDriving;

  @NonNull
  public final Button btnStatusRest;

  @NonNull
  public final Button btnStatusStop;

  @NonNull
  public final Button btnStatusWork;

  /**
   * Typed as MaterialCardView, so the layout must use that class under cardMyStatus or bind fails
   * at the assignment with ClassCastException.
   */
  @NonNull
  public final MaterialCardView cardMyStatus;

  @NonNull
  public final LinearLayout driversContentLayout;

  @NonNull
  public final LinearLayout layoutMyStatusBackground;

  @NonNull
  public final RecyclerView rvDrivers;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshDrivers;

  @NonNull
  public final TextView tvMyDepartureTime;

  @NonNull
  public final TextView tvMySpeed;

  @NonNull
  public final TextView tvMyStatusTitle;

  /**
   * Only bind calls this private constructor, and only after every lookup returned a view, so the
   * fields need no null checks.
   */
  private ActivityDriversBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageButton btnAllDriversMap, @NonNull ImageButton btnBack,
      @NonNull Button btnStatusDriving, @NonNull Button btnStatusRest, @NonNull Button btnStatusStop,
      @NonNull Button btnStatusWork, @NonNull MaterialCardView cardMyStatus,
      @NonNull LinearLayout driversContentLayout, @NonNull LinearLayout layoutMyStatusBackground,
      @NonNull RecyclerView rvDrivers, @NonNull SwipeRefreshLayout swipeRefreshDrivers,
      @NonNull TextView tvMyDepartureTime, @NonNull TextView tvMySpeed,
      @NonNull TextView tvMyStatusTitle) {
    this.rootView = rootView;
    this.btnAllDriversMap = btnAllDriversMap;
    this.btnBack = btnBack;
    this.btnStatusDriving = btnStatusDriving;
    this.btnStatusRest = btnStatusRest;
    this.btnStatusStop = btnStatusStop;
    this.btnStatusWork = btnStatusWork;
    this.cardMyStatus = cardMyStatus;
    this.driversContentLayout = driversContentLayout;
    this.layoutMyStatusBackground = layoutMyStatusBackground;
    this.rvDrivers = rvDrivers;
    this.swipeRefreshDrivers = swipeRefreshDrivers;
    this.tvMyDepartureTime = tvMyDepartureTime;
    this.tvMySpeed = tvMySpeed;
    this.tvMyStatusTitle = tvMyStatusTitle;
  }

  /**
   * Returns the root as SwipeRefreshLayout, narrowing ViewBinding's View return type, so callers
   * can use refresh methods without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriversBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is left to addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_drivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriversBinding bind(@NonNull View rootView) {
    // Written before each lookup so that a break out of missingId leaves the id of the view that
    // was not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view. If btnStatusRest is missing,
      // btnAllDriversMap, btnBack and btnStatusDriving are found first, then id holds
      // R.id.btnStatusRest when the block is left.
      id = R.id.btnAllDriversMap;
      ImageButton btnAllDriversMap = ViewBindings.findChildViewById(rootView, id);
      if (btnAllDriversMap == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnStatusDriving;
      Button btnStatusDriving = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusDriving == null) {
        break missingId;
      }

      id = R.id.btnStatusRest;
      Button btnStatusRest = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusRest == null) {
        break missingId;
      }

      id = R.id.btnStatusStop;
      Button btnStatusStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusStop == null) {
        break missingId;
      }

      id = R.id.btnStatusWork;
      Button btnStatusWork = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusWork == null) {
        break missingId;
      }

      id = R.id.cardMyStatus;
      MaterialCardView cardMyStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardMyStatus == null) {
        break missingId;
      }

      id = R.id.driversContentLayout;
      LinearLayout driversContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (driversContentLayout == null) {
        break missingId;
      }

      id = R.id.layoutMyStatusBackground;
      LinearLayout layoutMyStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyStatusBackground == null) {
        break missingId;
      }

      id = R.id.rvDrivers;
      RecyclerView rvDrivers = ViewBindings.findChildViewById(rootView, id);
      if (rvDrivers == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root's own field comes from a cast.
      // The cast leaves id untouched, so a failure in the three TextView lookups after it still
      // reports their ids, and a root of another type throws ClassCastException here.
      SwipeRefreshLayout swipeRefreshDrivers = (SwipeRefreshLayout) rootView;

      id = R.id.tvMyDepartureTime;
      TextView tvMyDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDepartureTime == null) {
        break missingId;
      }

      id = R.id.tvMySpeed;
      TextView tvMySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMySpeed == null) {
        break missingId;
      }

      id = R.id.tvMyStatusTitle;
      TextView tvMyStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStatusTitle == null) {
        break missingId;
      }

      return new ActivityDriversBinding((SwipeRefreshLayout) rootView, btnAllDriversMap, btnBack,
          btnStatusDriving, btnStatusRest, btnStatusStop, btnStatusWork, cardMyStatus,
          driversContentLayout, layoutMyStatusBackground, rvDrivers, swipeRefreshDrivers,
          tvMyDepartureTime, tvMySpeed, tvMyStatusTitle);
    }
    // getResourceName turns the integer id into its full resource name so the message names the
    // view, for example ending in id/tvMySpeed when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

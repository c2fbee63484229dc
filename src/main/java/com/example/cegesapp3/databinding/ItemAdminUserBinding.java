/*
 * Holds typed references to one admin user row: a MaterialCardView root holding an ImageButton and
 * four TextViews. A caller creates it with an inflate overload, which inflates item_admin_user and
 * passes the root to bind, or calls bind on a row that is already inflated. bind checks every
 * child in a fixed order and throws a NullPointerException naming the first missing id.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAdminUserBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; it is never looked up by id.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnUserActionMenu;

  @NonNull
  public final TextView tvAdminUserBanDetails;

  @NonNull
  public final TextView tvAdminUserName;

  @NonNull
  public final TextView tvAdminUserRoleBadge;

  @NonNull
  public final TextView tvAdminUserStatus;

  /**
   * Private; bind is the only caller and passes views that have each been checked for null.
   */
  private ItemAdminUserBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnUserActionMenu, @NonNull TextView tvAdminUserBanDetails,
      @NonNull TextView tvAdminUserName, @NonNull TextView tvAdminUserRoleBadge,
      @NonNull TextView tvAdminUserStatus) {
    this.rootView = rootView;
    this.btnUserActionMenu = btnUserActionMenu;
    this.tvAdminUserBanDetails = tvAdminUserBanDetails;
    this.tvAdminUserName = tvAdminUserName;
    this.tvAdminUserRoleBadge = tvAdminUserRoleBadge;
    this.tvAdminUserStatus = tvAdminUserStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToParent false lets the card's XML layout params be generated
    // for that parent while leaving attachment to the caller; addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_admin_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id tracks the view being looked up, so the code after the block can name it if the lookup
      // returns null.
      id = R.id.btnUserActionMenu;
      ImageButton btnUserActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnUserActionMenu == null) {
        break missingId;
      }

      id = R.id.tvAdminUserBanDetails;
      TextView tvAdminUserBanDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUserBanDetails == null) {
        break missingId;
      }

      id = R.id.tvAdminUserName;
      TextView tvAdminUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUserName == null) {
        break missingId;
      }

      id = R.id.tvAdminUserRoleBadge;
      TextView tvAdminUserRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUserRoleBadge == null) {
        break missingId;
      }

      id = R.id.tvAdminUserStatus;
      TextView tvAdminUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUserStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new ItemAdminUserBinding((MaterialCardView) rootView, btnUserActionMenu,
          tvAdminUserBanDetails, tvAdminUserName, tvAdminUserRoleBadge, tvAdminUserStatus);
    }
    // The exception carries the resource name of the first missing view only, not of every absent
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

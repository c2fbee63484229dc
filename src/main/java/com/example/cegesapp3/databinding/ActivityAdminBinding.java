/*
 * Binds the admin screen's layout to typed view references: inflate builds the tree from
 * R.layout.activity_admin and passes its root to bind. bind finds each required child by id and
 * throws if one is absent. The result holds the root and five children in final fields, so callers
 * read fields instead of searching the tree.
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

public final class ActivityAdminBinding implements ViewBinding {
  /**
   * Same object as adminRootLayout; getRoot returns it with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adminRootLayout;

  @NonNull
  public final ImageButton btnAdminBack;

  @NonNull
  public final ImageButton btnAdminRefresh;

  @NonNull
  public final RecyclerView rvAdminUsers;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAdmin;

  @NonNull
  public final TextView tvAdminUserCount;

  private ActivityAdminBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adminRootLayout, @NonNull ImageButton btnAdminBack,
      @NonNull ImageButton btnAdminRefresh, @NonNull RecyclerView rvAdminUsers,
      @NonNull SwipeRefreshLayout swipeRefreshAdmin, @NonNull TextView tvAdminUserCount) {
    this.rootView = rootView;
    this.adminRootLayout = adminRootLayout;
    this.btnAdminBack = btnAdminBack;
    this.btnAdminRefresh = btnAdminRefresh;
    this.rvAdminUsers = rvAdminUsers;
    this.swipeRefreshAdmin = swipeRefreshAdmin;
    this.tvAdminUserCount = tvAdminUserCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater, and attaching happens here through
   * addView, so attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break out of the labelled block, it names the
    // view that was not found.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root's own entry is taken by
      // casting; a root of another type throws ClassCastException.
      LinearLayout adminRootLayout = (LinearLayout) rootView;

      id = R.id.btnAdminBack;
      ImageButton btnAdminBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminBack == null) {
        break missingId;
      }

      id = R.id.btnAdminRefresh;
      ImageButton btnAdminRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminRefresh == null) {
        break missingId;
      }

      id = R.id.rvAdminUsers;
      RecyclerView rvAdminUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvAdminUsers == null) {
        break missingId;
      }

      id = R.id.swipeRefreshAdmin;
      SwipeRefreshLayout swipeRefreshAdmin = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshAdmin == null) {
        break missingId;
      }

      id = R.id.tvAdminUserCount;
      TextView tvAdminUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminUserCount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each view passed on is non-null.
      return new ActivityAdminBinding((LinearLayout) rootView, adminRootLayout, btnAdminBack,
          btnAdminRefresh, rvAdminUsers, swipeRefreshAdmin, tvAdminUserCount);
    }
    // Example: with rvAdminUsers absent, id is R.id.rvAdminUsers and getResourceName yields a name
    // of the form package:id/rvAdminUsers for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

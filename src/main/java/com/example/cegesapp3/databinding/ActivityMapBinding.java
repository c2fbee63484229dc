/*
 * Holds typed references to the views of the activity_map layout: a LinearLayout root holding an
 * ImageButton, a FragmentContainerView and two TextViews. The inflate overloads inflate the layout
 * and pass its root to bind. bind looks up the four children by id in a fixed order and throws a
 * NullPointerException naming the first one that is missing.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBackMap;

  /**
   * Only the container view is held; a fragment placed inside it is not reachable through this
   * field.
   */
  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final TextView tvMapDriverName;

  @NonNull
  public final TextView tvMapDriverStatus;

  private ActivityMapBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBackMap,
      @NonNull FragmentContainerView mapFragment, @NonNull TextView tvMapDriverName,
      @NonNull TextView tvMapDriverStatus) {
    this.rootView = rootView;
    this.btnBackMap = btnBackMap;
    this.mapFragment = mapFragment;
    this.tvMapDriverName = tvMapDriverName;
    this.tvMapDriverStatus = tvMapDriverStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built for it; attaching is left to addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Setting id before the lookup lets the code after the block report this view by name if it
      // is absent.
      id = R.id.btnBackMap;
      ImageButton btnBackMap = ViewBindings.findChildViewById(rootView, id);
      if (btnBackMap == null) {
        break missingId;
      }

      id = R.id.mapFragment;
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.tvMapDriverName;
      TextView tvMapDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapDriverName == null) {
        break missingId;
      }

      id = R.id.tvMapDriverStatus;
      TextView tvMapDriverStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMapDriverStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityMapBinding((LinearLayout) rootView, btnBackMap, mapFragment,
          tvMapDriverName, tvMapDriverStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

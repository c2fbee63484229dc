/*
 * Holds typed references to one alert row: a MaterialCardView root holding five TextViews,
 * including tvAlertIcon, which is also a TextView. inflate builds the row from item_alert and
 * passes its root to bind. bind requires all five children and throws a NullPointerException
 * naming the first missing id.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAlertBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Fields are final and set once in the constructor; showing different data in a reused row means
   * changing these views' content, not the fields.
   */
  @NonNull
  public final TextView tvAlertAddress;

  @NonNull
  public final TextView tvAlertIcon;

  @NonNull
  public final TextView tvAlertLabel;

  @NonNull
  public final TextView tvAlertSender;

  @NonNull
  public final TextView tvAlertTime;

  private ItemAlertBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvAlertAddress,
      @NonNull TextView tvAlertIcon, @NonNull TextView tvAlertLabel, @NonNull TextView tvAlertSender,
      @NonNull TextView tvAlertTime) {
    this.rootView = rootView;
    this.tvAlertAddress = tvAlertAddress;
    this.tvAlertIcon = tvAlertIcon;
    this.tvAlertLabel = tvAlertLabel;
    this.tvAlertSender = tvAlertSender;
    this.tvAlertTime = tvAlertTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added with addView
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, and id is updated before each one so the message names
      // whichever view was missing first.
      id = R.id.tvAlertAddress;
      TextView tvAlertAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertAddress == null) {
        break missingId;
      }

      id = R.id.tvAlertIcon;
      TextView tvAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertIcon == null) {
        break missingId;
      }

      id = R.id.tvAlertLabel;
      TextView tvAlertLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertLabel == null) {
        break missingId;
      }

      id = R.id.tvAlertSender;
      TextView tvAlertSender = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertSender == null) {
        break missingId;
      }

      id = R.id.tvAlertTime;
      TextView tvAlertTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTime == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a MaterialCardView.
      return new ItemAlertBinding((MaterialCardView) rootView, tvAlertAddress, tvAlertIcon,
          tvAlertLabel, tvAlertSender, tvAlertTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

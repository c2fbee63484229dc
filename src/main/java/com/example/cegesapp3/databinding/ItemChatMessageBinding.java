/*
 * Holds typed references to one chat message row: a LinearLayout root holding two LinearLayout
 * sections, a My section with text and time views and an Other section with sender, text and time
 * views. All seven children must exist for bind to succeed, so every row created through this
 * class carries both sections. inflate builds the row from item_chat_message and passes its root
 * to bind, which throws a NullPointerException naming the first missing id.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;

public final class ItemChatMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both section layouts are bound in every row; this class sets no visibility, so choosing which
   * section a row shows is left to the caller.
   */
  @NonNull
  public final LinearLayout layoutMyMessage;

  @NonNull
  public final LinearLayout layoutOtherMessage;

  @NonNull
  public final TextView tvMyText;

  @NonNull
  public final TextView tvMyTime;

  /**
   * Only the Other section has a sender view; the My section has text and time views only.
   */
  @NonNull
  public final TextView tvOtherSender;

  @NonNull
  public final TextView tvOtherText;

  @NonNull
  public final TextView tvOtherTime;

  private ItemChatMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMyMessage, @NonNull LinearLayout layoutOtherMessage,
      @NonNull TextView tvMyText, @NonNull TextView tvMyTime, @NonNull TextView tvOtherSender,
      @NonNull TextView tvOtherText, @NonNull TextView tvOtherTime) {
    this.rootView = rootView;
    this.layoutMyMessage = layoutMyMessage;
    this.layoutOtherMessage = layoutOtherMessage;
    this.tvMyText = tvMyText;
    this.tvMyTime = tvMyTime;
    this.tvOtherSender = tvOtherSender;
    this.tvOtherText = tvOtherText;
    this.tvOtherTime = tvOtherTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches by addView only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that the exception after the block names the first
      // missing child.
      id = R.id.layoutMyMessage;
      LinearLayout layoutMyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyMessage == null) {
        break missingId;
      }

      id = R.id.layoutOtherMessage;
      LinearLayout layoutOtherMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherMessage == null) {
        break missingId;
      }

      id = R.id.tvMyText;
      TextView tvMyText = ViewBindings.findChildViewById(rootView, id);
      if (tvMyText == null) {
        break missingId;
      }

      id = R.id.tvMyTime;
      TextView tvMyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTime == null) {
        break missingId;
      }

      id = R.id.tvOtherSender;
      TextView tvOtherSender = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherSender == null) {
        break missingId;
      }

      id = R.id.tvOtherText;
      TextView tvOtherText = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherText == null) {
        break missingId;
      }

      id = R.id.tvOtherTime;
      TextView tvOtherTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemChatMessageBinding((LinearLayout) rootView, layoutMyMessage,
          layoutOtherMessage, tvMyText, tvMyTime, tvOtherSender, tvOtherText, tvOtherTime);
    }
    // Only one id is reported, even when several of the seven views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

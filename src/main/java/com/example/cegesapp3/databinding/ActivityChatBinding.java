/*
 * Ties the chat screen layout, R.layout.activity_chat, to a set of final view fields: the root, a
 * message input, a message list, a subtitle and two buttons. inflate produces the tree and bind
 * resolves every field from it. bind throws a NullPointerException naming the first absent id
 * instead of returning a partial binding.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Same LinearLayout as chatRootLayout; getRoot hands it out with its concrete type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnChatBack;

  @NonNull
  public final ImageButton btnSendMessage;

  @NonNull
  public final LinearLayout chatRootLayout;

  @NonNull
  public final EditText etChatMessage;

  @NonNull
  public final RecyclerView rvChatMessages;

  @NonNull
  public final TextView tvChatSubtitle;

  /**
   * Private, so bind is the only caller; bind has checked every argument before calling, so no
   * checks are repeated here.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnChatBack,
      @NonNull ImageButton btnSendMessage, @NonNull LinearLayout chatRootLayout,
      @NonNull EditText etChatMessage, @NonNull RecyclerView rvChatMessages,
      @NonNull TextView tvChatSubtitle) {
    this.rootView = rootView;
    this.btnChatBack = btnChatBack;
    this.btnSendMessage = btnSendMessage;
    this.chatRootLayout = chatRootLayout;
    this.etChatMessage = etChatMessage;
    this.rvChatMessages = rvChatMessages;
    this.tvChatSubtitle = tvChatSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false stops it
    // attaching. attachToParent true with a null parent makes the addView call below throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the id of the missing view for the message
    // below.
    missingId: {
      id = R.id.btnChatBack;
      ImageButton btnChatBack = ViewBindings.findChildViewById(rootView, id);
      if (btnChatBack == null) {
        break missingId;
      }

      id = R.id.btnSendMessage;
      ImageButton btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      // The root is cast after two lookups, and the cast leaves id unchanged, so a later missing
      // view is still reported correctly. A root that is not a LinearLayout fails here with
      // ClassCastException, after both buttons were found.
      LinearLayout chatRootLayout = (LinearLayout) rootView;

      id = R.id.etChatMessage;
      EditText etChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (etChatMessage == null) {
        break missingId;
      }

      id = R.id.rvChatMessages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      id = R.id.tvChatSubtitle;
      TextView tvChatSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatSubtitle == null) {
        break missingId;
      }

      return new ActivityChatBinding((LinearLayout) rootView, btnChatBack, btnSendMessage,
          chatRootLayout, etChatMessage, rvChatMessages, tvChatSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

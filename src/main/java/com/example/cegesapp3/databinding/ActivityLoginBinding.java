/*
 * Gives typed access to the login layout, R.layout.activity_login: a FrameLayout root, a button, a
 * text input and a status text. inflate creates the tree and bind fills the fields, throwing with
 * the missing id's resource name when a child cannot be found.
 */
package com.example.cegesapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cegesapp3.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same FrameLayout as loginRootLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextInputEditText etDriverName;

  @NonNull
  public final FrameLayout loginRootLayout;

  @NonNull
  public final TextView tvLoginStatus;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull Button btnLogin,
      @NonNull TextInputEditText etDriverName, @NonNull FrameLayout loginRootLayout,
      @NonNull TextView tvLoginStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etDriverName = etDriverName;
    this.loginRootLayout = loginRootLayout;
    this.tvLoginStatus = tvLoginStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToParent true, addView below needs a
    // non-null parent or throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path names the view that was missing.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etDriverName;
      // The layout must hold a TextInputEditText under this id; another class there fails this
      // assignment with ClassCastException.
      TextInputEditText etDriverName = ViewBindings.findChildViewById(rootView, id);
      if (etDriverName == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only the root's children. id is not
      // changed, so a missing tvLoginStatus is still reported under its own id, and a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout loginRootLayout = (FrameLayout) rootView;

      id = R.id.tvLoginStatus;
      TextView tvLoginStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginStatus == null) {
        break missingId;
      }

      return new ActivityLoginBinding((FrameLayout) rootView, btnLogin, etDriverName,
          loginRootLayout, tvLoginStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

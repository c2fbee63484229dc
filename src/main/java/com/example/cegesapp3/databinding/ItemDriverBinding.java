/*
 * Wraps the item_driver layout, whose root is a MaterialCardView, and holds typed references to
 * nine of its child views so callers can reach them without looking up ids. A caller either
 * inflates a new layout through one of the two inflate methods or passes an existing root to bind;
 * both paths end in bind, which looks up every required child and builds the instance. If any
 * required child is absent, bind throws instead of returning a partly filled object.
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

/**
 * Each instance is immutable: all references are set once in the private constructor, so a binding
 * always matches the single root it was built from.
 */
public final class ItemDriverBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it with the card type rather
     * than plain View.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageButton btnDriverMap;

    @NonNull
    public final ImageButton btnDriverRefresh;

    @NonNull
    public final TextView tvDriverDepartureTime;

    @NonNull
    public final TextView tvDriverName;

    @NonNull
    public final TextView tvDriverSpeed;

    @NonNull
    public final TextView tvDriverStatusBadge;

    @NonNull
    public final TextView tvDriverStopTime;

    @NonNull
    public final TextView tvLastUpdate;

    @NonNull
    public final View viewOnlineDot;

    /**
     * Only bind calls this, after it has confirmed every argument is present.
     */
    private ItemDriverBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnDriverMap,
            @NonNull ImageButton btnDriverRefresh, @NonNull TextView tvDriverDepartureTime,
            @NonNull TextView tvDriverName, @NonNull TextView tvDriverSpeed, @NonNull TextView tvDriverStatusBadge,
            @NonNull TextView tvDriverStopTime, @NonNull TextView tvLastUpdate, @NonNull View viewOnlineDot) {
        this.rootView = rootView;
        this.btnDriverMap = btnDriverMap;
        this.btnDriverRefresh = btnDriverRefresh;
        this.tvDriverDepartureTime = tvDriverDepartureTime;
        this.tvDriverName = tvDriverName;
        this.tvDriverSpeed = tvDriverSpeed;
        this.tvDriverStatusBadge = tvDriverStatusBadge;
        this.tvDriverStopTime = tvDriverStopTime;
        this.tvLastUpdate = tvLastUpdate;
        this.viewOnlineDot = viewOnlineDot;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDriverBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent, and the caller
        // must add it to a view group itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDriverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here, so the root is returned unattached; when attachToParent
        // is true it is added afterwards, and parent must then be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_driver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDriverBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so the failure path below can report exactly which
        // view was missing.
        int id;
        // Any failed lookup breaks out of this labelled block and skips the constructor. For
        // example, if tvDriverSpeed is absent, the first four lookups succeed, id is left as
        // R.id.tvDriverSpeed, and control jumps straight to the error.
        missingId: {
            id = R.id.btnDriverMap;
            ImageButton btnDriverMap = ViewBindings.findChildViewById(rootView, id);
            if (btnDriverMap == null) {
                break missingId;
            }

            id = R.id.btnDriverRefresh;
            ImageButton btnDriverRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnDriverRefresh == null) {
                break missingId;
            }

            id = R.id.tvDriverDepartureTime;
            TextView tvDriverDepartureTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverDepartureTime == null) {
                break missingId;
            }

            id = R.id.tvDriverName;
            TextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverName == null) {
                break missingId;
            }

            id = R.id.tvDriverSpeed;
            TextView tvDriverSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverSpeed == null) {
                break missingId;
            }

            id = R.id.tvDriverStatusBadge;
            TextView tvDriverStatusBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverStatusBadge == null) {
                break missingId;
            }

            id = R.id.tvDriverStopTime;
            TextView tvDriverStopTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverStopTime == null) {
                break missingId;
            }

            id = R.id.tvLastUpdate;
            TextView tvLastUpdate = ViewBindings.findChildViewById(rootView, id);
            if (tvLastUpdate == null) {
                break missingId;
            }

            id = R.id.viewOnlineDot;
            View viewOnlineDot = ViewBindings.findChildViewById(rootView, id);
            if (viewOnlineDot == null) {
                break missingId;
            }

            // The cast requires the root view to be a MaterialCardView; any other root type throws
            // a ClassCastException here.
            return new ItemDriverBinding((MaterialCardView) rootView, btnDriverMap, btnDriverRefresh,
                    tvDriverDepartureTime, tvDriverName, tvDriverSpeed, tvDriverStatusBadge, tvDriverStopTime,
                    tvLastUpdate, viewOnlineDot);
        }
        // getResourceName turns the numeric id into its readable resource name, so the message
        // shows the view's name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

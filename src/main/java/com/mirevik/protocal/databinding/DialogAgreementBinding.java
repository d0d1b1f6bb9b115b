/*
 * Holds direct references to the views of the agreement dialog layout, so callers can read and
 * change them without looking each one up again. inflate builds the view tree from the layout with
 * no parent. The private constructor then resolves every id once under that root into a public
 * final field. Nothing here attaches the root to a window, so a caller shows getRoot() itself.
 * Each permission row pairs a LinearLayout container with its description TextView.
 */
package com.mirevik.protocal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mirevik.protocal.R;

/**
 * View binding of layout dialog_agreement, written by hand in the form that view binding
 * generates: one field for each view with an id.
 */
public final class DialogAgreementBinding {
    /**
     * Kept private; getRoot exposes it only as a View.
     */
    @NonNull
    private final LinearLayout rootView;
    public final ImageView ivLogo;
    public final TextView tvTitle;
    public final LinearLayout step1Layout;
    public final TextView tvPolicy;
    public final CheckBox cbAgree;
    public final LinearLayout step2Layout;
    public final TextView tvPermissionIntro;
    public final LinearLayout permissionCamera;
    public final TextView tvCameraDesc;
    public final LinearLayout permissionRecord;
    public final TextView tvRecordDesc;
    public final LinearLayout permissionStorage;
    public final TextView tvStorageDesc;
    public final LinearLayout permissionInstall;
    public final TextView tvInstallDesc;
    public final TextView tvAgreement;
    public final TextView tvSafe;
    public final TextView tvChildSafe;
    public final Button btnRefuse;
    public final Button btnAgree;

    /**
     * Each lookup searches the whole tree under the root; an id that the inflated layout lacks
     * leaves its field null, and no check is made here.
     */
    private DialogAgreementBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivLogo = rootView.findViewById(R.id.iv_logo);
        tvTitle = rootView.findViewById(R.id.tv_title);
        step1Layout = rootView.findViewById(R.id.step1_layout);
        tvPolicy = rootView.findViewById(R.id.tv_policy);
        cbAgree = rootView.findViewById(R.id.cb_agree);
        step2Layout = rootView.findViewById(R.id.step2_layout);
        tvPermissionIntro = rootView.findViewById(R.id.tv_permission_intro);
        permissionCamera = rootView.findViewById(R.id.permission_camera);
        tvCameraDesc = rootView.findViewById(R.id.tv_camera_desc);
        permissionRecord = rootView.findViewById(R.id.permission_record);
        tvRecordDesc = rootView.findViewById(R.id.tv_record_desc);
        permissionStorage = rootView.findViewById(R.id.permission_storage);
        tvStorageDesc = rootView.findViewById(R.id.tv_storage_desc);
        permissionInstall = rootView.findViewById(R.id.permission_install);
        tvInstallDesc = rootView.findViewById(R.id.tv_install_desc);
        tvAgreement = rootView.findViewById(R.id.tv_agreement);
        tvSafe = rootView.findViewById(R.id.tv_safe);
        tvChildSafe = rootView.findViewById(R.id.tv_child_safe);
        btnRefuse = rootView.findViewById(R.id.btn_refuse);
        btnAgree = rootView.findViewById(R.id.btn_agree);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not applied, and the cast requires
        // the layout's root element to be a LinearLayout, else a ClassCastException is thrown.
        return new DialogAgreementBinding((LinearLayout) inflater.inflate(R.layout.dialog_agreement, null, false));
    }
}

/*
 * Shows a full-screen, non-cancelable consent dialog with the app's icon and name, the chosen
 * permission rows and links to the agreement texts, and reports the user's choice through an
 * IListener. A newInstance factory packs the options into fragment arguments, onCreate copies them
 * into fields, and onCreateView builds the views from those fields. With showStep1 the dialog
 * first shows a policy text read from a raw resource and a checkbox that gates the agree button;
 * agreeing there moves to step two, where a further agree calls agree() and dismisses.
 */
package com.mirevik.protocal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirevik.protocal.databinding.DialogAgreementBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class UserAgreeFirstDialog extends DialogFragment {

    private static final String TAG = "UserAgreeFirstDialog";

    /**
     * Callbacks for the dialog's buttons and links; only agree is followed by a dismiss here, so
     * refuse and the link callbacks leave the dialog open for the listener to handle.
     */
    public interface IListener {
        void agree();

        void refuse();

        void showAgreement();

        void showSafe();

        void childAgreement();
    }

    private boolean showCameraPermission = false;
    private boolean showRecordPermission = false;
    private boolean showStoragePermission = false;
    private boolean showInstallPermission = false;
    private boolean showStep1 = false;
    /**
     * When set, loadPolicy reads the Google Play agreement resource instead of safeRawId.
     */
    private boolean isGooglePlay = false;
    private boolean childProtocol = false;

    private String cameraDesc;
    private String recordDesc;
    private String storageDesc;
    private String installDesc;

    private IListener listener;
    /**
     * Stores every option as fragment arguments, including the raw resource of the step-one policy
     * text, so they survive recreation of the fragment; the keys must match those read in
     * onCreate.
     */
    public static UserAgreeFirstDialog newInstance(String appName, boolean childProtocol, boolean showCameraPerm, boolean showRecordPerm, boolean showStoragePerm, boolean showInstallPerm, boolean showStep1, boolean isGooglePlay, @RawRes int safeRawId) {
        UserAgreeFirstDialog dialog = new UserAgreeFirstDialog();
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putBoolean("childProtocol", childProtocol);
        args.putBoolean("showCameraPermission", showCameraPerm);
        args.putBoolean("showRecordPermission", showRecordPerm);
        args.putBoolean("showStoragePermission", showStoragePerm);
        args.putBoolean("showInstallPermission", showInstallPerm);
        args.putBoolean("showStep1", showStep1);
        args.putBoolean("isGooglePlay", isGooglePlay);
        args.putInt("safeRawId", safeRawId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as the other factory but stores no safeRawId, so onCreate falls back to R.raw.safe.
     */
    public static UserAgreeFirstDialog newInstance(String appName, boolean childProtocol, boolean showCameraPerm, boolean showRecordPerm, boolean showStoragePerm, boolean showInstallPerm, boolean showStep1, boolean isGooglePlay) {
        UserAgreeFirstDialog dialog = new UserAgreeFirstDialog();
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putBoolean("childProtocol", childProtocol);
        args.putBoolean("showCameraPermission", showCameraPerm);
        args.putBoolean("showRecordPermission", showRecordPerm);
        args.putBoolean("showStoragePermission", showStoragePerm);
        args.putBoolean("showInstallPermission", showInstallPerm);
        args.putBoolean("showStep1", showStep1);
        args.putBoolean("isGooglePlay", isGooglePlay);
        dialog.setArguments(args);
        return dialog;
    }

    private DialogAgreementBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // getArguments() is dereferenced without a check, so the dialog must be created through a
        // newInstance factory; each default here applies only when its key is absent.
        childProtocol = getArguments().getBoolean("childProtocol", false);
        showCameraPermission = getArguments().getBoolean("showCameraPermission", false);
        showRecordPermission = getArguments().getBoolean("showRecordPermission", false);
        showStoragePermission = getArguments().getBoolean("showStoragePermission", false);
        showInstallPermission = getArguments().getBoolean("showInstallPermission", false);
        showStep1 = getArguments().getBoolean("showStep1", false);
        isGooglePlay = getArguments().getBoolean("isGooglePlay", false);
        safeRawId = getArguments().getInt("safeRawId", R.raw.safe);
        appName  = getArguments().getString("appName", "");
    }

    /**
     * Writes straight into the bound view, so these setters work only after onCreateView has
     * created binding; before that, binding is null and the call throws.
     */
    public void setCameraDesc(String cameraDesc) {
        this.cameraDesc = cameraDesc;
        binding.tvCameraDesc.setText(cameraDesc);
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
        binding.tvRecordDesc.setText(recordDesc);
    }

    public void setStorageDesc(String storageDesc) {
        this.storageDesc = storageDesc;
        binding.tvStorageDesc.setText(storageDesc);
    }

    public void setInstallDesc(String installDesc) {
        this.installDesc = installDesc;
        binding.tvInstallDesc.setText(installDesc);
    }

    private @RawRes
    int safeRawId;
    private String appName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogAgreementBinding.inflate(getLayoutInflater());
        if (this.childProtocol) {
            binding.tvChildSafe.setVisibility(View.VISIBLE);
        } else {
            binding.tvChildSafe.setVisibility(View.GONE);
        }

        // Uses the host application's own icon, sized to a 64dp square through setBounds.
        Drawable icon = getContext().getPackageManager().getApplicationIcon(getContext().getApplicationContext().getApplicationInfo());
        int iconWidth = getResources().getDimensionPixelOffset(R.dimen.dp64);
        icon.setBounds(0, 0, iconWidth, iconWidth);
        binding.ivLogo.setImageDrawable(icon);

        // MessageFormat substitutes appName as argument 0 of the welcome string pattern.
        binding.tvTitle.setText(MessageFormat.format(getString(R.string.pro_welcome_title), appName));

        binding.permissionCamera.setVisibility(showCameraPermission ? View.VISIBLE : View.GONE);
        binding.permissionRecord.setVisibility(showRecordPermission ? View.VISIBLE : View.GONE);
        binding.permissionStorage.setVisibility(showStoragePermission ? View.VISIBLE : View.GONE);
        binding.permissionInstall.setVisibility(showInstallPermission ? View.VISIBLE : View.GONE);

        // The intro text depends only on the camera, record and storage flags; when only the
        // install row is shown, the no-permission tip is used.
        if (!showCameraPermission && !showRecordPermission && !showStoragePermission) {
            binding.tvPermissionIntro.setText(R.string.pro_no_permission_tip);
        } else {
            binding.tvPermissionIntro.setText(R.string.pro_have_permission_tip);
        }

        binding.btnAgree.setOnClickListener(v -> {
            // The agree button works in two steps: while step two is hidden, a tap only swaps step
            // one for step two, and once step two is visible it calls agree() and dismisses.
            // listener must be set before any tap, since every click handler calls it without a
            // null check.
            if (binding.step2Layout.getVisibility() == View.VISIBLE) {
                listener.agree();
                dismiss();
            } else {
                binding.step1Layout.setVisibility(View.INVISIBLE);
                binding.step2Layout.setVisibility(View.VISIBLE);
            }
        });
        binding.btnRefuse.setOnClickListener(v -> listener.refuse());

        binding.tvAgreement.setOnClickListener(v -> listener.showAgreement());
        binding.tvSafe.setOnClickListener(v -> listener.showSafe());
        binding.tvChildSafe.setOnClickListener(v -> listener.childAgreement());

        // In step one the agree button starts disabled and grey and the policy text is loaded; the
        // checkbox listener below enables it. Without step one the dialog opens straight at step
        // two with the button enabled.
        if (showStep1) {
            binding.step1Layout.setVisibility(View.VISIBLE);
            binding.step2Layout.setVisibility(View.INVISIBLE);
            binding.btnAgree.setEnabled(false);
            binding.btnAgree.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pro_light_gray));
            loadPolicy(safeRawId);
        } else {
            binding.step1Layout.setVisibility(View.INVISIBLE);
            binding.step2Layout.setVisibility(View.VISIBLE);
            binding.btnAgree.setEnabled(true);
        }

        binding.cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                UserAgreeFirstDialog.this.binding.btnAgree.setEnabled(true);
                UserAgreeFirstDialog.this.binding.btnAgree.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pro_blue));
            } else {
                UserAgreeFirstDialog.this.binding.btnAgree.setEnabled(false);
                UserAgreeFirstDialog.this.binding.btnAgree.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pro_light_gray));
            }
        });

        // Back presses and outside touches are ignored, so the dialog closes only through the
        // agree path or through whatever the listener does.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setCancelable(false);
        return binding.getRoot();
    }

    private void loadPolicy(@RawRes int rawId) {
        StringBuilder sb = new StringBuilder();
        int raw = rawId;
        // isGooglePlay overrides the resource id passed in.
        if (isGooglePlay) {
            raw = R.raw.agreement_googleplay;
        }
        // Lines are joined with the platform line separator; on an IOException the stack trace is
        // printed and whatever was read so far is still shown.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(raw)))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(System.lineSeparator());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every literal ${app_name} in the text is replaced with appName.
        binding.tvPolicy.setText(sb.toString().replace("${app_name}", appName));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Committing with allowed state loss means showing after the host has saved its state does
        // not throw, but the added dialog may then not be restored if the host is recreated.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}

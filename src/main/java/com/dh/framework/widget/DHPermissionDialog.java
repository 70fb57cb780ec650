/*
 * A DialogFragment with no visible content that requests a list of runtime permissions once its
 * activity is created, then reacts to the result. When the grant check passes it calls the
 * IPermissionListener and dismisses itself; otherwise it shows an AlertDialog naming the missing
 * phone and storage permissions, offering either to ask again or, when the system gives no
 * rationale for a group, to open this app's settings page. The close button, and the settings
 * button after opening settings, send the user home and kill the process. The permission list
 * comes through the fragment arguments and is copied into a static field shared by all instances.
 */
package com.dh.framework.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class DHPermissionDialog extends DialogFragment {
    /**
     * Set before the first request so a later onActivityCreated on this same instance does not ask
     * again.
     */
    private boolean permissionRequested = false;
    /**
     * Static: overwritten in onCreate by each instance created and read in onActivityCreated and
     * below.
     */
    private static ArrayList<String> permissionList;
    /**
     * Matched in onRequestPermissionsResult; results with any other request code are ignored.
     */
    private static final int permissionRequestCode = 0x100;

    /**
     * The list goes into the arguments Bundle so it is restored with the fragment; the parameter
     * shadows the static field.
     */
    public static DHPermissionDialog newInstance(ArrayList<String> permissionList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("permissionList", permissionList);
        DHPermissionDialog fragment = new DHPermissionDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        DHUIHelper.setLanguage(activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments returns null when no arguments
        // were set.
        permissionList = getArguments().getStringArrayList("permissionList");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default DialogFragment view is null, so with no title and a transparent background
        // the dialog shows nothing while the system permission prompt is up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!permissionRequested) {
            permissionRequested = true;
            // Passes this fragment and permissionRequestCode so the outcome arrives in
            // onRequestPermissionsResult below.
            DHPermissionUtils.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), permissionRequestCode);
        }
    }

    @Override
    public void onResume() {
        DHUIHelper.setLanguage(getActivity());
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DHUIHelper.setLanguage(getActivity());
    }

    public interface IPermissionListener {

        void onGranted();

        void onShow();

    }

    /**
     * Set by the caller and dropped in onDetach, so onGranted after detach calls nothing.
     */
    private IPermissionListener permissionListener;

    @Override
    public void onDetach() {
        super.onDetach();

        if (permissionListener != null) {
            permissionListener = null;
        }

    }

    public void onGranted() {
        if (permissionListener != null) {
            permissionListener.onGranted();
        }
    }

    public void setPermissionListener(IPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * A null manager is ignored; commitAllowingStateLoss lets the fragment be added even after the
     * activity has saved its state.
     */
    public void showDialog(FragmentManager fragMgr, String tag) {
        if (fragMgr != null) {
            FragmentTransaction ft = fragMgr.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty result arrays when the request is interrupted; then no dialog is
        // shown and nothing is called.
        if (grantResults.length == 0) {
            return;
        }

        switch (requestCode) {
            case permissionRequestCode: {
                if (!DHPermissionUtils.verifyPermissions(grantResults)) {
                    boolean phoneNeedsSettings = false;
                    boolean storageNeedsSettings = false;
                    Activity activity = getActivity();
                    String contentPhone = DHResourceUtils.getString("dh_permission_phone", activity);
                    String contentStorage = DHResourceUtils.getString("dh_permission_storage", activity);
                    // Starts from the dh_permission_path text; phone and storage texts are
                    // appended for each group still missing.
                    String contentTips = DHResourceUtils.getString("dh_permission_path", activity);

                    String title = DHResourceUtils.getString("dh_permission_title", activity);
                    String messages = DHResourceUtils.getString("dh_permission_msg", activity);
                    String closeGame = DHResourceUtils.getString("dh_close", activity);

                    ArrayList<String> missingPermissions = new ArrayList<String>();

                    // Checks current state rather than grantResults; a false rationale answer
                    // marks the group as needing the settings page instead of another request.
                    if (!DHPermissionUtils.hasSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                        contentTips += contentPhone;
                        missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
                        if (!DHPermissionUtils.shouldShowPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                            phoneNeedsSettings = true;
                        }
                    }

                    // If either storage permission is missing both are re-requested as a pair.
                    // Example: phone granted, write denied with rationale still available, gives
                    // text path + storage, missing [READ, WRITE] and the dh_next button.
                    if (!DHPermissionUtils.hasSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            || !DHPermissionUtils.hasSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) {
                        contentTips += contentStorage;
                        missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!DHPermissionUtils.shouldShowPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                || !DHPermissionUtils.shouldShowPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            storageNeedsSettings = true;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(title);
                    builder.setMessage(messages + contentTips);
                    builder.setNegativeButton(closeGame,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dismissDialog();
                                    exitApp(getActivity());
                                }
                            }
                    );

                    // Settings route: go home, dismiss both dialogs, open this package's details
                    // page in system settings, then kill the process.
                    if (phoneNeedsSettings || storageNeedsSettings) {
                        builder.setPositiveButton(DHResourceUtils.getString("dh_setting", activity),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        goToHomeScreen(getActivity());
                                        dialog.dismiss();
                                        dismissDialog();
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        startActivity(intent);
                                        killApp();
                                    }
                                });
                    } else {
                        builder.setPositiveButton(DHResourceUtils.getString("dh_next", activity),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Asks again with the same code, so the result returns
                                        // here and the alert repeats until everything is granted
                                        // or the user leaves through close or settings; the
                                        // fragment stays attached meanwhile.
                                        DHPermissionUtils.requestPermissions(DHPermissionDialog.this, missingPermissions.toArray(new String[missingPermissions.size()]), permissionRequestCode);
                                        dialog.dismiss();
                                    }
                                });
                    }


                    AlertDialog alertDialog = builder.create();
                    // The alert can only be left through its buttons.
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    // The listener is called before dismiss, while it is still set.
                    onGranted();
                    dismissDialog();
                }
                break;
            }
        }
    }

    private void exitApp(Context context) {
        goToHomeScreen(context);
        killApp();
    }

    private void killApp() {
        try {
            // Kills this process after running finalization; any exception is only logged.
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Log.e("killApp", e.getLocalizedMessage());
        }
    }

    private void goToHomeScreen(Context context) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces rather than adds, so CLEAR_TOP is dropped and the final flags are
        // NEW_TASK plus NO_HISTORY; NEW_TASK allows starting from a non-Activity context.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(startMain);
    }
}

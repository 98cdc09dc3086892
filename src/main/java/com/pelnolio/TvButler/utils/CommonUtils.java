/*
 * Stateless static helpers for three jobs. The package manager lookups all go through
 * getPackageInfo, which turns an empty name or an absent package into null. Other apps and the
 * system installer are started by Intent with FLAG_ACTIVITY_NEW_TASK, because the start comes from
 * the application context. Files are kept under the app's external files folder.
 * startZhiboActivity ties these together: isAppInstalled and checkAPKUpdate decide between
 * launching the app and handing it to DownloadAPKManager.
 */
package com.pelnolio.TvButler.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.PlayerAPKInfo;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.manager.DownloadAPKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers: installed apps, launching other apps, APK files, permissions and small
 * conversions. Package and file work uses MainApp.getContext().
 */
public class CommonUtils {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult gets it back to match
     * the answer.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /** Write first: SplashActivity reads only the first result. */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * True when both storage permissions are granted; otherwise requests them and returns false,
     * the activity then continues from onRequestPermissionsResult.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Stops at the first permission not granted and asks for both at once, so one dialog
        // covers whatever is missing.
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the fully qualified class name of each running service, so serviceName must be the
     * full name, as Class.getName() gives it.
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flags 0 are enough, since callers read only versionName, versionCode and
            // applicationInfo.
            return MainApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? "" : info.versionName;
    }

    /**
     * True when the app is installed and versionCode is newer than the installed one; false when
     * it is not installed (callers test isAppInstalled for that).
     */
    public static boolean checkAPKUpdate(String packageName, int versionCode) {
        PackageInfo info = getPackageInfo(packageName);
        // Example: with versionCode 5 installed, a versionCode of 6 gives true, and 5 or 4 gives
        // false.
        return info != null && versionCode > info.versionCode;
    }

    /** Path of the installed APK (ApplicationInfo.sourceDir), "" when not installed. */
    public static String getAPKInstalledPath(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null || info.applicationInfo == null ? "" : info.applicationInfo.sourceDir;
    }

    /** Lower-case hex MD5 of the file, "" when it is missing or unreadable. */
    public static String getFileMD5(File file) {
        // isFile is false for a missing path and for a folder, so both give "" without opening
        // anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, high nibble first, and the & 0xf drops the
                // sign extension of negative bytes. Example: byte -85 (0xAB): -85 >> 4 is -6, &
                // 0xf gives 10, written 'a', and -85 & 0xf is 11, written 'b'. The 16 digest bytes
                // give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Starts the player app's activity (package_name/protocol) with the extras this app reads
     * back when the player relaunches it.
     */
    public static void startPlayApp(PlayerAPKInfo playerAPKInfo, String id, String type, String title, String videoPath,
                                    String detailId, String detailType, String navigation, String classify) {
        Intent intent = new Intent();
        // The player's protocol field is used as the activity class name inside its package.
        intent.setComponent(new ComponentName(playerAPKInfo.getPackage_name(), playerAPKInfo.getProtocol()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("detailId", detailId);
        intent.putExtra("detailType", detailType);
        intent.putExtra("navigation", navigation);
        intent.putExtra("classify", classify);
        MainApp.getContext().startActivity(intent);
    }

    /**
     * Starts the live app when it is installed and up to date; otherwise downloads (and then
     * installs) it through DownloadAPKManager.
     */
    public static void startZhiboActivity(String protocol, String appName, UpdateInfo updateInfo) {
        String packageName = updateInfo.getPackage_name();
        // The app is launched only when it is installed and checkAPKUpdate is false; a missing app
        // or a newer versionCode both go to the download.
        if (isAppInstalled(packageName) && !checkAPKUpdate(packageName, updateInfo.getVersion_code())) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, protocol));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getContext().startActivity(intent);
        } else {
            DownloadAPKManager.getInstance().download(updateInfo, appName);
        }
    }

    public static void installApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system installer handle the file Uri.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.getContext().startActivity(intent);
    }

    public static void unstallApp(String packageName) {
        // ACTION_DELETE with a package: Uri opens the system uninstall confirmation for that
        // package.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.getContext().startActivity(intent);
    }

    /** Folder dir under the app's external files directory. */
    public static String getFileDirPath(String dir) {
        File folder = MainApp.getContext().getExternalFilesDir(dir);
        // The return value of mkdirs is ignored, so an existing folder causes no trouble.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String getFilePath(String dir, String fileName) {
        return new File(getFileDirPath(dir), fileName).getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, so files skip the loop; children go first
        // because File.delete fails on a folder that still has content.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and
        // with 0.5 added it becomes 5 rather than 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void onMoveFocusBorder(FocusBorder focusBorder, View view, float scale, float roundRadius) {
        // Passes scale for both x and y, so the focused view grows evenly.
        focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(scale, scale, roundRadius));
    }

    /** Device id from the build fields and ANDROID_ID: the same on every call. */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        String androidId = Settings.Secure.getString(MainApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The two string hashes are ints widened into the UUID's high and low longs;
        // String.valueOf turns a null ANDROID_ID into "null", so an id is still built.
        return new UUID(device.hashCode(), String.valueOf(androidId).hashCode()).toString();
    }

    /** VIP period text, or "未开通" when there is no end time. */
    public static String getVipTime(String startTime, String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return "未开通";
        }
        // With both times the text reads start, " 至 ", end; without a start, only the end is
        // shown.
        return (TextUtils.isEmpty(startTime) ? "" : startTime + " 至 ") + endTime;
    }

    /** 0 when the text is not a number. */
    public static int String2Int(String value) {
        try {
            // trim lets " 12 " parse as 12; null, "1.5" and "" all throw inside the try and give
            // 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String join(List<?> list, String separator) {
        // Each element's toString is used; both a null list and an empty list give "".
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /** Percent-encodes characters a URL may not hold (spaces, Chinese), keeping its structure. */
    public static String encodeUrl(String url) {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~");
    }
}

/*
 * Runs one of many small startup and debug actions, chosen by the integer given at construction,
 * so one Runnable type can be queued for each job. Actions include caching whether the device's
 * CPU appears on the 2K and 4K export lists, pruning duplicate camera resource files, and flipping
 * debug and fake-purchase preferences. Others show a no-network dialog over the top activity, or
 * compute and store a CPU rank along with total memory. State lives in shared preference stores
 * and static fields of other classes; ids outside 0 to 18 fall to the default and load the shader
 * configuration.
 */
package app.work;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.videocapture.CustomVideoCapture;
import com.prilaren.camcorder.camerakit.videocapture.FixVideoCapture;
import com.prilaren.camcorder.dialog.ConfirmDialog;
import com.prilaren.camcorder.dialog.DebugDialog;
import com.prilaren.camcorder.helper.NoNetworkDialogBinder;
import com.prilaren.camcorder.helper.NetworkStateMonitor;
import com.prilaren.camcorder.manager.FontManager;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.purchase.PurchaseManager2;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.data.DebugPrefPropertyDelegate;
import com.prilaren.camcorder.data.FloatPrefEdit;
import com.prilaren.camcorder.data.PrefsStore;
import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.utils.DeviceUtils;
import com.prilaren.utils.EncryptShaderUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.asset.HardwareInfo;
import app.cpu2.CpuLevelHelper;
import app.refund.FileUtils;
import app.time.Duration;
import kotlin.time.DurationUnit;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.json.JSONArray;

import app.cpu.RankRequest;

public final class StartupTask implements Runnable {
    /**
     * Fixed at construction; selects the action that run performs.
     */
    public final int taskId;

    public StartupTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        int id = this.taskId;
        // Case 18's rank starts at -1. It stays -1 when no resolver is set, and is passed to the
        // resolver as -1 when no CPU bean matches.
        int i = -1;
        // Only case 1's cached 4K branch reads this.
        boolean supports4K = false;
        switch (id) {
            // Id 0 does no work.
            case 0: {
                int receiverFlag = 0;
                return;
            }
            case 1: {
                FontManager.load(0, "font/Arame-Regular.otf");
                HardwareInfo hardwareInfo = HardwareInfo.getInstance();
                // Export4KSp holds -1 (absent), 0 or 1 under each of support2K and support4K, so
                // each asset list is parsed only while its key is absent.
                SharedPreferences sharedPreferences = AppHelpers.appContext.getSharedPreferences("Export4KSp", 0);
                id = sharedPreferences.getInt("support2K", -1);
                // -1 means never computed, so the 2K list is parsed now; any other stored value is
                // reused instead.
                if (id == -1) {
                    try {
                        String content = EncryptShaderUtil.instance.getShaderStringFromAsset("export/CpuNamesFor2K.json");
                        // A missing asset counts as unsupported.
                        if (content == null) {
                            hardwareInfo.initialized = false;
                        } else {
                            ArrayList list = new ArrayList();
                            JSONArray jSONArray = new JSONArray(content);
                            for (int index = 0; index < jSONArray.length(); index++) {
                                // Each array element must be an object with a CpuName string; a
                                // missing key throws and lands in the catch below.
                                list.add(jSONArray.getJSONObject(index).getString("CpuName"));
                            }
                            String hardwareName = HardwareInfo.readHardwareName();
                            // If the hardware name is null, the flag keeps its prior value, and
                            // that value is what gets stored.
                            if (hardwareName != null) {
                                // Matching ignores spaces and case: hardware "SM 8250" becomes
                                // "SM8250", which equals a listed "sm8250" directly and a listed
                                // "SM 8250" once its spaces are stripped.
                                String replace = hardwareName.replaceAll(" ", "");
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    String cpuName = (String) it.next();
                                    if (replace.equalsIgnoreCase(cpuName) || replace.equalsIgnoreCase(cpuName.replaceAll(" ", ""))) {
                                        hardwareInfo.initialized = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Read or parse errors are logged and count as unsupported.
                        Log.e("Export4KHelper", "init: ", e);
                        hardwareInfo.initialized = false;
                    } finally {
                        // finally always stores the outcome, failures included as 0, so later runs
                        // take the cached branch instead of parsing again.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt("support2K", hardwareInfo.initialized ? 1 : 0);
                        edit.apply();
                    }
                } else {
                    // Any positive stored value means supported.
                    hardwareInfo.initialized = id > 0;
                }
                SharedPreferences sharedPreferences2 = AppHelpers.appContext.getSharedPreferences("Export4KSp", 0);
                // The 4K check follows the same steps against its own asset, stored under
                // support4K and written to hardwareInfo.checked.
                id = sharedPreferences2.getInt("support4K", -1);
                if (id == -1) {
                    try {
                        String content = EncryptShaderUtil.instance.getShaderStringFromAsset("export/CpuNamesFor4K.json");
                        if (content == null) {
                            hardwareInfo.checked = false;
                        } else {
                            ArrayList list = new ArrayList();
                            JSONArray jSONArray = new JSONArray(content);
                            for (int index = 0; index < jSONArray.length(); index++) {
                                list.add(jSONArray.getJSONObject(index).getString("CpuName"));
                            }
                            String hardwareName = HardwareInfo.readHardwareName();
                            if (hardwareName != null) {
                                String replace = hardwareName.replaceAll(" ", "");
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    String cpuName = (String) it.next();
                                    if (replace.equalsIgnoreCase(cpuName) || replace.equalsIgnoreCase(cpuName.replaceAll(" ", ""))) {
                                        hardwareInfo.checked = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Export4KHelper", "init: ", e);
                        hardwareInfo.checked = false;
                    } finally {
                        SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                        edit2.putInt("support4K", hardwareInfo.checked ? 1 : 0);
                        edit2.apply();
                    }
                } else {
                    // supports4K stays false unless the cached value is positive.
                    if (id > 0) {
                        supports4K = true;
                    }
                    hardwareInfo.checked = supports4K;
                }
                return;
            }
            case 2: {
                ArrayList arrayList = new ArrayList();
                // Copies the shared camera list under its lock, so the file work below runs
                // without holding it.
                ArrayList<AnalogCamera> arrayList2 = CameraManager.cameras;
                synchronized (arrayList2) {
                    arrayList.addAll(arrayList2);
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    AnalogCamera camera = (AnalogCamera) it2.next();
                    ArrayList arrayList3 = new ArrayList();
                    // Keeps only resource paths that exist on disk, in getRes order.
                    for (String res : camera.getRes()) {
                        String resPath = CameraManager.getResPath(res);
                        if (android.support.v4.media.ExpressionHelpers.fileExists(resPath)) {
                            arrayList3.add(resPath);
                        }
                    }
                    int size = arrayList3.size();
                    // Starts at index 1, so the first existing file survives and the rest are
                    // deleted. With three existing paths, indices 1 and 2 go; a camera with zero
                    // or one existing file loses nothing.
                    for (int index = 1; index < size; index++) {
                        FileUtils.deleteFile((String) arrayList3.get(index));
                    }
                }
                return;
            }
            case 3: {
                // Reading this non-constant static field initializes CustomVideoCapture if it has
                // not been yet; the value itself is discarded.
                CustomVideoCapture.Defaults defaults = CustomVideoCapture.DEFAULT_CONFIG;
                return;
            }
            case 4: {
                int defaultValue = FixVideoCapture.DEFAULT_VALUE;
                return;
            }
            case 5: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs2 appDataPrefs2 = AppDataPrefs2.INSTANCE;
                KProperty[] properties = AppDataPrefs2.properties;
                KProperty property = properties[0];
                DebugPrefPropertyDelegate skipHotUpdate = AppDataPrefs2.skipHotUpdateDelegate;
                // Reads the current skipHotUpdate value and writes its negation, so each run flips
                // it; properties[0] is the property handle the delegate takes.
                boolean skip = !(Boolean) skipHotUpdate.getValue(appDataPrefs2, property);
                skipHotUpdate.setValue(appDataPrefs2, properties[0], skip);
                return;
            }
            case 6: {
                int flag = DebugDialog.defaultFlag;
                PrefsStore prefs = AppDataPrefs.prefs;
                // Clears three dialog-shown flags; cases 7 and 8 clear successively smaller
                // subsets of the same keys.
                prefs.putBoolean("has_show_skin_switch_update_dialog", false);
                prefs.putBoolean("has_show_update_dialog", false);
                prefs.putBoolean("has_show_frame_update_dialog", false);
                return;
            }
            case 7: {
                int flag = DebugDialog.defaultFlag;
                PrefsStore prefs = AppDataPrefs.prefs;
                prefs.putBoolean("has_show_update_dialog", false);
                prefs.putBoolean("has_show_frame_update_dialog", false);
                return;
            }
            case 8: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs.prefs.putBoolean("has_show_frame_update_dialog", false);
                return;
            }
            case 9: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs.prefs.putBoolean("has_show_portrait_guide", false);
                return;
            }
            case 10: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs.prefs.putBoolean("has_show_live_mode_tutorial", false);
                return;
            }
            case 11: {
                int flag = DebugDialog.defaultFlag;
                return;
            }
            case 12: {
                int flag = DebugDialog.defaultFlag;
                // Shows a fixed toast message and changes no state.
                FileUtils.showToast("不支持该操作");
                return;
            }
            case 13: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs2 appDataPrefs2 = AppDataPrefs2.INSTANCE;
                KProperty property = AppDataPrefs2.properties[7];
                Boolean enabled = Boolean.TRUE;
                // Written through properties[7]; unlike the toggles, this always stores true.
                AppDataPrefs2.popGpFlashPageDelegate.setValue(appDataPrefs2, property, enabled);
                return;
            }
            case 14: {
                int flag = DebugDialog.defaultFlag;
                return;
            }
            case 15: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs2 appDataPrefs22 = AppDataPrefs2.INSTANCE;
                KProperty[] properties = AppDataPrefs2.properties;
                KProperty property = properties[1];
                DebugPrefPropertyDelegate fakePro = AppDataPrefs2.fakeProDelegate;
                // Flips fakePro, then asks PurchaseManager3 to recompute pro state from an empty
                // purchase list.
                boolean pro = !(Boolean) fakePro.getValue(appDataPrefs22, property);
                fakePro.setValue(appDataPrefs22, properties[1], pro);
                PurchaseManager3.INSTANCE.updateProState(new P(CollectionsKt.emptyList()));
                return;
            }
            case 16: {
                int flag = DebugDialog.defaultFlag;
                AppDataPrefs2 appDataPrefs23 = AppDataPrefs2.INSTANCE;
                // Toggles the fake yearly expiry: a positive stored value is cleared to -1,
                // otherwise a new expiry is set 365 days from now.
                if (appDataPrefs23.getFakeYearPro() > 0L) {
                    KProperty property = AppDataPrefs2.properties[2];
                    Long expiry = -1L;
                    AppDataPrefs2.fakeYearPro2Delegate.setValue(appDataPrefs23, property, expiry);
                    // The clear branch swaps in an empty string; the set branch below swaps in the
                    // text "null".
                    MutableStateFlow stateFlow = PurchaseManager2.INSTANCE.getStateFlow();
                    Object current;
                    // Retry until the value is swapped atomically.
                    do {
                        current = stateFlow.getValue();
                    } while (!stateFlow.compareAndSet(current, ""));
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Adds 365 days in milliseconds to now: 365 × 86,400,000 = 31,536,000,000 ms.
                    long expiryTime = Duration.inMilliseconds(kotlin.time.DurationKt.toDuration(365, DurationUnit.DAYS)) + currentTimeMillis;
                    KProperty property = AppDataPrefs2.properties[2];
                    Long expiry = expiryTime;
                    AppDataPrefs2.fakeYearPro2Delegate.setValue(appDataPrefs23, property, expiry);
                    MutableStateFlow stateFlow = PurchaseManager2.INSTANCE.getStateFlow();
                    Object current;
                    // Retry until the value is swapped atomically.
                    do {
                        current = stateFlow.getValue();
                    } while (!stateFlow.compareAndSet(current, "null"));
                }
                // Both branches end by recomputing pro state from an empty purchase list.
                PurchaseManager3.INSTANCE.updateProState(new P(CollectionsKt.emptyList()));
                return;
            }
            case 17: {
                int failureCount = NetworkStateMonitor.failureCount;
                Activity activity;
                // activityRefs is guarded by the AppUtils class lock, and its last element is
                // taken as the top activity.
                synchronized (com.prilaren.utils.AppUtils.class) {
                    List<SoftReference<Activity>> list2 = com.prilaren.utils.AppUtils.activityRefs;
                    activity = null;
                    if (list2 != null && !list2.isEmpty()) {
                        LinkedList<SoftReference<Activity>> linkedList = com.prilaren.utils.AppUtils.activityRefs;
                        SoftReference<Activity> softReference = linkedList.get(linkedList.size() - 1);
                        // A null entry or a cleared SoftReference leaves activity null, so no
                        // dialog is shown.
                        if (softReference != null) {
                            activity = softReference.get();
                        }
                    }
                }
                // The dialog is only shown on an activity that is neither finishing nor destroyed;
                // otherwise the case does nothing.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    new ConfirmDialog(activity, new NoNetworkDialogBinder(activity)).show();
                }
                return;
            }
            case 18: {
                // If Analytics.rankResolver is unset, no rank is computed and -1 is stored.
                if (com.bumptech.glide.Analytics.rankResolver != null) {
                    // Looks the CPU up in the known, base and extra tables; a match supplies its
                    // rank, and otherwise the request carries -1.
                    CpuBean cpuBean = FileUtils.findMatchingCpuBean(com.bumptech.glide.Analytics.cpuKnown, com.bumptech.glide.Analytics.cpuBase, com.bumptech.glide.Analytics.cpuExtra);
                    if (cpuBean != null) {
                        i = cpuBean.rank;
                    }
                    RankRequest request = new RankRequest();
                    request.rank = i;
                    DeviceUtils.getTotalMemoryGb(com.bumptech.glide.Analytics.context);
                    AppHelpers.screenSizeText(com.bumptech.glide.Analytics.context);
                    // The resolver's Integer result replaces the rank.
                    i = (Integer) com.bumptech.glide.Analytics.rankResolver.apply(request);
                }
                PrefsStore prefs = AppDataPrefs.prefs;
                // The rank is persisted as cpu_rank and mirrored into CpuLevelHelper for
                // in-process reads.
                prefs.putInt("cpu_rank", i);
                CpuLevelHelper.cpuRank = i;
                FileUtils.findMatchingCpuBean(com.bumptech.glide.Analytics.cpuKnown, com.bumptech.glide.Analytics.cpuBase, com.bumptech.glide.Analytics.cpuExtra);
                // Total memory in GB is stored both in CpuLevelHelper.memoryGb and as the float
                // preference "mem".
                float totalMemoryGb = DeviceUtils.getTotalMemoryGb(com.bumptech.glide.Analytics.context);
                AppHelpers.screenSizeText(com.bumptech.glide.Analytics.context);
                CpuLevelHelper.memoryGb = totalMemoryGb;
                com.prilaren.utils.AppUtils.editPreferences(prefs.getPrefs(), new FloatPrefEdit("mem", totalMemoryGb));
                return;
            }
            default:
                // Any id other than 0 to 18, negatives included, loads the shader configuration.
                DeviceUtils.loadShaderConfig();
                return;
        }
    }
}

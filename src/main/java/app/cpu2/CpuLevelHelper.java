/*
 * Works out the device's CPU model string and derives two separate ratings from it. The first is
 * cpuLevel, from 1 to 3, found by matching the model against high-end and medium-end chip lists; a
 * cached JSON config can replace either list. The second is a byte performance level picked from a
 * stored rank and memory size. getCpuModel caches its result in cpuModel and also writes
 * HardwareInfo.hardware, and detectCpuLevel calls it first. cpuRank and memoryGb are read from
 * preferences once, when the class loads, so later preference changes are not seen unless the
 * fields are reassigned.
 */
package app.cpu2;

import android.os.Build;
import android.text.TextUtils;

import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.CPUConfig;
import com.prilaren.utils.JsonUtil;

import app.refund.FileUtils;

import app.cpu2.HardwareInfo;

import config.ExportPathConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class CpuLevelHelper {

    /**
     * Stays -1 until detectCpuLevel runs, which always leaves it at 1, 2 or 3.
     */
    public static int cpuLevel = -1;
    public static String cpuModel;
    /**
     * Falls back to 0 when no rank is stored, and getPerformanceLevel handles 0 the same way as
     * rank 4.
     */
    public static int cpuRank = AppDataPrefs.INSTANCE.getInt("cpu_rank", 0);
    public static final String cacheDir = ExportPathConfig.cacheDir;

    /**
     * Falls back to 0.0 when the "mem" preference is absent, which lands in the lowest memory
     * bucket of every rank.
     */
    public static float memoryGb = AppDataPrefs.INSTANCE.getPrefs().getFloat("mem", 0.0f);

    /**
     * Resolves the model once and caches it. A non-null HardwareInfo.hardware wins; otherwise the
     * "Hardware" value on the last line of /proc/cpuinfo is used; otherwise Build.HARDWARE. Read
     * errors are printed and fall through to Build.HARDWARE. The method is not synchronized
     * itself; detectCpuLevel calls it while holding the class lock.
     */
    public static String getCpuModel() {
        if (cpuModel == null) {
            cpuModel = HardwareInfo.hardware;
            if (cpuModel == null) {
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                    String lastLine = "";
                    // Only the last line of /proc/cpuinfo is checked for the hardware name.
                    for (String str = bufferedReader.readLine(); str != null; str = bufferedReader.readLine()) {
                        lastLine = str;
                    }
                    if (lastLine.contains("Hardware")) {
                        // Splits at the first colon followed by whitespace, with a limit of 2, so
                        // later colons stay in the value. For example, "Hardware\t: Qualcomm
                        // Technologies, Inc SM8250" yields "Qualcomm Technologies, Inc SM8250".
                        HardwareInfo.hardware = lastLine.split(":\\s+", 2)[1];
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    HardwareInfo.hardware = HardwareInfo.hardware != null ? HardwareInfo.hardware : Build.HARDWARE;
                }
                // Repeats the fallback from the finally block; after this, hardware is null only
                // if Build.HARDWARE is null too.
                HardwareInfo.hardware = HardwareInfo.hardware != null ? HardwareInfo.hardware : Build.HARDWARE;
                if (HardwareInfo.hardware != null) {
                    // Removes every "vendor" substring and then trims the surrounding whitespace.
                    HardwareInfo.hardware = HardwareInfo.hardware.replace("vendor", "").trim();
                }
                cpuModel = HardwareInfo.hardware;
            }
            // Deletes all spaces, though not tabs, so the model lines up with the space-free list
            // entries: "Qualcomm Technologies, Inc SM8250" becomes
            // "QualcommTechnologies,IncSM8250".
            cpuModel = cpuModel != null ? cpuModel.replaceAll(" +", "") : null;
        }
        return cpuModel;
    }

    /**
     * Picks a performance level from the CPU rank and the memory size in GB.
     */
    public static byte getPerformanceLevel() {
        // When CamApp.isCompatible is set, any FileUtils.state other than -1 is returned as-is and
        // the table below is skipped.
        if (CamApp.isCompatible) {
            byte cpuLevelHigh = FileUtils.state;
            if (cpuLevelHigh != -1) {
                return cpuLevelHigh;
            }
        }
        // Maps the rank onto memory thresholds of 3.6, 5.4, 7.2 and 10.9 GB to return a value from
        // 0 to 4. For example, rank 2 with 8.0 GB fails the 10.9 check but passes 7.2, giving 4;
        // rank 1 with 4.0 GB gives 1.
        int rank = cpuRank;
        float memory = memoryGb;
        if (rank == 1) {
            if (memory >= 7.2f) {
                return (byte) 2;
            }
            // For rank 1, memory below 3.6 GB returns 3, not 0.
            return memory >= 5.4f ? (byte) 4 : memory >= 3.6f ? (byte) 1 : (byte) 3;
        } else if (rank == 2) {
            if (memory >= 10.9f) {
                return (byte) 2;
            }
            if (memory >= 7.2f) {
                return (byte) 4;
            }
            return memory >= 3.6f ? (byte) 1 : (byte) 0;
        } else if (rank == 3) {
            if (memory >= 10.9f) {
                return (byte) 4;
            }
            if (memory >= 5.4f) {
                return (byte) 1;
            }
            return memory >= 3.6f ? (byte) 3 : (byte) 0;
        } else if (rank == 4 || rank == 0) {
            if (memory >= 7.2f) {
                return (byte) 1;
            }
            return memory >= 3.6f ? (byte) 3 : (byte) 0;
        } else if (memory >= 10.9f) {
            return (byte) 2;
        } else {
            if (memory >= 7.2f) {
                return (byte) 1;
            }
            return memory >= 5.4f ? (byte) 3 : (byte) 0;
        }
    }

    /**
     * Returns the default high-end list as a raw ArrayList of names with spaces removed. Matching
     * is case-insensitive and substring-based, so duplicate entries do no harm. The capacity of 50
     * is only a starting size; the list grows to hold every entry.
     */
    public static ArrayList getHighEndChips() {
        ArrayList<String> arrayList = new ArrayList<>(50);
        arrayList.add("HisiliconKirin9000E");
        arrayList.add("HisiliconKirin9000");
        arrayList.add("HisiliconKirin990E");
        arrayList.add("HisiliconKirin990");
        arrayList.add("HisiliconKirin985");
        arrayList.add("HisiliconKirin980");
        arrayList.add("HisiliconKirin970");
        arrayList.add("HisiliconKirin810");
        arrayList.add("HisiliconKirin820");
        arrayList.add("kirin990E");
        arrayList.add("kirin990");
        arrayList.add("kirin985");
        arrayList.add("kirin980");
        arrayList.add("kirin970");
        arrayList.add("kirin9000");
        arrayList.add("kirin9000E");
        arrayList.add("kirin820");
        arrayList.add("kirin810");
        arrayList.add("VenusbasedonQualcommTechnologies,IncSM8350");
        arrayList.add("QualcommTechnologies,IncSM8350");
        arrayList.add("QualcommTechnologies,IncKONA");
        arrayList.add("QualcommTechnologies,IncSM8250");
        arrayList.add("QualcommTechnologies,IncSM8250_Plus");
        arrayList.add("QualcommTechnologies,IncSM8250AB");
        arrayList.add("QualcommTechnologies,IncSM8250AC");
        arrayList.add("QualcommTechnologies,IncSM8150_Plus");
        arrayList.add("QualcommTechnologies,IncSM8150");
        arrayList.add("QualcommTechnologies,IncSM8150P");
        arrayList.add("QualcommTechnologies,IncSDM845");
        arrayList.add("QualcommTechnologies,IncSDM730");
        arrayList.add("QualcommTechnologies,IncSDM768GAIE");
        arrayList.add("QualcommTechnologies,IncSDM765");
        arrayList.add("QualcommTechnologies,IncSDM765GATE");
        arrayList.add("QualcommTechnologies,IncMSM8998");
        arrayList.add("samsungexynos2100");
        arrayList.add("SAMSUNGExynos9820");
        arrayList.add("SAMSUNGExynos9810");
        arrayList.add("SAMSUNGExynos990");
        arrayList.add("SAMSUNGExynos9825");
        arrayList.add("SAMSUNGExynos9820");
        arrayList.add("SAMSUNGExynos980");
        arrayList.add("SAMSUNGExynos1080");
        arrayList.add("MT6893");
        arrayList.add("MT6891Z");
        arrayList.add("MT6889Z/CZA");
        arrayList.add("MT6877");
        arrayList.add("s5e9815");
        arrayList.add("QualcommTechnologies,IncSM7325");
        arrayList.add("QualcommTechnologies,Inc.SM7325");
        arrayList.add("MT6983");
        arrayList.add("MT6895");
        return arrayList;
    }

    /**
     * Returns the default medium list. It is checked only after no high-end entry matched, so a
     * name that appears in both lists rates high.
     */
    public static ArrayList getMediumEndChips() {
        ArrayList<String> arrayList = new ArrayList<>(36);
        arrayList.add("QualcommTechnologies,IncSDM636");
        arrayList.add("QualcommTechnologies,IncSDM660");
        arrayList.add("QualcommTechnologies,IncSDM665");
        arrayList.add("QualcommTechnologies,IncSDM670");
        arrayList.add("QualcommTechnologies,IncSDM675");
        arrayList.add("QualcommTechnologies,IncMSM8996");
        arrayList.add("QualcommTechnologies,IncMSM8996pro");
        arrayList.add("QualcommTechnologies,IncSM7125");
        arrayList.add("QualcommTechnologies,IncSM6150");
        arrayList.add("QualcommTechnologies,IncMSM8976SG");
        arrayList.add("QualcommTechnologies,IncSM7150");
        arrayList.add("HisiliconKirin710");
        arrayList.add("HisiliconKirin960");
        arrayList.add("HisiliconKirin950");
        arrayList.add("HisiliconKirin955");
        arrayList.add("HisiliconKirin965");
        arrayList.add("samsungexynos8890");
        arrayList.add("SAMSUNGExynos8895");
        arrayList.add("samsungexynos890");
        arrayList.add("MT6885");
        arrayList.add("MT6875");
        arrayList.add("MT6873");
        arrayList.add("MT6853");
        arrayList.add("MTK6785");
        arrayList.add("MT6771");
        arrayList.add("MT6768");
        arrayList.add("MT6762");
        arrayList.add("MT6763");
        arrayList.add("MT6785V/CC");
        arrayList.add("QualcommTechnologies,IncSDM730GAIE");
        return arrayList;
    }

    /**
     * Sets the CPU level to 3 (high), 2 (medium) or 1 (low) by matching the CPU model against the chip lists.
     */
    public static synchronized void detectCpuLevel() {
        // A null model gives level 1 without reading the config file.
        String model = getCpuModel();
        if (model == null) {
            cpuLevel = 1;
            return;
        }
        // cpu_config.json in the export cache dir can replace either list. A missing file, blank
        // text or a JSON parse failure keeps the defaults.
        File file = new File(cacheDir, "cpu_config.json");
        String str = null;
        if (file.exists()) {
            String path = file.getPath();
            str = FileUtils.readFileText(path);
        }
        CPUConfig config = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                config = (CPUConfig) JsonUtil.fromJson(str, CPUConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null) {
            config = new CPUConfig();
        }
        List<String> highList = config.highList;
        // Each list is filled in independently, so a config that only has highList still gets the
        // default medium list. A list that is present but empty is kept as-is and matches nothing.
        config.highList = highList == null ? getHighEndChips() : highList;
        List<String> mediumList = config.mediumList;
        config.mediumList = mediumList == null ? getMediumEndChips() : mediumList;
        // Matches in either direction, ignoring case. A model "SM8250" matches because
        // "QualcommTechnologies,IncSM8250" contains it, and a model "MT6893Z" matches because it
        // contains "MT6893". Case is lowered with the default locale.
        String lowerCase = model.toLowerCase();
        for (String chip : config.highList) {
            String chipLower = chip.toLowerCase();
            if (chipLower.contains(lowerCase) || lowerCase.contains(chipLower)) {
                cpuLevel = 3;
                return;
            }
        }
        for (String chip : config.mediumList) {
            String chipLower = chip.toLowerCase();
            if (chipLower.contains(lowerCase) || lowerCase.contains(chipLower)) {
                cpuLevel = 2;
                return;
            }
        }
        // A model found in neither list rates low.
        cpuLevel = 1;
    }
}

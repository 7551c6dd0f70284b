/*
 * Works out which CPU entry of a vendor list matches the device, stores it in the public fields,
 * and reports device details to a server when nothing matches. detect first turns the hardware
 * string into a candidate model, using parsing chosen by vendorIndex. It then tries matchModel on
 * that candidate, then Build.HARDWARE, then the ro.board.platform property, until one matches. A
 * second vendorIndex switch refines matchedModel from frequency, core count, name endings or sysfs
 * SoC files, and selectCpu moves matchedCpu to the list entry for the refined name. detect,
 * matchModel and selectCpu all read and write the same match fields, and getCpuList supplies the
 * list to each of them.
 */
package app.cpu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Analytics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.AppHelpers;
import com.prilaren.utils.AppUtils;
import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.deviceinfo.http.DeviceInfoClient;
import com.prilaren.deviceinfo.http.DeviceInfoHttp;
import com.prilaren.deviceinfo.http.request.DeviceInfoRequest;
import com.prilaren.utils.JsonUtil;

import app.callback.DualCallback;
import app.refund.FileUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * 检测CPU信息以及修正错误
 */
public abstract class CpuDetector {
    /**
     * Only matchModel sets this, and only to true; nothing here sets it back to false, and
     * selectCpu leaves it alone.
     */
    public boolean matched;
    /**
     * matchedModel is the lowercased list item that matched, which a refinement may later replace;
     * normalizedCpu is the lowercased, space-free text that matched, and the ending checks for
     * vendor index 5 read it.
     */
    public String matchedModel, normalizedCpu;
    /**
     * List entry for the match; selectCpu may swap it for the entry of a refined model, and it
     * stays null while nothing has matched.
     */
    public CpuBean matchedCpu;

    /**
     * Runs detection once. The list is fetched before the first switch, so all three matchModel
     * tries use the same list.
     */
    public final void detect() {
        String model = "";
        List<CpuBean> cpuList = getCpuList();

        // The cast means detect needs this object to be a CpuJsonSource. Indexes 3, 6 and 9 get
        // their own parsing, and every other index passes the hardware string through unchanged.
        switch (((CpuJsonSource) this).vendorIndex) {
            case 3: {
                model = AppUtils.readCpuInfoHardware();
                if (!TextUtils.isEmpty(model)) {
                    // Lowercases the text, drops the word vendor and removes spaces. An empty
                    // reading becomes null, so matchModel returns at once and the fallbacks run.
                    model = model.toLowerCase().replace("vendor", "").replaceAll(" ", "");
                } else {
                    model = null;
                }
                break;
            }
            case 6: {
                model = AppUtils.readCpuInfoHardware();
                if (!TextUtils.isEmpty(model)) {
                    // Locale.US keeps the lowercasing the same whatever the device language is.
                    model = model.toLowerCase(Locale.US);

                    // The patterns are tried in order, and the first one that finds a match
                    // supplies group 1 as the model, with inner spaces removed. For example, text
                    // 'xyz msm 1234' hits the first pattern and gives 'msm1234'.
                    Pattern p1 = Pattern.compile("(msm\\s*[0-9a-z]{4}(pro|sg)*)\\b");
                    Pattern p2 = Pattern.compile("(apq\\s*[0-9a-z]{4}(pro)*)\\b");
                    Pattern p3 = Pattern.compile("(sd[ma][0-9]{3}g{0,1}(plus){0,1})\\b");
                    Pattern p4 = Pattern.compile("(sm[0-9]{4}(_plus){0,1}(_ac|ac){0,1}(p)?)\\b");
                    // A bare three-digit number after 'inc' is turned into a name below: one
                    // specific value maps to a fixed name, and any other gets the sdm prefix, so
                    // 'inc 123' becomes 'sdm123'.
                    Pattern p5 = Pattern.compile("inc\\s+([0-9]{3})\\b");
                    Pattern p6 = Pattern.compile("inc\\s+(sdm[a-z]{3,})\\b");
                    Pattern p7 = Pattern.compile("inc\\.?\\s+([a-z]{4,})\\b");
                    Pattern p8 = Pattern.compile("(qm[0-9]{3,4})\\b");
                    Matcher m1 = p1.matcher(model);
                    if (m1.find()) {
                        model = m1.group(1);
                        if (model != null) {
                            model = model.replace(" ", "");
                        }
                    } else {
                        Matcher m2 = p2.matcher(model);
                        if (m2.find()) {
                            model = m2.group(1);
                            if (model != null) {
                                model = model.replace(" ", "");
                            }
                        } else {
                            Matcher m3 = p3.matcher(model);
                            if (m3.find()) {
                                model = m3.group(1);
                                if (model != null) {
                                    model = model.replace(" ", "");
                                }
                            } else {
                                Matcher m4 = p4.matcher(model);
                                if (m4.find()) {
                                    model = m4.group(1);
                                    if (model != null) {
                                        model = model.replace(" ", "");
                                    }
                                } else {
                                    Matcher m5 = p5.matcher(model);
                                    if (m5.find()) {
                                        model = m5.group(1);
                                        if (model != null) {
                                            model = model.replace(" ", "");
                                            if (model.equals("626")) {
                                                model = "msm8953";
                                            } else {
                                                model = "sdm" + model;
                                            }
                                        }
                                    } else {
                                        Matcher m6 = p6.matcher(model);
                                        if (m6.find()) {
                                            model = m6.group(1);
                                            if (model != null) {
                                                model = model.replace(" ", "");
                                            }
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Matcher m7 = p7.matcher(model);
                                            if (m7.find()) {
                                                model = m7.group(1);
                                                if (model != null) {
                                                    model = model.replace(" ", "");
                                                }
                                            } else {
                                                Matcher m8 = p8.matcher(model);
                                                if (m8.find()) {
                                                    model = m8.group(1);
                                                    if (model != null) {
                                                        model = model.replace(" ", "");
                                                    }
                                                } else {
                                                    model = null;
                                                }
                                            }
                                        } else {
                                            model = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    model = null;
                }

                // Refines a few base models into variants using the maximum frequency reading. A
                // reading of zero or less breaks out of the whole vendor case and leaves the
                // pattern result unchanged.
                if (!TextUtils.isEmpty(model)) {
                    int val = AppUtils.getMaxCpuFreq();
                    if (val <= 0) {
                        break;
                    }
                    // Each case compares the reading with one or two thresholds. For example, with
                    // limits 2750 and 2350, a reading of 2500 picks the second variant and 2200
                    // keeps the base name. Models not listed keep their name.
                    switch (model) {
                        case "sm7250":
                        case "lito": {
                            if (val > 2750) {
                                model = "sm7250ac";
                            } else if (val > 2350) {
                                model = "sm7250ab";
                            }
                            break;
                        }
                        case "sm7325": {
                            if (val > 2550) {
                                model = "sm7325af";
                            } else if (val > 2450) {
                                model = "sm7325ae";
                            }
                            break;
                        }
                        case "sm8250": {
                            if (val > 3150) {
                                model = "sm8250ac";
                            } else if (val > 2920) {
                                model = "sm8250ab";
                            }
                            break;
                        }
                        case "sm7150": {
                            if (val > 2290) {
                                model = "sm7150ac";
                            }
                            break;
                        }
                        case "sm6150": {
                            if (val > 2100) {
                                model = "sm6150ac";
                            }
                            break;
                        }
                        case "sm4350": {
                            if (val > 2100) {
                                model = "sm4350ac";
                            }
                            break;
                        }
                        case "msm8953": {
                            if (val > 2100) {
                                model = "msm8953pro";
                            }
                            break;
                        }
                        case "msm8976": {
                            if (val > 1900) {
                                model = "msm8976pro";
                            }
                            break;
                        }
                    }
                } else {
                    model = null;
                }
                break;
            }
            case 9: {
                model = AppUtils.readCpuInfoHardware();
                if (!TextUtils.isEmpty(model)) {
                    // Drops the vendor word and spaces, then maps the frequency reading to a final
                    // name for two base codes. With the three-way limits 1900 and 1800, a reading
                    // of 1850 picks the middle name. A reading of zero or less keeps the cleaned
                    // code.
                    model = model.toLowerCase().replace("unisoc", "").replaceAll(" ", "");
                    int frequency = AppUtils.getMaxCpuFreq();
                    if (frequency > 0) {
                        if ("ums512".equals(model)) {
                            if (frequency > 1950) {
                                model = "t618";
                            } else {
                                model = "t610";
                            }
                        } else if ("ums9230".equals(model)) {
                            if (frequency > 1900) {
                                model = "t616";
                            } else if (frequency > 1800) {
                                model = "t612";
                            } else {
                                model = "t606";
                            }
                        }
                    }
                } else {
                    model = null;
                }

                break;
            }
            default:
                // Other indexes pass the raw string. matchModel lowercases it and strips spaces
                // itself, and returns at once on an empty or null reading.
                model = AppUtils.readCpuInfoHardware();
                break;
        }

        // Candidates are tried in order: the vendor-derived string, then Build.HARDWARE, then the
        // platform property with the literal default Null. Each later try runs only while nothing
        // has matched yet, so the first success keeps its fields.
        matchModel(model, cpuList);

        if (!matched) {
            model = Build.HARDWARE;
            matchModel(model, cpuList);
        }

        if (!matched) {
            model = AppHelpers.getSystemProperty("ro.board.platform", "Null");
            matchModel(model, cpuList);
        }

        // 按主频、型号后缀等信息修正匹配结果
        switch (((CpuJsonSource) this).vendorIndex) {
            // Refinement for index 3 works from the matched entry's cpuName and the frequency. A
            // missing name or a reading of zero or less leaves the match unchanged.
            case 3: {
                boolean modify = false;
                if (matchedCpu != null && !TextUtils.isEmpty(matchedCpu.cpuName)) {
                    String cpuName = matchedCpu.cpuName;
                    int val = AppUtils.getMaxCpuFreq();
                    if (val <= 0) {
                        break;
                    }

                    // Names are compared exactly, and each has its own thresholds. For example,
                    // the name with limits 1900 and 1750 maps a reading of 1800 to its second
                    // variant.
                    if ("HiSilicon KIRIN9000E".equals(cpuName)) {

                    } else if ("HiSilicon KIRIN930".equals(cpuName)) {
                        if (val > 2100) {
                            matchedModel = "kirin935";
                            modify = true;
                        }
                    } else if ("HiSilicon KIRIN920".equals(cpuName)) {
                        if (val > 1900) {
                            matchedModel = "kirin928";
                            modify = true;
                        } else if (val > 1750) {
                            matchedModel = "kirin925";
                            modify = true;
                        }
                    } else if ("HiSilicon KIRIN910".equals(cpuName)) {
                        if (val > 1700) {
                            matchedModel = "kirin910t";
                            modify = true;
                        }
                    } else if ("HiSilicon KIRIN650".equals(cpuName)) {
                        if (val > 2200) {
                            // Above the top threshold, the variant also depends on whether
                            // Build.MODEL starts with a given prefix. The lower check uses >=, so
                            // a reading of exactly 2100 counts.
                            if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.startsWith("WAS-")) {
                                matchedModel = "kirin658";
                            } else {
                                matchedModel = "kirin659";
                            }
                            modify = true;
                        } else if (val >= 2100) {
                            matchedModel = "kirin655";
                            modify = true;
                        }
                    } else if ("HiSilicon KIRIN950".equals(cpuName)) {
                        if (val > 2400) {
                            matchedModel = "kirin955";
                            modify = true;
                        }
                    }

                    // modify makes selectCpu run only when matchedModel has changed; selectCpu
                    // then looks up the entry for the new name.
                    if (modify) {
                        selectCpu(matchedModel);
                    }
                }
                break;
            }
            case 5: {
                // Index 5 needs a matched item, the normalised text that matched, a positive core
                // count and a positive frequency. If any of these is missing, refinement stops.
                if (TextUtils.isEmpty(matchedModel)) {
                    break;
                }
                String rawCpuName = normalizedCpu;
                if (TextUtils.isEmpty(rawCpuName)) {
                    break;
                }

                int cpuCount = AppUtils.getCpuCoreCount();
                if (cpuCount <= 0) {
                    break;
                }

                int frequency = AppUtils.getMaxCpuFreq();
                if (frequency <= 0) {
                    break;
                }

                boolean modify = false;
                // Variants here are told apart mostly by how normalizedCpu ends, which is the full
                // text that matched and not just the list item. For example, text ending in 'u'
                // picks the first variant in the branch that also checks for 'y'.
                if ("mt6785".equals(matchedModel)) {
                    if (frequency > 2040) {
                        // This branch needs both a reading above 2040 and text ending in u, or in
                        // one of cw, cd, ww or wd as the pattern allows.
                        Pattern p3 = Pattern.compile("[cw][wd]$");
                        Matcher m = p3.matcher(normalizedCpu);
                        if (normalizedCpu.endsWith("u") || m.find()) {
                            matchedModel = "mt6785v/cd";
                            modify = true;
                        }
                    }
                } else if ("mt6833".equals(matchedModel)) {
                    if (normalizedCpu.contains("/p") || normalizedCpu.endsWith("3p")) {
                        matchedModel = "mt6833p";
                        modify = true;
                    }
                } else if ("mt6769".equals(matchedModel)) {
                    if (normalizedCpu.endsWith("u")) {
                        matchedModel = "mt6769t";
                        modify = true;
                    } else if (normalizedCpu.endsWith("y")) {
                        matchedModel = "mt6769z";
                        modify = true;
                    }
                } else if ("mt6762".equals(matchedModel)) {
                    // The two checks here are independent and the second one runs last, so a
                    // reading below 1900 overrides the first result. With 4 cores and a reading of
                    // 1800 the result is the second name; with 4 cores and 2000 it is the first.
                    if (normalizedCpu.endsWith("62m") || 4 == cpuCount) {
                        matchedModel = "mt6761v/wab";
                        modify = true;
                    }

                    if (frequency < 1900) {
                        matchedModel = "mt6762v/wb";
                        modify = true;
                    }
                } else if ("mt6768".equals(matchedModel)) {
                    if (normalizedCpu.endsWith("68g")) {
                        matchedModel = "mt6769v/cb";
                        modify = true;
                    }
                } else if ("mt6877".equals(matchedModel)) {
                    if (normalizedCpu.contains("v/t") || normalizedCpu.endsWith("t") || frequency > 2450) {
                        matchedModel = "mt6877t";
                        modify = true;
                    }
                } else if ("mt6895".equals(matchedModel)) {
                    // Text containing '5z/c' blocks this variant even when the frequency is above
                    // 2810.
                    if (!normalizedCpu.contains("5z/c") && (normalizedCpu.contains("5z/t") || normalizedCpu.endsWith("5t") || frequency > 2810)) {
                        matchedModel = "mt6895z/tcza";
                        modify = true;
                    }
                } else if ("mt6983".equals(matchedModel)) {
                    if (frequency >= 3125) {
                        matchedModel = "mt6983z/tcza";
                        modify = true;
                    }
                }

                if (modify) {
                    selectCpu(matchedModel);
                }
                break;
            }
            case 6: {
                // Index 6 first refines one codename by frequency. Readings above 3090 and below
                // 2698 each map to a different model, and values in between leave it alone.
                boolean modify = false;
                int val = AppUtils.getMaxCpuFreq();
                if (val > 0) {
                    if ("taro".equals(matchedModel)) {
                        if (val > 3090) {
                            matchedModel = "sm8475";
                            modify = true;
                        } else if (val < 2698) {
                            matchedModel = "sm7450ab";
                            modify = true;
                        }
                    }

                    if (modify) {
                        selectCpu(matchedModel);
                    }
                }

                // Then reads the sysfs SoC machine and soc_id files. soc_id is mapped to a model
                // only when machine does not start with msm, sdm or sm. This step runs whether or
                // not an entry matched, so selectCpu can set matchedCpu while matched stays false.
                String machine = AppUtils.readFileContent("/sys/bus/soc/devices/soc0/machine");
                String socId = AppUtils.readFileContent("/sys/bus/soc/devices/soc0/soc_id");
                if (!TextUtils.isEmpty(machine) && !TextUtils.isEmpty(socId)) {
                    machine = machine.toLowerCase(Locale.US);
                    if (!machine.startsWith("msm") && !machine.startsWith("sdm") && !machine.startsWith("sm")) {
                        // Reset so that a change from the frequency step does not cause a second
                        // selectCpu when soc_id matches none of the listed ids.
                        modify = false;
                        if ("507".equals(socId)) {
                            modify = true;
                            matchedModel = "sm6375";
                        } else if ("415".equals(socId)) {
                            modify = true;
                            matchedModel = "sm8350";
                        } else if ("239".equals(socId)) {
                            modify = true;
                            matchedModel = "msm8939";
                        }

                        if (modify) {
                            selectCpu(matchedModel);
                        }
                    }
                }
                break;
            }
            case 8: {
                // Index 8 refines a name ending in a given code. Readings below 1600 and below
                // 1800 pick two different models, and 1800 or more keeps the match.
                boolean modify = false;
                if (matchedCpu != null && !TextUtils.isEmpty(matchedCpu.cpuName)) {
                    String cpuName = matchedCpu.cpuName;
                    int val = AppUtils.getMaxCpuFreq();
                    if (val <= 0) {
                        break;
                    }

                    if (cpuName.endsWith("7885")) {
                        if (val < 1600) {
                            matchedModel = "exynos7884";
                            modify = true;
                        } else if (val < 1800) {
                            matchedModel = "exynos7904";
                            modify = true;
                        }
                    }

                    if (modify) {
                        selectCpu(matchedModel);
                    }
                }

                break;
            }
        }

        // jsonModel holds the last candidate passed to matchModel: the vendor-derived string when
        // it matched, otherwise Build.HARDWARE or the platform property. Refinements do not change
        // it.
        jsonModel = model;

        // 未匹配到型号时上报设备信息
        if (!matched) {
            // When the SP_DEVICE_INFO flag in the DeviceInfo preferences is true, detect returns
            // before building a report.
            SharedPreferences sharedPreferences = Analytics.context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("SP_DEVICE_INFO", false)) {
                return;
            }

            DeviceInfoRequest request = new DeviceInfoRequest();
            request.model = Build.MODEL;
            request.marketName = AppHelpers.getSystemProperty("ro.product.marketname", Build.MODEL);
            request.brand = Build.BRAND;
            request.manufacturer = Build.MANUFACTURER;
            request.product = Build.PRODUCT;
            request.device = Build.DEVICE;
            request.board = Build.BOARD;
            // The numeric platform id from AppUtils becomes a brand string. Ids outside 1 to 11
            // give null, which becomes an empty string below.
            switch (AppUtils.getCpuPlatformId()) {
                case 1:
                    request.cpuBrand = "MediaTek";
                    break;
                case 2:
                    request.cpuBrand = "Rockchip";
                    break;
                case 3:
                    request.cpuBrand = "Qualcomm";
                    break;
                case 4:
                    request.cpuBrand = "Spreadtrum";
                    break;
                case 5:
                    request.cpuBrand = "Samsung";
                    break;
                case 6:
                    request.cpuBrand = "HiSilicon";
                    break;
                case 7:
                    request.cpuBrand = "Marvell";
                    break;
                case 8:
                    request.cpuBrand = "Broadcom";
                    break;
                case 9:
                    request.cpuBrand = "Amlogic";
                    break;
                case 10:
                    request.cpuBrand = "Allwinner";
                    break;
                case 11:
                    request.cpuBrand = "TI";
                    break;
                default:
                    request.cpuBrand = null;
                    break;
            }
            request.cpuName = AppUtils.readCpuInfoHardware();
            request.hardware = Build.HARDWARE;
            request.platform = AppHelpers.getSystemProperty("ro.board.platform", "Null");
            // jsonModel comes from the detector held in FileUtils.deviceConfig, which may be a
            // different instance than this one. It is empty when that detector is null.
            CpuDetector detector = FileUtils.deviceConfig;
            if (detector != null) {
                request.jsonModel = detector.jsonModel;
            } else {
                request.jsonModel = "";
            }

            // Every null or empty field becomes an empty string, so the serialized JSON carries
            // strings instead of nulls.
            if (TextUtils.isEmpty(request.model)) {
                request.model = "";
            }
            if (TextUtils.isEmpty(request.marketName)) {
                request.marketName = "";
            }
            if (TextUtils.isEmpty(request.brand)) {
                request.brand = "";
            }
            if (TextUtils.isEmpty(request.manufacturer)) {
                request.manufacturer = "";
            }
            if (TextUtils.isEmpty(request.product)) {
                request.product = "";
            }
            if (TextUtils.isEmpty(request.device)) {
                request.device = "";
            }
            if (TextUtils.isEmpty(request.board)) {
                request.board = "";
            }
            if (TextUtils.isEmpty(request.cpuBrand)) {
                request.cpuBrand = "";
            }
            if (TextUtils.isEmpty(request.cpuName)) {
                request.cpuName = "";
            }
            if (TextUtils.isEmpty(request.hardware)) {
                request.hardware = "";
            }
            if (TextUtils.isEmpty(request.platform)) {
                request.platform = "";
            }
            if (TextUtils.isEmpty(request.jsonModel)) {
                request.jsonModel = "";
            }

            DeviceInfoClient deviceInfoClient = DeviceInfoHttp.client;
            // The callback receives the preferences, so anything it does with the stored flag
            // after success or failure is decided inside DualCallback.
            DualCallback callback = new DualCallback(sharedPreferences, 1);

            String json = "";
            // A serialization failure is logged and leaves json empty. That sends control to the
            // direct onFailure call below instead of a request.
            try {
                String serialized = JsonUtil.mapper.writeValueAsString(request);
                kotlin.jvm.internal.Intrinsics.checkNotNull(serialized);
                json = serialized;
            } catch (JsonProcessingException e) {
                Log.e(" json序列化错误", e.toString());
            }

            Log.e("PostMan", "postRequest: " + request + " " + json);

            if (!TextUtils.isEmpty(json)) {
                // The JSON is sent as a single multipart form field named data.
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("data", json)
                        .build();

                Request requestHttp = new Request.Builder()
                        // The system property "deviceinfo.server" points the report at another server (a local one).
                        .url(System.getProperty("deviceinfo.server", "https://apptrace.example") + "/deviceInfo/insertDeviceInfo")
                        .header("X-App-Edition", "1")
                        .header("X-OS", "a")
                        .post(multipartBody)
                        .build();
                // enqueue runs the request on OkHttp's dispatcher threads, so detect returns
                // before any response arrives and the callback handles the result.
                Call call = deviceInfoClient.httpClient.newCall(requestHttp);
                call.enqueue(callback);
            } else {
                // Passing a null call and a null exception runs the callback's failure path
                // without sending a request.
                callback.onFailure(null, null);
            }
        }
    }

    /**
     * Lowercases the text and strips spaces, then checks each entry's pipe-separated items as
     * substrings of it. Empty text or an empty list returns with no field changed. Each hit
     * overwrites the four match fields, so the last substring hit wins unless an item equals the
     * text, which stops the search. For example, text 'ab12x' with items 'ab' then 'ab12' ends on
     * 'ab12', while text 'ab12' stops at 'ab12'.
     */
    public final void matchModel(String text, List<CpuBean> cpuList) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        text = text.toLowerCase().replaceAll(" ", "");

        if (cpuList == null || cpuList.isEmpty()) {
            return;
        }

        for (CpuBean bean : cpuList) {
            if (bean == null || TextUtils.isEmpty(bean.model)) {
                continue;
            }
            String modelString = bean.model;
            // Splits on the pipe character and lowercases each item, so one entry can list several
            // spellings. Empty items from doubled pipes are skipped.
            String[] modelItems = modelString.split("\\|");
            if (modelItems == null || modelItems.length == 0) {
                continue;
            }

            for (int i = 0; i < modelItems.length; i++) {
                String modelItem = modelItems[i];
                if (TextUtils.isEmpty(modelItem)) {
                    continue;
                }
                modelItem = modelItem.toLowerCase();
                if (text.contains(modelItem)) {
                    matched = true;
                    matchedCpu = bean;
                    matchedModel = modelItem;
                    normalizedCpu = text;
                    // 完全相同时结束查找，否则继续寻找后面的匹配
                    if (text.equals(modelItem)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces matchedCpu with the first entry whose isModelContain accepts the name, and leaves
     * matchedModel as passed. If no entry accepts it, matchedCpu keeps its old value; an empty
     * name returns at once.
     */
    public final void selectCpu(String selectedModel) {
        if (TextUtils.isEmpty(selectedModel)) {
            return;
        }
        List<CpuBean> cpuList = getCpuList();
        for (CpuBean bean : cpuList) {
            if (bean.isModelContain(selectedModel)) {
                matchedCpu = bean;
                break;
            }
        }
    }

    /**
     * Supplies the list for detect and selectCpu; detect passes it to matchModel, which returns
     * early on null or empty.
     */
    public abstract List getCpuList();

    /**
     * Last candidate string passed to matchModel. It is set near the end of detect and read
     * through FileUtils.deviceConfig when a report is built.
     */
    public String jsonModel;
}

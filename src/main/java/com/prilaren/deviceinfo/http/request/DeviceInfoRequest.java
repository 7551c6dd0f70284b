/*
 * Plain data holder with twelve public string fields that the caller fills, plus a toString that
 * prints each of them.
 */
package com.prilaren.deviceinfo.http.request;

/**
 * The device report sent when the CPU model is not found in the lists; serialized as JSON.
 */
public class DeviceInfoRequest {
    public String model;
    public String marketName;
    public String brand;
    public String manufacturer;
    public String product;
    public String device;
    public String board;
    public String cpuBrand;
    public String cpuName;
    public String hardware;
    public String platform;
    public String jsonModel;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as the word null inside
        // quotes and an empty string prints as two adjacent quotes.
        return "DeviceInfoRequest{model='" + model + "', marketName='" + marketName + "', brand='" + brand
                + "', manufacturer='" + manufacturer + "', product='" + product + "', device='" + device
                + "', board='" + board + "', cpuBrand='" + cpuBrand + "', cpuName='" + cpuName
                + "', hardware='" + hardware + "', platform='" + platform + "', jsonModel='" + jsonModel + "'}";
    }
}

/*
 * Holds a list of WxVipItem entries in the public record field.
 */
package com.prilaren.wx;

import java.util.List;

public class WxRecordResponse {

    public List<WxVipItem> record;
}

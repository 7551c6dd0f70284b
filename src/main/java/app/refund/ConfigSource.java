/*
 * Contract for a configuration provider that returns raw maps, a raw item list and several
 * identifying strings, including a device id.
 */
package app.refund;

import java.util.List;
import java.util.Map;

public interface ConfigSource {
    public Map getParams();

    public Map getHeaders();

    public Map getExtras();

    public List getItems();

    public String getCode();

    public String getLabel();

    public String getSummary();

    public Map appInfo();

    public String getDeviceId();

}

package keys;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A key that identifies cached data and feeds its identity into a digest.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}

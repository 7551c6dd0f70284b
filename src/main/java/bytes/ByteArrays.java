/*
 * Tests whether a byte array begins with a given prefix.
 */
package bytes;

public final class ByteArrays {

    private ByteArrays() {
    }

    public static boolean startsWith(byte[] array, byte[] prefix) {
        // Null on either side, or an array shorter than the prefix, gives false; an empty prefix
        // gives true.
        if (array == null || prefix == null || array.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (array[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Holds a reference to an array together with an offset and a length into it. array is typed
 * Object so the same class can carry an Object[], a byte[] or an int[].
 */
package app.util;

public final class ArraySlice {

    public int offset;
    public int length;
    public Object array;

    /**
     * Starts with a 16-slot Object array and an offset and length of 0.
     */
    public ArraySlice() {
        this.array = new Object[16];
    }


    public ArraySlice(byte[] array, int offset, int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    public ArraySlice(int offset, int length, int[] string) {
        this.offset = offset;
        this.length = length;
        this.array = string;
    }

}

// Stand-in for the JavaStruct library's struct.StructException (not served by any registry).
package struct;

/**
 * Thrown when an object cannot be packed or unpacked: no struct class, a field type the packer
 * does not handle, a null array, or too few bytes.
 */
public class StructException extends Exception {

    private static final long serialVersionUID = 1L;

    public StructException(String message) {
        super(message);
    }

    public StructException(String message, Throwable cause) {
        super(message, cause);
    }
}

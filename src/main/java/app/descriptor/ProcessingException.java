/*
 * Unchecked exception carrying a message and, optionally, the exception that caused it.
 */
package app.descriptor;

import androidx.annotation.NonNull;

public final class ProcessingException extends RuntimeException {
    public ProcessingException(@NonNull String message) {
        super(message);
    }

    public ProcessingException(@NonNull String message, @NonNull Exception cause) {
        super(message, cause);
    }
}

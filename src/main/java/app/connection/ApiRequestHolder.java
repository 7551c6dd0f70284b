/*
 * Bundles a write call with the int request code and task source it was issued with, so the three
 * travel together as one immutable record.
 */
package app.connection;

public final class ApiRequestHolder {

    public final ApiCall executor;
    public final int requestCode;
    public final com.google.android.gms.common.api.e_2 taskSource;

    public ApiRequestHolder(WriteApiCall executor, int requestCode,
            com.google.android.gms.common.api.e_2 taskSource) {
        this.executor = executor;
        this.requestCode = requestCode;
        this.taskSource = taskSource;
    }
}

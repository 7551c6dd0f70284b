package app.feedback2;

/**
 * One image upload of a refund form, told how its upload ended.
 */
public interface UploadTaskBase {
}

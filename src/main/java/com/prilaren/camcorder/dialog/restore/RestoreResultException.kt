package com.prilaren.camcorder.dialog.restore

/**
 * Outcomes of a restore that end the loading dialog; RestoreDialog shows the matching follow-up
 * dialog for each.
 */
sealed class RestoreResultException : Exception() {
    /** No purchase record was found and the user is not logged in. */
    class NoLogin : RestoreResultException()

    /** The purchase was restored on this device without a login. */
    class DataRecorded : RestoreResultException()

    /** The records could not be fetched. */
    class OtherFailure : RestoreResultException()
}

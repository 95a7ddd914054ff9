// Stand-in for Fetch2's Error (com.tonyodev.fetch2, not served by the registry): why a download
// failed or could not be enqueued.
package com.tonyodev.fetch2;

public enum Error {
    /** The request's file could not be created or opened for writing. */
    FILE_NOT_FOUND,
    /** The server answered with a status other than 2xx. */
    REQUEST_NOT_SUCCESSFUL,
    /** Reading from the server or writing the file failed. */
    UNKNOWN_IO_ERROR
}

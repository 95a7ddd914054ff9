// Stand-in for Fetch2's Download (com.tonyodev.fetch2, not served by the registry): the state of one
// request in the engine. Callbacks and listeners get copies, so a value seen keeps its state.
package com.tonyodev.fetch2;

public class Download {

    final Request request;
    Status status = Status.NONE;
    long downloaded;
    /** Bytes in the whole file, or -1 while unknown. */
    long total = -1;

    Download(Request request) {
        this.request = request;
    }

    Download copy() {
        Download copy = new Download(request);
        copy.status = status;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Percent done, 0 to 100; -1 while the size is unknown. A completed download is 100.
     */
    public int getProgress() {
        if (status == Status.COMPLETED) return 100;
        if (total <= 0) return -1;
        return (int) (downloaded * 100 / total);
    }
}

// Stand-in for Fetch2's Request (com.tonyodev.fetch2, not served by the registry): what to download
// and the file to write it to.
package com.tonyodev.fetch2;

public class Request {

    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        // The same url and file always give the same id, so a download can be found again.
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }
}

/*
 * Builds the download link for a catalog entry, turns an entry into a Fetch Request keyed by its
 * URL and game path, and removes an entry's download, files and database row. buildDownloadLink
 * chooses among a fixed per-name link, two mirror builders and the baseUrl prefix according to
 * mirrorMode. Both of those static fields can be replaced at run time through their setters.
 * getRequestId and createRequest use the same URL and path pair that deleteFromQueue uses to
 * remove the download from Fetch. deleteFromQueue does its work on the IO executor and reports
 * back on the main thread.
 */
package app.common;

import com.tonyodev.fetch2core.FetchCoreUtils;
import app.download.fetch.FetchProvider;
import app.data.model.CommonHelper;

import android.content.Context;
import android.text.TextUtils;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.core.Logger;

public class DownloadHelper {

    /**
     * Also lists PAUSED and FAILED, which isInProgress counts as not in progress, so this set is
     * wider than that check.
     */
    public static final Status[] STATUSES = new Status[]{
            Status.NONE,
            Status.ADDED,
            Status.QUEUED,
            Status.PAUSED,
            Status.FAILED,
            Status.DOWNLOADING
    };
    /**
     * A separate mutable ArrayList copied from STATUSES, so adding to or removing from it leaves
     * the array unchanged.
     */
    public static final ArrayList<Status> statusList = new ArrayList<>(Arrays.asList(STATUSES));

    /**
     * Host prefix for buildDownloadLink's fallback link. The static block gives it its default,
     * and setBaseUrl replaces it for every later call.
     */
    public static String baseUrl;

    /**
     * The host config's mode, which picks the mirror in buildDownloadLink. Any int is accepted
     * through setMirrorMode, and zero or negative values are not rejected here.
     */
    public static int mirrorMode = 1;

    static {
        baseUrl = "https://mirror.example/files/";
    }

    /**
     * Returns true for NONE, ADDED, QUEUED and DOWNLOADING. Returns false for a null download and
     * for every other status, such as PAUSED, FAILED or COMPLETED.
     */
    public static boolean isInProgress(Download download) {
        if (download == null) return false;

        switch (download.getStatus()) {

            case NONE:
            case ADDED:
            case QUEUED:

            case DOWNLOADING:
                return true;

            default:
                return false;
        }
    }

    /**
     * With a null request the callback runs at once on the caller's thread. Otherwise the removal
     * runs on the IO executor, and a non-null callback is posted to the main thread once it
     * finishes.
     */
    public static void deleteFromQueue(Context context, CommonHelper request, VoidAction callback) {
        if (request == null) {
            callback.execute();
            return;
        }


        // The t2 stamp here and the t3 stamp inside the task show how long the task waited on the
        // IO executor.
        Logger.logInfo("Delete Frome Queue t2 = %s", System.currentTimeMillis());

        AppExecutors.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Logger.logInfo("Delete Frome Queue t3 = %s", System.currentTimeMillis());

                String gamePath = FileUtils.getGamePath(request);
                // Only an entry with a non-empty URL can have a Fetch download. Its id is rebuilt
                // from the URL and path exactly as getRequestId builds it.
                if (hasValidUrl(request)) {
                    FetchProvider.INSTANCE.getFetch().remove(FetchCoreUtils.getUniqueId(request.getUrl(), gamePath));
                }

                // The download is the game path itself, and extraction unpacks it beside it into a
                // folder named after it without its extension.
                FileUtils.deletePath(gamePath);
                // An extension is stripped only when the last dot follows the last slash. For
                // "/games/a.zip" the dot at 8 follows the slash at 6, so "/games/a" is deleted
                // too. For "/games.v1/rom" the dot at 6 comes before the slash at 9, so nothing
                // more is removed.
                if (gamePath.lastIndexOf(".") > gamePath.lastIndexOf("/")) {
                    FileUtils.deletePath(gamePath.substring(0, gamePath.lastIndexOf(".")));
                }

                // Any failure removing the database row, an Error included, is swallowed so the
                // callback below still runs.
                try {
                    GameLibrary.getGameDao(context).deleteByFileName(request.getFileName());
                } catch (Error | Exception ignored) {
                }

                if (callback != null) {
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.execute();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns -1 for a null request. Otherwise it builds the Fetch id from the URL and the game
     * path, the same pair that createRequest and deleteFromQueue use.
     */
    public static int getRequestId(CommonHelper request) {
        if (request == null) return -1;
        return FetchCoreUtils.getUniqueId(request.getUrl(), FileUtils.getGamePath(request));
    }

    /**
     * Collects each download's URL in list order, skipping null entries, into a new list the
     * caller may change.
     */
    public static ArrayList<String> getDownloadUrls(final List<Download> downloads) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (Download download : downloads) {
            if (download == null) continue;
            filePaths.add(download.getUrl());
        }
        return filePaths;
    }

    /**
     * Compares the name, ignoring case, against two fixed names and returns that name's own link.
     * Any other name gives null, which lets buildDownloadLink go on to the mirrors.
     */
    public static String getSpecialUrl(String fileName) {
        if ("T-X/1%29%20%5F%21%5H.zip".equalsIgnoreCase(fileName)) {
            return "https://raw.githubusercontent.com/example-user/efix/master/nn6644/ssttaarrffooxxuussaa.zip";
        }

        if ("T-X/%20%28Y%29%20%5F%21%5H.zip".equalsIgnoreCase(fileName)) {
            return "https://raw.githubusercontent.com/example-user/efix/master/nn6644/sssssmmmmmbro.zip";
        }

        return null;
    }

    // Picks the mirror folder from the platform and the file name's prefix.
    public static String buildRawUrl(String platform, String fileName) {
        // Stays null for any platform not listed below, and the method then returns null.
        String rawFolder = null;

        if ("Genesis".equalsIgnoreCase(platform)) {
            rawFolder = "/sg1/master/g/";
        } else if ("GB".equalsIgnoreCase(platform)) {
            rawFolder = "/gn1/master/g/";
        } else if ("NES".equalsIgnoreCase(platform)) {
            rawFolder = "/gn1/master/n/";
        } else if ("GBC".equalsIgnoreCase(platform)) {
            rawFolder = "/g1c/master/g/";
        } else if ("N64".equalsIgnoreCase(platform)) {
            // Platform names match ignoring case, but file-name prefixes match case-sensitively,
            // and the first matching branch wins. An N64 name matching none of these prefixes
            // falls to the last folder.
            if (fileName.startsWith("E-G") ||
                    fileName.startsWith("K-O")) {
                rawFolder = "/axx6/master/5/";
            } else if (fileName.startsWith("P-S")) {
                rawFolder = "/opas7/master/7/";
            } else if (fileName.startsWith("T-X")) {
                rawFolder = "/u8xme/master/8/";
            } else if (fileName.startsWith("Neter")) {
                // Inside "Neter" names the letter after the slash picks the folder. A letter in
                // neither list, for example "Neter/A", goes to the else folder.
                if (fileName.startsWith("Neter/T") ||
                        fileName.startsWith("Neter/V") ||
                        fileName.startsWith("Neter/W") ||
                        fileName.startsWith("Neter/X") ||
                        fileName.startsWith("Neter/Z")) {
                    rawFolder = "/tep9/master/9/";
                } else if (fileName.startsWith("Neter/K") ||
                        fileName.startsWith("Neter/L") ||
                        fileName.startsWith("Neter/M") ||
                        fileName.startsWith("Neter/N") ||
                        fileName.startsWith("Neter/O") ||
                        fileName.startsWith("Neter/P") ||
                        fileName.startsWith("Neter/Q") ||
                        fileName.startsWith("Neter/R") ||
                        fileName.startsWith("Neter/S")) {
                    rawFolder = "/ri1t1/master/11/";
                } else {
                    rawFolder = "/vio1p0/master/10/";
                }
            } else {
                rawFolder = "/opgrp/master/6/";
            }
        } else if ("SNES".equalsIgnoreCase(platform)) {
            // This group is tested before "Neter", so an SNES name starting "P-S" or "T-X" always
            // lands here.
            if (fileName.startsWith("Iyvsti") ||
                    fileName.startsWith("Osvie") ||
                    fileName.startsWith("P-S") ||
                    fileName.startsWith("Yrpmgirwih") ||
                    fileName.startsWith("RmrxirhsTsaiv") ||
                    fileName.startsWith("SW-Gstmivw") ||
                    fileName.startsWith("T-X")) {
                rawFolder = "/se1n3/master/13p/";
            } else if (fileName.startsWith("Neter")) {
                if (fileName.startsWith("Neter/P") ||
                        fileName.startsWith("Neter/Q") ||
                        fileName.startsWith("Neter/R") ||
                        fileName.startsWith("Neter/S") ||
                        fileName.startsWith("Neter/T") ||
                        fileName.startsWith("Neter/U") ||
                        fileName.startsWith("Neter/V") ||
                        fileName.startsWith("Neter/W") ||
                        fileName.startsWith("Neter/X") ||
                        fileName.startsWith("Neter/Y") ||
                        fileName.startsWith("Neter/Z")) {
                    rawFolder = "/vky1p5/master/15/";
                } else {
                    rawFolder = "/ww1l4/master/14/";
                }
            } else {
                rawFolder = "/sn1e2/master/12/";
            }
        } else if ("GBA".equalsIgnoreCase(platform)) {
            if (fileName.startsWith("H-J") ||
                    fileName.startsWith("Kivqerc") ||
                    fileName.startsWith("Mxepc")) {
                rawFolder = "/poa1l7/master/17/";
            } else if (fileName.startsWith("P-S") ||
                    fileName.startsWith("Y-D")) {
                rawFolder = "/pob1l8/master/18/";
            } else if (fileName.startsWith("Jvergi") ||
                    fileName.startsWith("K-O")) {
                rawFolder = "/poc1l9/master/19/";
            } else if (fileName.startsWith("T-X")) {
                // "T-X/W" is tested inside the "T-X" branch, so those names get their own folder,
                // and every other "T-X" name takes the else folder.
                if (fileName.startsWith("T-X/W")) {
                    rawFolder = "/asd2l1/master/21/";
                } else {
                    rawFolder = "/oko2l0/master/20/";
                }
            } else if (fileName.startsWith("Neter")) {
                if (fileName.startsWith("Neter/G") ||
                        fileName.startsWith("Neter/H") ||
                        fileName.startsWith("Neter/I") ||
                        fileName.startsWith("Neter/J")) {
                    rawFolder = "/kjs2x3/master/23/";
                } else if (fileName.startsWith("Neter/K") ||
                        fileName.startsWith("Neter/L") ||
                        fileName.startsWith("Neter/M") ||
                        fileName.startsWith("Neter/N") ||
                        fileName.startsWith("Neter/O") ||
                        fileName.startsWith("Neter/P")) {
                    rawFolder = "/jsu2x4/master/24/";
                } else if (fileName.startsWith("Neter/Q") ||
                        fileName.startsWith("Neter/R") ||
                        fileName.startsWith("Neter/S") ||
                        fileName.startsWith("Neter/T")) {
                    rawFolder = "/sa2x5/master/25/";
                } else if (fileName.startsWith("Neter/V") ||
                        fileName.startsWith("Neter/W") ||
                        fileName.startsWith("Neter/X") ||
                        fileName.startsWith("Neter/Y") ||
                        fileName.startsWith("Neter/Z")) {
                    rawFolder = "/jia2x6/master/26/";
                } else {
                    rawFolder = "/gyo2x2/master/22/";
                }
            } else if (fileName.startsWith("Iyvsti")) {
                // Letters absent from every list, such as "Iyvsti/U" or "Iyvsti/A", fall to the
                // else folder.
                if (fileName.startsWith("Iyvsti/G") ||
                        fileName.startsWith("Iyvsti/H") ||
                        fileName.startsWith("Iyvsti/I") ||
                        fileName.startsWith("Iyvsti/J") ||
                        fileName.startsWith("Iyvsti/K") ||
                        fileName.startsWith("Iyvsti/L")) {
                    rawFolder = "/oaieu2x8/master/28/";
                } else if (fileName.startsWith("Iyvsti/M") ||
                        fileName.startsWith("Iyvsti/N") ||
                        fileName.startsWith("Iyvsti/O") ||
                        fileName.startsWith("Iyvsti/P") ||
                        fileName.startsWith("Iyvsti/Q") ||
                        fileName.startsWith("Iyvsti/R") ||
                        fileName.startsWith("Iyvsti/S") ||
                        fileName.startsWith("Iyvsti/T") ||
                        fileName.startsWith("Iyvsti/V")) {
                    rawFolder = "/poqw2i9/master/29/";
                } else if (fileName.startsWith("Iyvsti/W") ||
                        fileName.startsWith("Iyvsti/X") ||
                        fileName.startsWith("Iyvsti/Y") ||
                        fileName.startsWith("Iyvsti/Z")) {
                    rawFolder = "/wety3l0/master/30/";
                } else {
                    rawFolder = "/iaus2i7/master/27/";
                }
            } else {
                rawFolder = "/po16sd/master/16/";
            }
        }

        // The "%" signs in the joined URL become "%25". An already escaped name such as
        // "a%20b.zip" is therefore sent as "a%2520b.zip", and the server sees the literal text
        // "%20".
        if (!TextUtils.isEmpty(rawFolder)) {
            return ("https://raw.githubusercontent.com/example-mirror" + rawFolder + fileName).replace("%", "%25");
        }

        return null;
    }

    /**
     * Works like buildRawUrl but for the gitlab mirror. N64 and SNES each have one folder, and GBA
     * is split only between "T-X" or "Neter" names and all others. An unlisted platform gives
     * null.
     */
    public static String buildGitlabUrl(String platform, String fileName) {
        String galleryFolder = null;

        if ("Genesis".equalsIgnoreCase(platform)) {
            galleryFolder = "sg/";
        } else if ("GB".equalsIgnoreCase(platform)) {
            galleryFolder = "gb/";
        } else if ("NES".equalsIgnoreCase(platform)) {
            galleryFolder = "ndo/";
        } else if ("GBC".equalsIgnoreCase(platform)) {
            galleryFolder = "gc/";
        } else if ("N64".equalsIgnoreCase(platform)) {
            galleryFolder = "mjjc/raw/master/ss/";
        } else if ("SNES".equalsIgnoreCase(platform)) {
            galleryFolder = "lloox/raw/master/ss/";
        } else if ("GBA".equalsIgnoreCase(platform)) {
            if (fileName.startsWith("T-X") ||
                    fileName.startsWith("Neter")) {
                galleryFolder = "uiki/raw/master/ss/";
            } else {
                galleryFolder = "hiko/raw/master/ss/";
            }
        }

        if (galleryFolder == null) {
            return null;
        }

        // A folder that already holds "/master/" is a full project path under the gallery root. A
        // short folder such as "gb/" is placed under the shared hddc project's path instead.
        String gitlabUrl = !galleryFolder.contains("/master/") ? "https://gitlab.com/example-gallery/hddc/raw/master/ss/" + galleryFolder : "https://gitlab.com/example-gallery/" + galleryFolder;
        return (gitlabUrl + fileName).replace("%", "%25");
    }

    /**
     * The link of an entry that has none. The two special names have their own. Otherwise the
     * host config's mode picks the mirror: 2 the raw mirror, 3 the gitlab one, and any other mode,
     * or a platform those mirrors lack, the host's baseUrl.
     */
    public static String buildDownloadLink(CommonHelper request) {
        // A special link wins over every mode. The mode branches run only while link is still
        // null.
        String link = getSpecialUrl(request.getFileName());
        if (link == null && mirrorMode == 2) {
            link = buildRawUrl(request.getPlatform(), request.getFileName());
        } else if (link == null && mirrorMode == 3) {
            link = buildGitlabUrl(request.getPlatform(), request.getFileName());
        }
        if (link == null) {
            // Used for modes other than 2 and 3, and for platforms the chosen mirror lacks. The
            // same "%" to "%25" escaping applies, so a "%" in the name reaches the host as a
            // literal character.
            link = (baseUrl + request.getFileName()).replace("%", "%25");
        }
        return link;
    }

    /**
     * Returns null for a null request. Otherwise it returns a Fetch Request that downloads the
     * entry's URL straight to its game path, the same path deleteFromQueue later deletes.
     */
    public static Request createRequest(CommonHelper request) {
        if (request == null) return null;
        final String filePath = FileUtils.getGamePath(request);

        return new Request(request.getUrl(), filePath);
    }

    public static boolean hasValidUrl(CommonHelper request) {
        // TextUtils.isEmpty treats a null URL and an empty one alike, so both count as having no
        // URL.
        return request != null && !TextUtils.isEmpty(request.getUrl());
    }

    /**
     * Takes effect for every buildDownloadLink call made afterwards. The value is stored without
     * any check.
     */
    public static void setBaseUrl(String newBaseUrl) {
        baseUrl = newBaseUrl;
    }

    /**
     * Any value other than 2 or 3 makes buildDownloadLink use the baseUrl link.
     */
    public static void setMirrorMode(int mode) {
        mirrorMode = mode;
    }
}

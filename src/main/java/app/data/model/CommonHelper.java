package app.data.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import android.text.TextUtils;

/**
 * One game of the catalogue, with what the player did with it. Callers read some properties under
 * several names; every name of a property reads the same field.
 */
@Entity(tableName = "games", indices = {@Index("console")})
public class CommonHelper {
    @PrimaryKey
    @NonNull
    public String uid = "";
    public String name;
    public String console;
    public String category;
    public String region;
    public String year;
    public String rating;
    public String description;
    public String imageUrl;
    /**
     * Archive name on the mirror.
     */
    public String fileName;
    /**
     * Download link, empty until one is stored.
     */
    public String url;
    /**
     * Local game file, once it was extracted or launched.
     */
    public String path;
    @ColumnInfo(defaultValue = "0")
    public int type;
    @ColumnInfo(defaultValue = "0")
    public int noticeLevel;
    /**
     * When the player marked the game, 0 while it is not marked.
     */
    @ColumnInfo(defaultValue = "0")
    public long flaggedAt;
    @ColumnInfo(defaultValue = "0")
    public long downloadedAt;
    @ColumnInfo(defaultValue = "0")
    public long lastPlayed;

    public String getUid() {
        return uid;
    }

    public String getGameUid() {
        return uid;
    }

    public String getId() {
        return uid;
    }

    public String getPluginId() {
        return uid;
    }

    /**
     * The game's folder under its platform folder, the same one getGameDirectory names.
     */
    public String getSubDir() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getConsole() {
        return console;
    }

    public String getConsoleId() {
        return console;
    }

    public String getPlatform() {
        return console;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRating() {
        return rating;
    }

    public String getSubtitle() {
        return category;
    }

    public String getCaption() {
        return region;
    }

    public String getLabel() {
        return year;
    }

    public String getNote() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The archive name without the app's prefix, as Neo Geo and MAME need it.
     */
    public String getAltFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return url;
    }

    public String getDownloadLink() {
        return url;
    }

    public void setDownloadLink(String url) {
        this.url = url;
    }

    public boolean hasDownload() {
        return !TextUtils.isEmpty(url);
    }

    public String getPath() {
        return path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public int getNoticeLevel() {
        return noticeLevel;
    }

    public boolean isFlagged() {
        return flaggedAt > 0;
    }

    public long getFlags() {
        return flaggedAt;
    }

    public long getState() {
        return downloadedAt;
    }

    public long getLastPlayTime() {
        return lastPlayed;
    }
}

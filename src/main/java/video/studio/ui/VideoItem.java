package video.studio.ui;

/**
 * One downloaded video as the downloads grid lists it: its file name and path, where it comes from
 * ("local" for a file in the download folder) and its thumbnail.
 */
public class VideoItem {
    private final String fileName;
    private final String filePath;
    private final String source;
    private final String thumbnail;

    public VideoItem(String fileName, String filePath, String source, String thumbnail) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.source = source;
        this.thumbnail = thumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

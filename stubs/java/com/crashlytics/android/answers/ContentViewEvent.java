package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers' content view event: the name, type and id of what was viewed.
 */
public class ContentViewEvent {
    private String contentName;
    private String contentType;
    private String contentId;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    @Override
    public String toString() {
        return "name=" + contentName + " type=" + contentType + " id=" + contentId;
    }
}

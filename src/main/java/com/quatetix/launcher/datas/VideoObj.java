/*
 * Plain holder for one video entry: an id, a url and a fileOk flag. Only the id can be changed
 * after construction, the no-argument constructor leaves id and url null and fileOk false, and
 * toString shows the url and flag but not the id.
 */
package com.quatetix.launcher.datas;

public class VideoObj{
    private Long id;
    private String url;
    private boolean fileOk;

    public VideoObj(Long id, String url,boolean fileOk) {
        this.id = id;
        this.url = url;
        this.fileOk = fileOk;
    }

    public VideoObj(){}

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return String.format("[Video: url=%s fileOk=%b]", url, fileOk);
    }

    public boolean isFileOk() {
        return fileOk;
    }
}

/*
 * Bundles what saving a picture set needs: the target URL and ids, text fields, the create and
 * draft flags, extra params and the NormalFileBean list. The constructor gives each task a fresh
 * taskid. needUpload tells whether any picture is still local, and getNormalFileData collects the
 * File objects of those pictures in list order.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * A picture set to save: its pictures to upload and what to send once they are uploaded.
 */
public class UploadTask implements Serializable {
    private String taskid;
    private String taskType;
    private String url;
    private String id;
    private String title;
    private String comment;
    private String column_ids;
    private String column_id;
    private String source;
    private boolean create;
    private boolean draft;
    /**
     * params is stored as given, not copied, so later changes by the caller show up in the task.
     * The same holds for the normalFiles list.
     */
    private HashMap<String, Object> params;
    private List<NormalFileBean> normalFiles;

    /**
     * Example: a 36-character random UUID becomes 32 hex characters once its four dashes are
     * removed.
     */
    public UploadTask() {
        // The id tags the task's upload requests so that they can be cancelled.
        taskid = UUID.randomUUID().toString().replaceAll("-", "");
    }

    public String getTaskid() {
        return taskid;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setColumn_ids(String column_ids) {
        this.column_ids = column_ids;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getSource() {
        return source;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public List<NormalFileBean> getNormalFiles() {
        return normalFiles;
    }

    public void setNormalFiles(List<NormalFileBean> normalFiles) {
        this.normalFiles = normalFiles;
    }

    /** True when at least one picture is still a local file. */
    public boolean needUpload() {
        // A task with no file list needs no upload, instead of failing on null.
        if (normalFiles == null) {
            return false;
        }
        for (int i = 0; i < normalFiles.size(); i++) {
            // Returns at the first local picture; pictures already on the server never make this
            // true.
            if (normalFiles.get(i).isLocal()) {
                return true;
            }
        }
        return false;
    }

    /** The local files still to upload. */
    public List<File> getNormalFileData() {
        List<File> files = new ArrayList<File>();
        if (normalFiles == null) {
            return files;
        }
        for (int i = 0; i < normalFiles.size(); i++) {
            NormalFileBean bean = normalFiles.get(i);
            // A local picture with no path is skipped. This list can therefore be shorter than the
            // number of local pictures, and needUpload can be true while it is empty.
            if (bean.isLocal() && bean.getFile() != null) {
                files.add(bean.getFile());
            }
        }
        // Files keep the order of normalFiles with non-local entries dropped; for example [server,
        // local A, local B] gives [A, B].
        return files;
    }
}

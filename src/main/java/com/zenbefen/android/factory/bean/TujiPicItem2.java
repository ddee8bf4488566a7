/*
 * Holds one picture of a picture group, either a local file or a network image, and converts it to
 * and from JSON. The String constructor makes a local entry with a fresh id, while the JSONObject
 * constructor reads back the keys that toJson writes. Missing keys leave their fields null, except
 * pic_id, which gets a new id, and isLocal, which defaults to network. For network entries,
 * toPicUrl joins the stored path pieces into an address, and isLocalPic tells the two kinds apart.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示组图中的一张图
 */
public class TujiPicItem2 implements Serializable {
    private String pic_id;
    /**
     * isLocal 1-本地，0-网络
     */
    private String isLocal;
    /**
     * localPath 图片本地存储地址
     */
    private String localPath;
    /**
     * host 表示组图内图片的前缀
     */
    private String host;
    /**
     * dir 表示组图内图片的路径
     */
    private String dir;
    /**
     * filepath 表示组图内图片的存储目录
     */
    private String filepath;
    /**
     * filename 表示组图内图片的文件名称
     */
    private String filename;
    /**
     * description 描述信息
     */
    private String description;
    /**
     * Kept as text, copied unchanged from and to JSON under the key sort.
     */
    private String sort;

    /**
     * 这个构造方法用于记录本地文件信息
     */
    public TujiPicItem2(String localPath) throws JSONException {
        // Dashes are removed, so the id is 32 hex characters, the same form generated when JSON
        // lacks pic_id.
        pic_id = UUID.randomUUID().toString().replaceAll("-", "");
        // Only localPath is set here; host, dir, filepath, filename, description and sort stay
        // null.
        isLocal = "1";
        this.localPath = localPath;
    }


    public TujiPicItem2(JSONObject jsonObject) throws JSONException {
        // Each key is optional and checked with has before reading, so absent keys never throw
        // here.
        if (jsonObject.has("pic_id")) {
            pic_id = jsonObject.getString("pic_id");
        } else {
            pic_id = UUID.randomUUID().toString().replaceAll("-", "");
        }
        if (jsonObject.has("isLocal")) {
            isLocal = jsonObject.getString("isLocal");
        } else {
            // An entry without isLocal is treated as a network image.
            isLocal = "0";
        }
        if (jsonObject.has("localPath")) {
            localPath = jsonObject.getString("localPath");
        }
        if (jsonObject.has("host")) {
            host = jsonObject.getString("host");
        }
        if (jsonObject.has("dir")) {
            dir = jsonObject.getString("dir");
        }
        if (jsonObject.has("filepath")) {
            filepath = jsonObject.getString("filepath");
        }
        if (jsonObject.has("filename")) {
            filename = jsonObject.getString("filename");
        }
        if (jsonObject.has("description")) {
            description = jsonObject.getString("description");
        }
        if (jsonObject.has("sort")) {
            sort = jsonObject.getString("sort");
        }
    }


    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * 获取网络图片地址
     *
     * @param sizePath 如果参数为空，则不拼接尺寸路径
     */
    public String toPicUrl(String sizePath) {
        String d = sizePath;
        // A null or empty sizePath adds nothing. With host "H", dir "D/", sizePath "S/", filepath
        // "P/" and filename "F", the result is "HD/S/P/F". Any null field appears as the text
        // null.
        if (TextUtils.isEmpty(sizePath)) {
            d = "";
        }
        return getHost() + getDir() + d + getFilepath() + getFilename();
    }

    public boolean isLocalPic() {
        // Only the exact string "1" counts as local; null or any other value means network.
        return "1".equals(isLocal);
    }

    /**
     * Writes all nine fields under the keys the JSONObject constructor reads, so the result can
     * rebuild an equal item.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pic_id", pic_id);
        jsonObject.put("isLocal", isLocal);
        jsonObject.put("localPath", localPath);
        jsonObject.put("host", host);
        jsonObject.put("dir", dir);
        jsonObject.put("filepath", filepath);
        jsonObject.put("filename", filename);
        jsonObject.put("description", description);
        jsonObject.put("sort", sort);
        return jsonObject;
    }
}

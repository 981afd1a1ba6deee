package com.melretia.healthy.net;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Holds the text parts and the file parts of one multipart upload request.
 */
public interface MultiPartRequest {

    void addStringUpload(String paramString1, String paramString2);

    Map<String, String> getStringUploads();

    void addFileUpload(String paramString, File paramFile);

    Map<String, File> getFileUploads();

    List<String> getFileNameUploads();


}

/*
 * Declares a request that collects named string values and named files for upload, with getters
 * that return them and a list of file names.
 */
package com.melretia.healthy.net;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface MultiPartRequest {

    void addStringUpload(String name, String value);

    Map<String, String> getStringUploads();

    void addFileUpload(String name, File file);

    Map<String, File> getFileUploads();

    List<String> getFileNameUploads();


}

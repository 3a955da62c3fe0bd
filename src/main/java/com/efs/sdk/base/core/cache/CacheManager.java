/*
 * Stores each log as a file and reads files back as LogDto lists: put names a file from its type,
 * protocol 0 and a random UUID, and read parses the type and protocol back out of that name. Both
 * folders come from the global env's context and app id, so ControllerCenter.init must have run
 * first.
 */
package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.CacheDirProvider;
import com.efs.sdk.base.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The log cache on disk: one file a log, named "type_protocol_id", in the log folder (code logs in
 * their own folder). Reads hand out the oldest files first.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static File logDir() {
        ControllerCenter.GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        return CacheDirProvider.getLogDir(env.mAppContext, env.getAppid());
    }

    private static File codeDir() {
        ControllerCenter.GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        return CacheDirProvider.getCodeLogDir(env.mAppContext, env.getAppid());
    }

    /**
     * Writes one log of the type (protocol 0); the file is renamed into place once complete.
     */
    public boolean put(String logType, byte[] data) {
        File dir = logDir();
        dir.mkdirs();
        String name = logType + "_0_" + UUID.randomUUID();
        File tmp = new File(dir, name + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (Exception e) {
            Log.e("efs.cache", "write log error", e);
            tmp.delete();
            return false;
        }
        // The log name appears only once every byte is written, so a reader never sees a partial
        // file under it; if the rename fails, put returns false and the .tmp file is left.
        return tmp.renameTo(new File(dir, name));
    }

    public List<LogDto> getLogDto(int count, IFileFilter filter) {
        return read(logDir(), count, filter);
    }

    public List<LogDto> getLogDtoCodeLog(int count, IFileFilter filter) {
        return read(codeDir(), count, filter);
    }

    public List<File> getCodeLogList() {
        File[] files = codeDir().listFiles();
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }

    private static List<LogDto> read(File dir, int count, IFileFilter filter) {
        File[] files = dir.listFiles();
        List<LogDto> result = new ArrayList<>();
        if (files == null) {
            return result;
        }
        // Oldest modification time first; count caps the logs returned, not the files scanned, so
        // filtered-out files do not use it up, and a count of 0 returns an empty list.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            if (result.size() >= count) {
                break;
            }
            if (filter != null && !filter.accept(file)) {
                continue;
            }
            // At most three parts: "crash_0_abc" gives type "crash" and protocol 0, and a missing
            // or non-numeric second part leaves the protocol at 0.
            String[] parts = file.getName().split("_", 3);
            byte protocol = 0;
            if (parts.length > 1) {
                try {
                    protocol = Byte.parseByte(parts[1]);
                } catch (NumberFormatException ignored) {
                }
            }
            // Data is null, so the body is the file itself (body type 1).
            result.add(new LogDto(parts[0], protocol, null, file));
        }
        return result;
    }
}

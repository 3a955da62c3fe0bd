/*
 * Keeps download records and their chunk lists in an in-memory DataStore and mirrors each change
 * to a DownloadBinder delegate, or to a remote DownloadApi when work runs in another process. The
 * constructor picks the delegate and calls loadCache, which copies the cache, hands the copies to
 * the delegate's init, and merges them back when it reports loading done. Once loaded, a delayed
 * main-looper message runs resumeWifiReserved once on a pool thread to resume downloads waiting
 * for Wi-Fi. Callers that need loaded data can block in isCacheSynced until markLoaded sets
 * cacheLoaded. Most mutators update the cache first, then persist either remotely or locally.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.database.AsyncChunkWriter;
import com.ss.android.socialbase.downloader.database.OnLoadedListener;
import com.ss.android.socialbase.downloader.downloader.DownloadApi;
import com.ss.android.socialbase.downloader.downloader.DownloadBinder;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.WifiReserveHelper;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.pool.Segment;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.CallbackHandler;
import com.ss.android.socialbase.downloader.task.callback.MessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadInfoManager
  implements DownloadBinderProvider
{
  /**
   * Set on the first full pass of resumeWifiReserved after loading, so later runs of that method
   * return early.
   */
  private volatile boolean wifiRestoreStarted;
  /**
   * Message code 1 is the only code handled; it is posted by scheduleRestore. The work is moved
   * off the main looper to the default pool, and exceptions are caught so a failed restore does
   * not kill the pool thread.
   */
  private MessageCallback messageCallback = new MessageCallback()
  {
    @Override
    public void handleMessage(Message paramAnonymousMessage)
    {
      if (paramAnonymousMessage.what == 1) {
        DownloaderHub.getDefaultThreadPool().execute(new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              DownloadInfoManager.this.resumeWifiReserved();
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
          }
        });
      }
    }
  };
  private CallbackHandler handler = null;
  /**
   * Shared state: every bulk read or write of its info and chunk maps in this class locks on this
   * object.
   */
  private final DataStore infoCache = new DataStore();
  /**
   * Not final: it can be replaced later from the service provider's onReady callback, so readers
   * may see either instance.
   */
  private DownloadBinder dbDelegate;
  /**
   * Volatile so the lock-free fast path in isCacheSynced and the check in resumeWifiReserved see
   * the value written by markLoaded.
   */
  private volatile boolean cacheLoaded;
  
  public DownloadInfoManager()
  {
    // The setting is read once, here. When it is on, a non-main process with a service provider
    // gets its delegate from getThreadHelper. That delegate is swapped for a new AsyncChunkWriter
    // when the provider calls onReady.
    if (SettingsManager.getDefaultInstance().isEnabled(decrypt_string.decrypt(new int[] { 6078, 216, 215, 198, 225, 205, 215, 217, 220, 203, 205, 225, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 225, 218, 220 })))
    {
      if ((!DownloadUtils.isMainProcess()) && (DownloaderHub.hasServiceProvider()))
      {
        this.dbDelegate = DownloaderHub.getServiceProvider().getThreadHelper(new DownloaderHub.ServiceProvider.Callback()
        {
          @Override
          public void onReady()
          {
            DownloadInfoManager.this.dbDelegate = new AsyncChunkWriter();
            Log.e(decrypt_string.decrypt(new int[] { 12262, 162, 131, 128, 135, 147, 138, 146, 162, 137, 145, 136, 138, 137, 135, 130, 165, 135, 133, 142, 131 }), decrypt_string.decrypt(new int[] { 9057, 19, 4, 3, 8, 15, 5, 65, 4, 19, 19, 14, 19, 77, 20, 18, 4, 65, 3, 0, 2, 10, 20, 17, 65, 18, 16, 13, 37, 14, 22, 15, 13, 14, 0, 5, 34, 0, 2, 9, 4 }));
          }
        });
      }
      else
      {
        this.dbDelegate = new AsyncChunkWriter();
      }
    }
    else {
      this.dbDelegate = new AsyncChunkWriter();
    }
    // Must be reset before loadCache, because loading may finish on another thread and markLoaded
    // then sets it to true.
    this.cacheLoaded = false;
    // Bound to the main looper, so the delayed restore message is delivered on the main thread and
    // then moved to the pool.
    this.handler = new CallbackHandler(Looper.getMainLooper(), this.messageCallback);
    loadCache();
  }
  
  public DataStore getCache()
  {
    return this.infoCache;
  }
  
  public DownloadBinder getDelegate()
  {
    return this.dbDelegate;
  }
  
  @Override
  public DownloadInfo onTaskRetry(int paramInt)
  {
    // The cache applies the retry state, and notifyInfoChanged then persists or pushes the updated
    // record. A null result is passed along without syncing.
    DownloadInfo localDownloadInfo = this.infoCache.onTaskRetry(paramInt);
    notifyInfoChanged(localDownloadInfo);
    return localDownloadInfo;
  }
  
  public void loadCache()
  {
    // Signals the start of loading. LOAD_STAGE_DONE is sent only from the onLoaded callback, after
    // the merge.
    DownloaderHub.notifyStatusCallbacks(DownloadConstants.LOAD_STAGE_START);
    final SparseArray<DownloadInfo> localInfoArray = new SparseArray<>();
    final SparseArray<List<DownloadChunk>> localChunkArray = new SparseArray<>();
    // Copies are made under the cache lock, so init works on private arrays and never touches the
    // live maps. Key 0 and null values are skipped.
    synchronized (this.infoCache)
    {
      SparseArray<DownloadInfo> localInfoMap = this.infoCache.getInfoMap();
      for (int i = 0; i < localInfoMap.size(); i++)
      {
        int j = localInfoMap.keyAt(i);
        if (j != 0)
        {
          DownloadInfo localDownloadInfo = localInfoMap.get(j);
          if (localDownloadInfo != null) {
            localInfoArray.put(j, localDownloadInfo);
          }
        }
      }
      SparseArray<List<DownloadChunk>> localChunkMap = this.infoCache.getChunkMap();
      for (int i = 0; i < localChunkMap.size(); i++)
      {
        int j = localChunkMap.keyAt(i);
        if (j != 0)
        {
          List<DownloadChunk> localList = localChunkMap.get(j);
          if (localList != null) {
            // Each chunk list is copied into a CopyOnWriteArrayList, so the delegate can change it
            // without altering the list still held by the cache.
            localChunkArray.put(j, new CopyOnWriteArrayList<>(localList));
          }
        }
      }
    }
    // The same two arrays are read back in onLoaded. Whatever the delegate leaves in them is
    // written into the cache, replacing any entry with the same id.
    this.dbDelegate.init(localInfoArray, localChunkArray, new OnLoadedListener()
    {
      @Override
      public void onLoaded()
      {
        // Merging under the cache lock keeps readers that lock the cache from seeing a half-merged
        // state. markLoaded runs after the merge, so waiters wake only once data is in place.
        synchronized (DownloadInfoManager.this.infoCache)
        {
          SparseArray<DownloadInfo> localInfoMap = DownloadInfoManager.this.infoCache.getInfoMap();
          if (localInfoArray != null) {
            for (int i = 0; i < localInfoArray.size(); i++)
            {
              int j = localInfoArray.keyAt(i);
              if (j != 0) {
                localInfoMap.put(j, localInfoArray.get(j));
              }
            }
          }
          SparseArray<List<DownloadChunk>> localChunkMap = DownloadInfoManager.this.infoCache.getChunkMap();
          if (localChunkArray != null) {
            for (int i = 0; i < localChunkArray.size(); i++)
            {
              int j = localChunkArray.keyAt(i);
              if (j != 0) {
                localChunkMap.put(j, localChunkArray.get(j));
              }
            }
          }
        }
        DownloadInfoManager.this.markLoaded();
        // Restore is scheduled only after a successful load, since resumeWifiReserved returns at
        // once while cacheLoaded is false.
        DownloadInfoManager.this.scheduleRestore();
        DownloaderHub.notifyStatusCallbacks(DownloadConstants.LOAD_STAGE_DONE);
      }
    });
  }
  
  private void markLoaded()
  {
    // Locks on this, the same monitor isCacheSynced waits on, so notifyAll wakes every thread
    // blocked there.
    synchronized (this)
    {
      this.cacheLoaded = true;
      notifyAll();
    }
  }
  
  /* Blocks up to five seconds until the cache has been loaded. */
  @Override
  public boolean isCacheSynced()
  {
    // Lock-free fast path once loading is done. The flag is rechecked under the lock before
    // waiting, so a markLoaded that ran in between is not missed.
    if (this.cacheLoaded) {
      return true;
    }
    synchronized (this)
    {
      if (!this.cacheLoaded)
      {
        DownloadLogger.logWarn(decrypt_string.decrypt(new int[] { 49344, 132, 165, 166, 161, 181, 172, 180, 132, 175, 183, 174, 172, 175, 161, 164, 131, 161, 163, 168, 165 }), decrypt_string.decrypt(new int[] { 49612, 169, 162, 191, 185, 190, 169, 136, 163, 187, 162, 160, 163, 173, 168, 143, 173, 175, 164, 169, 159, 181, 162, 175, 159, 185, 175, 175, 169, 191, 191, 246, 236, 187, 173, 165, 184, 165, 162, 171, 236, 191, 184, 173, 190, 184, 237, 237, 237, 237 }));
        try
        {
          // Returns when notified or when the timeout ends. An interrupt is only printed. The
          // method then returns the current flag, which is false if loading has not finished.
          wait(5000L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
        DownloadLogger.logWarn(decrypt_string.decrypt(new int[] { 50059, 207, 238, 237, 234, 254, 231, 255, 207, 228, 252, 229, 231, 228, 234, 239, 200, 234, 232, 227, 238 }), decrypt_string.decrypt(new int[] { 45505, 164, 175, 178, 180, 179, 164, 133, 174, 182, 175, 173, 174, 160, 165, 130, 160, 162, 169, 164, 146, 184, 175, 162, 146, 180, 162, 162, 164, 178, 178, 251, 225, 182, 160, 168, 181, 168, 175, 166, 225, 164, 175, 165, 224, 224, 224, 224 }));
      }
    }
    return this.cacheLoaded;
  }
  
  @Override
  public boolean isInitialized()
  {
    // Does not wait, unlike isCacheSynced; it reports false until onLoaded has run.
    return this.cacheLoaded;
  }
  
  public void scheduleRestore()
  {
    // Delay is 4000 ms when the setting is on. Otherwise it is 1000 ms on API 23 or later and 5000
    // ms below it. For example, with the setting off on API 28, l is 1000.
    long l = SettingsManager.getDefaultInstance().isEnabled(decrypt_string.decrypt(new int[] { 60770, 22, 3, 17, 9, 61, 16, 7, 17, 23, 15, 7, 61, 6, 7, 14, 3, 27 }))
        ? 4000L : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1000L : 5000L;
    Message localMessage = this.handler.obtainMessage(1);
    this.handler.sendMessageDelayed(localMessage, l);
  }
  
  public void resumeWifiReserved()
  {
    // Called before loading ends, this returns without setting wifiRestoreStarted, so a later call
    // can still run.
    if (!this.cacheLoaded) {
      return;
    }
    if (this.wifiRestoreStarted)
    {
      DownloadLogger.logDebug(decrypt_string.decrypt(new int[] { 4585, 173, 140, 143, 136, 156, 133, 157, 173, 134, 158, 135, 133, 134, 136, 141, 170, 136, 138, 129, 140 }), decrypt_string.decrypt(new int[] { 32234, 152, 143, 153, 159, 135, 143, 191, 132, 169, 133, 135, 154, 134, 143, 158, 143, 190, 139, 153, 129, 208, 202, 130, 139, 153, 202, 152, 143, 153, 159, 135, 143, 142, 198, 202, 152, 143, 158, 159, 152, 132, 203, 203, 203 }));
      return;
    }
    // Set before the process check, so in a non-main process the flag is set and nothing is
    // resumed.
    this.wifiRestoreStarted = true;
    if (!DownloadUtils.isMainProcess()) {
      return;
    }
    WifiReserveHelper localWifiReserveHelper = DownloaderHub.getDownloadCallbackHandler();
    List<String> localMimeTypes;
    List<DownloadInfo> localReserveList;
    if (localWifiReserveHelper != null)
    {
      localMimeTypes = localWifiReserveHelper.getMimeTypes();
      // A reserve list exists only when the helper gives a non-empty MIME type list. A null list
      // disables all resume candidates below, though the monitor events still fire.
      if ((localMimeTypes != null) && (!localMimeTypes.isEmpty())) {
        localReserveList = new ArrayList<>();
      } else {
        localReserveList = null;
      }
    }
    else
    {
      localMimeTypes = null;
      localReserveList = null;
    }
    SparseArray<DownloadInfo> localSparseArray = new SparseArray<>();
    // Snapshot under the lock, so the loop below can call into other components without holding
    // the cache lock.
    synchronized (this.infoCache)
    {
      SparseArray<DownloadInfo> localInfoMap = this.infoCache.getInfoMap();
      for (int i = 0; i < localInfoMap.size(); i++)
      {
        int j = localInfoMap.keyAt(i);
        if (j != 0)
        {
          DownloadInfo localDownloadInfo = localInfoMap.get(j);
          if (localDownloadInfo != null) {
            localSparseArray.put(j, localDownloadInfo);
          }
        }
      }
    }
    if (localSparseArray.size() == 0) {
      return;
    }
    for (int i = 0; i < localSparseArray.size(); i++)
    {
      int j = localSparseArray.keyAt(i);
      if (j != 0)
      {
        DownloadInfo localDownloadInfo = localSparseArray.get(j);
        if (localDownloadInfo != null)
        {
          int realStatus = localDownloadInfo.getRealStatus();
          int statusAtDbInit = localDownloadInfo.getStatusAtDbInit();
          // Every record whose status at database init falls in 1 to 11 inclusive sends one
          // monitor event with code -5, whether or not it is resumed.
          if ((statusAtDbInit >= 1) && (statusAtDbInit <= 11)) {
            DownloadMonitor.sendToSdkMonitor(DownloaderHub.getTrafficMonitor(), localDownloadInfo, null, -5);
          }
          // A record is resumed only if its MIME type is in the helper's list and at least one of
          // these holds: the per-download setting is 2 or more, its real status is not -2, or it
          // was paused to wait for Wi-Fi. For example, status -2, setting 1 and no Wi-Fi pause
          // means it is skipped.
          if ((localMimeTypes != null) && (localReserveList != null) && (localDownloadInfo.getMimeType() != null) && (localMimeTypes.contains(localDownloadInfo.getMimeType())) && ((SettingsManager.forDownloadId(localDownloadInfo.getId()).getInt(decrypt_string.decrypt(new int[] { 53177, 220, 215, 216, 219, 213, 220, 230, 215, 214, 205, 208, 223, 208, 218, 216, 205, 208, 214, 215, 230, 204, 208 })) >= 2) || (realStatus != -2) || (localDownloadInfo.isPauseReserveOnWifi())))
          {
            // The flag is cleared before the record is handed to the helper.
            localDownloadInfo.setDownloadFromReserveWifi(false);
            localReserveList.add(localDownloadInfo);
          }
        }
      }
    }
    // The helper is called once with the whole batch, and only when at least one record qualified.
    if ((localWifiReserveHelper != null) && (localReserveList != null) && (!localReserveList.isEmpty())) {
      localWifiReserveHelper.resumeDownloadInfos(localReserveList, 1);
    }
  }
  
  @Override
  public DownloadInfo getDownloadInfo(int paramInt)
  {
    // These read methods serve only from the cache and never consult the delegate. They may
    // therefore return nothing for records that are not loaded yet.
    return this.infoCache.getDownloadInfo(paramInt);
  }
  
  @Override
  public List<DownloadInfo> getDownloadInfoList(String paramString)
  {
    return this.infoCache.getDownloadInfoList(paramString);
  }
  
  @Override
  public List<DownloadInfo> getFailedDownloadInfoList(String paramString)
  {
    return this.infoCache.getFailedDownloadInfoList(paramString);
  }
  
  @Override
  public List<DownloadInfo> getSuccessfulDownloadInfoList(String paramString)
  {
    return this.infoCache.getSuccessfulDownloadInfoList(paramString);
  }
  
  @Override
  public List<DownloadInfo> getUnfinishedDownloadInfoList(String paramString)
  {
    return this.infoCache.getUnfinishedDownloadInfoList(paramString);
  }
  
  @Override
  public List<DownloadInfo> getAllDownloadInfo()
  {
    return this.infoCache.getAllDownloadInfo();
  }
  
  @Override
  public List<DownloadChunk> getDownloadChunks(int paramInt)
  {
    List<DownloadChunk> localList = this.infoCache.getDownloadChunks(paramInt);
    return localList;
  }
  
  @Override
  public void removeAllDownloadChunks(int paramInt)
  {
    // Cache first, then persistence. In remote mode a non-null DownloadApi receives the change and
    // the local delegate is skipped. If the API is null, or remote mode is off, the delegate
    // writes it. The other mutators below route the same way.
    this.infoCache.removeAllDownloadChunks(paramInt);
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        // Passing null segments to the remote side clears that download's chunks there.
        localDownloadApi.setSegments(paramInt, null);
        return;
      }
      this.dbDelegate.removeAllDownloadChunks(paramInt);
    }
    else
    {
      this.dbDelegate.removeAllDownloadChunks(paramInt);
    }
  }
  
  @Override
  public void addDownloadChunk(DownloadChunk paramDownloadChunk)
  {
    // The only cache update in this class taken under the cache lock, which matches how loadCache
    // reads the chunk map.
    synchronized (this.infoCache)
    {
      this.infoCache.addDownloadChunk(paramDownloadChunk);
    }
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        localDownloadApi.addSegment(paramDownloadChunk);
        return;
      }
      this.dbDelegate.addDownloadChunk(paramDownloadChunk);
    }
    else
    {
      this.dbDelegate.addDownloadChunk(paramDownloadChunk);
    }
  }
  
  @Override
  public void addSubDownloadChunk(DownloadChunk paramDownloadChunk)
  {
    // The cache is not updated, only persistence. Remotely the chunk goes through addSegment, the
    // same call used for top-level chunks.
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        localDownloadApi.addSegment(paramDownloadChunk);
        return;
      }
      this.dbDelegate.addDownloadChunk(paramDownloadChunk);
    }
    else
    {
      this.dbDelegate.addDownloadChunk(paramDownloadChunk);
    }
  }
  
  @Override
  public void updateDownloadChunk(int id, int chunkIndex, long currentOffset)
  {
    // The cache offset changes before the write, so readers see the new progress even if the
    // remote call fails.
    this.infoCache.updateDownloadChunk(id, chunkIndex, currentOffset);
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        localDownloadApi.updateTaskProgress(id, chunkIndex, currentOffset);
        return;
      }
      this.dbDelegate.updateDownloadChunk(id, chunkIndex, currentOffset);
    }
    else
    {
      this.dbDelegate.updateDownloadChunk(id, chunkIndex, currentOffset);
    }
  }
  
  @Override
  public void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset)
  {
    // Sub-chunk offsets bypass the cache and go only to the remote API or the delegate.
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        localDownloadApi.updateTaskBytes(id, chunkIndex, hostChunkIndex, currentOffset);
        return;
      }
      this.dbDelegate.updateSubDownloadChunk(id, chunkIndex, hostChunkIndex, currentOffset);
    }
    else
    {
      this.dbDelegate.updateSubDownloadChunk(id, chunkIndex, hostChunkIndex, currentOffset);
    }
  }
  
  @Override
  public void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex)
  {
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        localDownloadApi.updateTaskStatus(id, chunkIndex, hostChunkIndex, newChunkIndex);
        return;
      }
      this.dbDelegate.updateSubDownloadChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex);
    }
    else
    {
      this.dbDelegate.updateSubDownloadChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex);
    }
  }
  
  @Override
  public DownloadInfo updateChunkCount(int id, int chunkCount)
  {
    // The chunk count is changed in the cache. The returned record is then synced, with null
    // results skipped inside syncInfo.
    DownloadInfo localDownloadInfo = this.infoCache.updateChunkCount(id, chunkCount);
    notifyInfoChanged(localDownloadInfo);
    return localDownloadInfo;
  }
  
  @Override
  public boolean updateDownloadInfo(DownloadInfo paramDownloadInfo)
  {
    // Null input returns false without touching the cache or persistence.
    if (paramDownloadInfo == null) {
      return false;
    }
    boolean bool = this.infoCache.updateDownloadInfo(paramDownloadInfo);
    notifyInfoChanged(paramDownloadInfo);
    return bool;
  }
  
  @Override
  public boolean removeDownloadInfo(int paramInt)
  {
    try
    {
      // Persistence is tried first, inside the try, so a SQLiteException from the delegate still
      // lets the cache entry be removed. The return value comes from the cache alone.
      if (DownloadUtils.shouldUseRemoteProcess())
      {
        DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
        if (localDownloadApi != null) {
          localDownloadApi.removeTaskCallback(paramInt);
        } else {
          this.dbDelegate.removeDownloadInfo(paramInt);
        }
      }
      else
      {
        this.dbDelegate.removeDownloadInfo(paramInt);
      }
    }
    catch (SQLiteException localSQLiteException)
    {
      localSQLiteException.printStackTrace();
    }
    return this.infoCache.removeDownloadInfo(paramInt);
  }
  
  @Override
  public boolean removeDownloadTaskData(int paramInt)
  {
    // Same routing as removeDownloadInfo, but without the SQLiteException catch, so a delegate
    // failure stops the cache removal.
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null) {
        localDownloadApi.removeTaskCallback(paramInt);
      } else {
        this.dbDelegate.removeDownloadTaskData(paramInt);
      }
    }
    else
    {
      this.dbDelegate.removeDownloadTaskData(paramInt);
    }
    return this.infoCache.removeDownloadTaskData(paramInt);
  }
  
  @Override
  public void clearData()
  {
    try
    {
      // The cache is cleared before persistence, and a SQLiteException here is printed so the
      // persistent clear still runs.
      this.infoCache.clearData();
    }
    catch (SQLiteException localSQLiteException)
    {
      localSQLiteException.printStackTrace();
    }
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
      if (localDownloadApi != null)
      {
        localDownloadApi.clearAll();
        return;
      }
      this.dbDelegate.clearData();
    }
    else
    {
      this.dbDelegate.clearData();
    }
  }
  
  @Override
  public DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name)
  {
    // Connection details are applied in the cache, then synced with notify set, so remote mode
    // pushes the record too.
    DownloadInfo localDownloadInfo = this.infoCache.onTaskConnected(id, totalBytes, eTag, name);
    notifyInfoChanged(localDownloadInfo);
    return localDownloadInfo;
  }
  
  @Override
  public DownloadInfo onTaskProgress(int paramInt, long paramLong)
  {
    DownloadInfo localDownloadInfo = this.infoCache.onTaskProgress(paramInt, paramLong);
    // Progress uses notify false. In remote mode nothing leaves this process, and locally the
    // delegate still saves it on each call.
    syncInfo(localDownloadInfo, false);
    return localDownloadInfo;
  }
  
  private void notifyInfoChanged(DownloadInfo paramDownloadInfo)
  {
    syncInfo(paramDownloadInfo, true);
  }
  
  /* In remote mode the info is only pushed when notify is set; otherwise it is always saved locally. */
  private void syncInfo(DownloadInfo paramDownloadInfo, boolean paramBoolean)
  {
    if (paramDownloadInfo == null) {
      return;
    }
    if (DownloadUtils.shouldUseRemoteProcess())
    {
      if (paramBoolean)
      {
        DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
        if (localDownloadApi != null)
        {
          localDownloadApi.syncDownloadInfo(paramDownloadInfo);
          return;
        }
        this.dbDelegate.updateDownloadInfo(paramDownloadInfo);
      }
    }
    else {
      this.dbDelegate.updateDownloadInfo(paramDownloadInfo);
    }
  }
  
  @Override
  public DownloadInfo onTaskError(int paramInt, long paramLong)
  {
    // Error, completion and pause all finish by calling syncSubDownloadChunks with null. That
    // persists the cached record and its full cached chunk list.
    DownloadInfo localDownloadInfo = this.infoCache.onTaskError(paramInt, paramLong);
    syncSubDownloadChunks(paramInt, null);
    return localDownloadInfo;
  }
  
  @Override
  public DownloadInfo onTaskPrepare(int paramInt)
  {
    // Preparing, intercept and start each sync only the record through notifyInfoChanged, not the
    // chunk list.
    DownloadInfo localDownloadInfo = this.infoCache.onTaskPrepare(paramInt);
    notifyInfoChanged(localDownloadInfo);
    return localDownloadInfo;
  }
  
  @Override
  public DownloadInfo onTaskCompleted(int paramInt, long paramLong)
  {
    DownloadInfo localDownloadInfo = this.infoCache.onTaskCompleted(paramInt, paramLong);
    syncSubDownloadChunks(paramInt, null);
    return localDownloadInfo;
  }
  
  @Override
  public DownloadInfo onTaskPause(int paramInt, long paramLong)
  {
    DownloadInfo localDownloadInfo = this.infoCache.onTaskPause(paramInt, paramLong);
    syncSubDownloadChunks(paramInt, null);
    return localDownloadInfo;
  }
  
  @Override
  public DownloadInfo onTaskIntercept(int paramInt)
  {
    DownloadInfo localDownloadInfo = this.infoCache.onTaskIntercept(paramInt);
    notifyInfoChanged(localDownloadInfo);
    return localDownloadInfo;
  }
  
  @Override
  public DownloadInfo onTaskStart(int paramInt)
  {
    DownloadInfo localDownloadInfo = this.infoCache.onTaskStart(paramInt);
    notifyInfoChanged(localDownloadInfo);
    return localDownloadInfo;
  }
  
  @Override
  public void syncDownloadInfo(DownloadInfo paramDownloadInfo)
  {
    if (paramDownloadInfo == null) {
      return;
    }
    // Updates only the cache, with no persist or remote push. It takes a record that arrives from
    // elsewhere.
    this.infoCache.updateDownloadInfo(paramDownloadInfo);
  }
  
  @Override
  public void syncDownloadChunks(int paramInt, List<DownloadChunk> paramList)
  {
    // A null or empty list is ignored. The delegate gets the chunks only when chunk persistence is
    // enabled, and always the local one, even in remote mode.
    if ((paramList != null) && (paramList.size() != 0))
    {
      this.infoCache.syncDownloadChunks(paramInt, paramList);
      if (DownloadUtils.isChunkPersistEnabled()) {
        this.dbDelegate.syncSubDownloadChunks(paramInt, paramList);
      }
    }
  }
  
  @Override
  public void syncSubDownloadChunks(int paramInt, List<DownloadChunk> paramList)
  {
    try
    {
      // updateDownloadInfo syncs the cached record through notifyInfoChanged. If the id is unknown
      // it returns false, and the chunks are still synced.
      DownloadInfo localDownloadInfo = this.infoCache.getDownloadInfo(paramInt);
      updateDownloadInfo(localDownloadInfo);
      if (paramList == null) {
        // A null list means use the cache's current chunks for this id.
        paramList = this.infoCache.getDownloadChunks(paramInt);
      }
      if (DownloadUtils.shouldUseRemoteProcess())
      {
        DownloadApi localDownloadApi = DownloadManagers.getDownloadApi(true);
        if (localDownloadApi != null)
        {
          localDownloadApi.setSegments(paramInt, paramList);
          return;
        }
        this.dbDelegate.syncSubDownloadChunks(paramInt, paramList);
      }
      else
      {
        this.dbDelegate.syncSubDownloadChunks(paramInt, paramList);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public List<Segment> getSegments(int paramInt)
  {
    // Falls back to the delegate when the cache has no segments. The fetched list is not stored
    // back in the cache.
    List<Segment> localList = this.infoCache.getSegments(paramInt);
    if ((localList == null) || (localList.size() == 0)) {
      localList = this.dbDelegate.getSegments(paramInt);
    }
    return localList;
  }
  
  @Override
  public Map<Long, Segment> getSegmentMap(int paramInt)
  {
    Map<Long, Segment> localMap = this.infoCache.getSegmentMap(paramInt);
    if ((localMap == null) || (localMap.isEmpty()))
    {
      // Unlike getSegments, the delegate result is written back into the cache, so the next call
      // is served from memory.
      localMap = this.dbDelegate.getSegmentMap(paramInt);
      this.infoCache.updateSegments(paramInt, localMap);
    }
    return localMap;
  }
  
  @Override
  public boolean updateSegments(int paramInt, Map<Long, Segment> paramMap)
  {
    // Both the cache and the delegate are updated. The result is false in every case.
    this.infoCache.updateSegments(paramInt, paramMap);
    this.dbDelegate.updateSegments(paramInt, paramMap);
    return false;
  }
  
  @Override
  public void removeSegments(int paramInt)
  {
    // Segments are removed from both the cache and the delegate. There is no remote routing here,
    // even in remote mode.
    this.infoCache.removeSegments(paramInt);
    this.dbDelegate.removeSegments(paramInt);
  }
}

/*
 * Defines the binder contract a client uses to drive a download service that may live in another
 * process: adding, pausing, resuming, cancelling and querying tasks, their chunks, callbacks and
 * notifications. DownloadServiceStub is the receiving side, and asInterface turns an IBinder into
 * either the in-process implementation or a DownloadServiceProxy. Each proxy method writes an
 * interface token and its arguments into a Parcel and sends them under a fixed transaction code.
 * onTransact on the other side checks the token, reads the arguments back in the same order, calls
 * the abstract method and writes the result. Codes and argument order must match on both sides,
 * and when a transaction is not handled the proxy falls back to the shared sDefaultImpl if one is
 * set.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadPriorityService;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskManager;
import com.ss.android.socialbase.downloader.depend.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.IDownloadManager;

import java.util.List;

public interface IDownloadService extends IInterface {
    /**
     * Sent as transaction 1. The manager crosses as a binder, so the receiving side gets whatever
     * IDownloadManager.Stub.asInterface makes of it. A null argument is written as a null binder
     * and arrives as null.
     */
    void addConfig(IDownloadManager iDownloadManager) throws RemoteException;

    /**
     * Sent as transaction 28. The DownloadInfo is preceded by a 1/0 presence flag, so null is a
     * legal argument. The boolean result comes back as an int, and any nonzero value reads as
     * true.
     */
    boolean addTask(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction 38, with the same presence-flag layout as addTask. Nothing is read back
     * except the exception header.
     */
    void addSegment(DownloadChunk chunk) throws RemoteException;

    /**
     * Sent as transaction 5 carrying only the int id.
     */
    void cancelTask(int id) throws RemoteException;

    /**
     * Sent as transaction 46 with no arguments beyond the interface token.
     */
    void clearAll() throws RemoteException;

    /**
     * Sent as transaction 35 with no arguments; the result is carried as a 1/0 int.
     */
    boolean isAllCompleted() throws RemoteException;

    /**
     * Sent as transaction 40; the id goes out as an int and the answer returns as a 1/0 int.
     */
    boolean isCompleted(int id) throws RemoteException;

    /**
     * Sent as transaction 55 with no arguments; the result is a 1/0 int.
     */
    boolean isDownloading() throws RemoteException;

    /**
     * Sent as transaction 10; the id in and a 1/0 int back.
     */
    boolean isPaused(int id) throws RemoteException;

    /**
     * Sent as transaction 4; the id in and a 1/0 int back.
     */
    boolean isTaskExist(int id) throws RemoteException;

    /**
     * Sent as transaction 33; the id in and a 1/0 int back.
     */
    boolean isTaskValid(int id) throws RemoteException;

    /**
     * Sent as transaction 45; the id in and a 1/0 int back.
     */
    boolean canResume(int id) throws RemoteException;

    /**
     * Sent as transaction 37. The int status is passed through unchanged, so its meaning is
     * defined entirely by the implementation.
     */
    int getTaskStatus(int id) throws RemoteException;

    /**
     * Sent as transaction 8. The result is written with writeLong and read with readLong, so both
     * sides must keep the 64-bit width.
     */
    long getDownloadedBytes(int id) throws RemoteException;

    /**
     * Sent as transaction 9; the int result is passed through unchanged.
     */
    int getErrorCode(int id) throws RemoteException;

    /**
     * Sent as transaction 31 with no arguments; the result is a 1/0 int.
     */
    boolean isStarted() throws RemoteException;

    /**
     * Sent as transaction 52. The result crosses as a binder, and a null from the implementation
     * reaches the caller as null.
     */
    IDownloadTaskManager getChunkStore(int id) throws RemoteException;

    /**
     * Sent as transaction 11. The reply carries a 1/0 presence flag before the DownloadInfo, so a
     * null result survives the trip as null.
     */
    DownloadInfo getTaskInfo(int id) throws RemoteException;

    /**
     * Sent as transaction 12. The result travels via writeTypedList and createTypedArrayList, so
     * the caller receives a fresh list of rebuilt DownloadInfo objects and never the
     * implementation's own list.
     */
    List<DownloadInfo> getDownloadInfoListByPath(String path) throws RemoteException;

    /**
     * Sent as transaction 32, with the same string-in, typed-list-out layout as
     * getDownloadInfoListByPath.
     */
    List<DownloadInfo> getDownloadInfoListByName(String name) throws RemoteException;

    /**
     * Sent as transaction 16, with the same string-in, typed-list-out layout as
     * getDownloadInfoListByPath.
     */
    List<DownloadInfo> getDownloadInfoListByUrl(String url) throws RemoteException;

    /**
     * Sent as transaction 18, with the same string-in, typed-list-out layout as
     * getDownloadInfoListByPath.
     */
    List<DownloadInfo> getDownloadInfoListByDir(String dir) throws RemoteException;

    /**
     * Sent as transaction 51. The result is a binder wrapped by
     * IRemoteDownloadService.Stub.asInterface, and null stays null.
     */
    IRemoteDownloadService getCallback(int id) throws RemoteException;

    /**
     * Sent as transaction 17; one string in and a typed DownloadInfo list back.
     */
    List<DownloadInfo> getTasksByTag(String tag) throws RemoteException;

    /**
     * Sent as transaction 14. str is written before str2 and read back in that same order, so
     * swapping the arguments swaps their roles on the service side.
     */
    int getTaskIdByNameAndDir(String str, String str2) throws RemoteException;

    /**
     * Sent as transaction 15, with the same two-string argument order as getTaskIdByNameAndDir.
     * The result carries a presence flag, so null is possible.
     */
    DownloadInfo getTaskByNameAndDir(String str, String str2) throws RemoteException;

    /**
     * Sent as transaction 6 carrying only the int id.
     */
    void retryTask(int id) throws RemoteException;

    /**
     * Sent as transaction 7 with no arguments.
     */
    void pauseAllTasks() throws RemoteException;

    /**
     * Sent as transaction 20. The list goes out with writeStringList and is rebuilt with
     * createStringArrayList, so the receiver works on its own copy.
     */
    void pauseByUrls(List<String> list) throws RemoteException;

    /**
     * Sent as transaction 2 carrying only the int id.
     */
    void pauseTask(int id) throws RemoteException;

    /**
     * Sent as transaction 25. The five values are written in declaration order, with the callback
     * as a binder and the boolean as a 1/0 int; the stub reads them back in that order.
     */
    void registerChunkCallback(int id, int index, IDownloadCallback iDownloadCallback, int type, boolean notification) throws RemoteException;

    /**
     * Sent as transaction 27, with the same layout as registerChunkCallback plus sync appended as
     * a trailing 1/0 int.
     */
    void registerChunkCallbackEx(int id, int index, IDownloadCallback iDownloadCallback, int type, boolean notification, boolean sync) throws RemoteException;

    /**
     * Sent as transaction 26, with exactly the layout of registerChunkCallback so the two can be
     * matched on the service side.
     */
    void unregisterChunkCallback(int id, int index, IDownloadCallback iDownloadCallback, int type, boolean notification) throws RemoteException;

    /**
     * Sent as transaction 24 carrying only the int id.
     */
    void removeTaskCallback(int id) throws RemoteException;

    /**
     * Sent as transaction 34 carrying only the int id.
     */
    void resetTask(int id) throws RemoteException;

    /**
     * Sent as transaction 21, with the same string-list layout as pauseByUrls.
     */
    void resumeByUrls(List<String> list) throws RemoteException;

    /**
     * Sent as transaction 41 carrying only the int id.
     */
    void resumeTask(int id) throws RemoteException;

    /**
     * Sent as transaction 47. The id is followed by the chunk list written with writeTypedList.
     */
    void setSegments(int id, List<DownloadChunk> list) throws RemoteException;

    /**
     * Sent as transaction 22; the id, then the flag as a 1/0 int.
     */
    void setPauseOnError(int id, boolean pause) throws RemoteException;

    /**
     * Sent as transaction 53; the id, then the callback as a binder, which may be null.
     */
    void setCallback(int id, IRemoteDownloadService iRemoteDownloadService) throws RemoteException;

    /**
     * Sent as transaction 39, with the same presence-flag layout and 1/0 result as addTask.
     */
    boolean updateTask(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction 43. Three ints precede the long, and the stub reads them as three
     * readInt calls then readLong, so their order is fixed.
     */
    void updateTaskBytes(int id, int index, int hostIndex, long bytes) throws RemoteException;

    /**
     * Sent as transaction 42; two ints, then a long.
     */
    void updateTaskProgress(int id, int index, long bytes) throws RemoteException;

    /**
     * Sent as transaction 44; four ints in declaration order.
     */
    void updateTaskStatus(int id, int index, int hostIndex, int newIndex) throws RemoteException;

    /**
     * Sent as transaction 48, with the same id-plus-typed-list layout as setSegments.
     */
    void updateSegments(int id, List<DownloadChunk> list) throws RemoteException;

    /**
     * Sent as transaction 49; the listener crosses as a binder and may be null.
     */
    void registerListener(IDownloadPriorityService iDownloadPriorityService) throws RemoteException;

    /**
     * Sent as transaction 50; two ints in declaration order.
     */
    void setTaskPriority(int id, int status) throws RemoteException;

    /**
     * Sent as transaction 3; the id, then the flag as a 1/0 int.
     */
    void setForeground(int id, boolean foreground) throws RemoteException;

    /**
     * Sent as transaction 56; an int followed by a long.
     */
    void setTotalBytes(int id, long j) throws RemoteException;

    /**
     * Sent as transaction 54. The result is a binder wrapped by IUriResolver.Stub.asInterface, and
     * null stays null.
     */
    IUriResolver getSegmentCallback(int id) throws RemoteException;

    /**
     * Sent as transaction 23; the id, then the flag as a 1/0 int.
     */
    void setNotificationEnabled(int id, boolean enabled) throws RemoteException;

    /**
     * Sent as transaction 29 one-way. The caller does not wait, and no result or exception from
     * the service comes back. The Notification carries a presence flag.
     */
    void showNotification(int id, Notification notification) throws RemoteException;

    /**
     * Sent as transaction 30 one-way, carrying z as a 1/0 int; nothing is reported back.
     */
    void setNotificationVisible(boolean z) throws RemoteException;

    /**
     * Sent as transaction 19 with no arguments; a typed DownloadInfo list comes back.
     */
    List<DownloadInfo> getAllTasks() throws RemoteException;

    /**
     * Sent as transaction 13. A typed list of DownloadChunk objects rebuilt on the caller's side
     * comes back.
     */
    List<DownloadChunk> getSegments(int id) throws RemoteException;

    /**
     * Sent as transaction 36; the id, then the flag as a 1/0 int.
     */
    void setRetryEnabled(int id, boolean enabled) throws RemoteException;

    /**
     * Receiving half of the contract. A concrete service extends this class and supplies the
     * abstract methods. The Binder machinery delivers incoming calls to onTransact, which decodes
     * them and dispatches to those methods.
     */
    public static abstract class DownloadServiceStub extends Binder implements IDownloadService {
        public DownloadServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface on this
            // binder returns it. Without this, asInterface would wrap even an in-process service
            // in a proxy and marshal every call.
            attachInterface(this, decrypt_string.decrypt(new int[]{62272, 35, 47, 45, 110, 51, 51, 110, 33, 46, 36, 50, 47, 41, 36, 110, 51, 47, 35, 41, 33, 44, 34, 33, 51, 37, 110, 36, 47, 55, 46, 44, 47, 33, 36, 37, 50, 110, 36, 47, 55, 46, 44, 47, 33, 36, 37, 50, 110, 9, 4, 47, 55, 46, 44, 47, 33, 36, 1, 41, 36, 44, 19, 37, 50, 54, 41, 35, 37}));
        }

        /**
         * Converts a raw binder, typically one handed over by a service connection, into a usable
         * IDownloadService.
         */
        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder yields null rather than a proxy around nothing, so callers must
                // null-check the result.
                return null;
            }
            // queryLocalInterface returns a non-null object only when the binder lives in this
            // process and was attached under a matching descriptor.
            IInterface queryLocalInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{62723, 96, 108, 110, 45, 112, 112, 45, 98, 109, 103, 113, 108, 106, 103, 45, 112, 108, 96, 106, 98, 111, 97, 98, 112, 102, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 74, 71, 108, 116, 109, 111, 108, 98, 103, 66, 106, 103, 111, 80, 102, 113, 117, 106, 96, 102}));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadService)) {
                // No local object was found, so every call will be marshalled through transact to
                // the remote process.
                return new DownloadServiceProxy(binder);
            }
            // In-process case: calls go straight to the implementation, and arguments are passed
            // as plain Java references without being parcelled.
            return (IDownloadService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is itself the Binder, so it returns itself.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Pre-set to null so that case 29 passes null to showNotification when the caller's
            // presence flag is 0.
            Notification notification = null;
            // The descriptor is computed on every transaction. It is both the answer to
            // INTERFACE_TRANSACTION and the token every case checks with enforceInterface.
            String decrypt = decrypt_string.decrypt(new int[]{47762, 241, 253, 255, 188, 225, 225, 188, 243, 252, 246, 224, 253, 251, 246, 188, 225, 253, 241, 251, 243, 254, 240, 243, 225, 247, 188, 246, 253, 229, 252, 254, 253, 243, 246, 247, 224, 188, 246, 253, 229, 252, 254, 253, 243, 246, 247, 224, 188, 219, 214, 253, 229, 252, 254, 253, 243, 246, 211, 251, 246, 254, 193, 247, 224, 228, 251, 241, 247});
            // IBinder.INTERFACE_TRANSACTION is the code the platform uses to ask a binder for its
            // descriptor. It is answered before the switch and without enforceInterface,
            // because that request carries no interface token.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(decrypt);
                return true;
            }
            // Codes 1 to 56 match the constants the proxy passes to transact, starting at
            // IBinder.FIRST_CALL_TRANSACTION, which is 1. Renumbering a method on one side only
            // would route calls to the wrong method.
            switch (code) {
                case 1:
                    // enforceInterface consumes the token the proxy wrote with writeInterfaceToken
                    // and throws SecurityException when it does not match. It must run before any
                    // argument is read, because the token sits at the front of the parcel.
                    data.enforceInterface(decrypt);
                    // The argument arrives as a binder, possibly null.
                    // IDownloadManager.Stub.asInterface turns it into a local object or a proxy,
                    // or returns null.
                    addConfig(IDownloadManager.Stub.asInterface(data.readStrongBinder()));
                    // The no-exception header is what the proxy's readException consumes. It must
                    // precede any result values, because the proxy reads them only after that
                    // call.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(decrypt);
                    // Only the id is read, matching the single writeInt in the proxy's pauseTask.
                    pauseTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(decrypt);
                    // Java evaluates arguments left to right, so the first readInt is the id and
                    // the second is the flag. For example, a parcel holding 7 then 1 calls
                    // setForeground(7, true).
                    setForeground(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(decrypt);
                    boolean isTaskExist = isTaskExist(data.readInt());
                    reply.writeNoException();
                    // Booleans travel as ints. true becomes 1 here, and the proxy turns any
                    // nonzero int back into true.
                    reply.writeInt(isTaskExist ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface(decrypt);
                    cancelTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(decrypt);
                    retryTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(decrypt);
                    pauseAllTasks();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(decrypt);
                    long downloadedBytes = getDownloadedBytes(data.readInt());
                    reply.writeNoException();
                    // Written as a long so that the proxy's readLong consumes exactly the 8 bytes
                    // written here.
                    reply.writeLong(downloadedBytes);
                    return true;
                case 9:
                    data.enforceInterface(decrypt);
                    int errorCode = getErrorCode(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(errorCode);
                    return true;
                case 10:
                    data.enforceInterface(decrypt);
                    // Same id-in, 1/0-out pattern as case 4.
                    boolean isPaused = isPaused(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isPaused ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface(decrypt);
                    DownloadInfo taskInfo = getTaskInfo(data.readInt());
                    reply.writeNoException();
                    // A presence flag comes first so the proxy can tell a null result from an
                    // object. A DownloadInfo result writes 1 then its fields; null writes just 0.
                    if (taskInfo != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value. The proxy writes arguments with flag 0 instead.
                        taskInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 12:
                    data.enforceInterface(decrypt);
                    List<DownloadInfo> downloadInfoListByPath = getDownloadInfoListByPath(data.readString());
                    reply.writeNoException();
                    // writeTypedList writes the element count followed by each element. A null
                    // list is encoded as a count of -1, and the proxy's createTypedArrayList
                    // returns null for it.
                    reply.writeTypedList(downloadInfoListByPath);
                    return true;
                case 13:
                    data.enforceInterface(decrypt);
                    // Reads a single id; the reply is a typed list of DownloadChunk, which the
                    // proxy rebuilds with DownloadChunk.CREATOR.
                    List<DownloadChunk> segments = getSegments(data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(segments);
                    return true;
                case 14:
                    data.enforceInterface(decrypt);
                    // The two strings are read in the order the proxy wrote them, which is str
                    // then str2.
                    int taskIdByNameAndDir = getTaskIdByNameAndDir(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(taskIdByNameAndDir);
                    return true;
                case 15:
                    data.enforceInterface(decrypt);
                    // Same argument order as case 14, but the result is a whole DownloadInfo
                    // behind a presence flag.
                    DownloadInfo taskByNameAndDir = getTaskByNameAndDir(data.readString(), data.readString());
                    reply.writeNoException();
                    if (taskByNameAndDir != null) {
                        reply.writeInt(1);
                        taskByNameAndDir.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 16:
                    data.enforceInterface(decrypt);
                    // Same string-in, typed-list-out shape as case 12.
                    List<DownloadInfo> downloadInfoListByUrl = getDownloadInfoListByUrl(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(downloadInfoListByUrl);
                    return true;
                case 17:
                    data.enforceInterface(decrypt);
                    // Same string-in, typed-list-out shape as case 12.
                    List<DownloadInfo> tasksByTag = getTasksByTag(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(tasksByTag);
                    return true;
                case 18:
                    data.enforceInterface(decrypt);
                    // Same string-in, typed-list-out shape as case 12.
                    List<DownloadInfo> downloadInfoListByDir = getDownloadInfoListByDir(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(downloadInfoListByDir);
                    return true;
                case 19:
                    data.enforceInterface(decrypt);
                    // No arguments follow the token; the whole list goes back with writeTypedList.
                    List<DownloadInfo> allTasks = getAllTasks();
                    reply.writeNoException();
                    reply.writeTypedList(allTasks);
                    return true;
                case 20:
                    data.enforceInterface(decrypt);
                    // createStringArrayList builds a new ArrayList from the parcel, so the
                    // implementation receives its own list rather than the caller's.
                    pauseByUrls(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface(decrypt);
                    // Mirrors case 20 with the same string-list layout.
                    resumeByUrls(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface(decrypt);
                    // Same left-to-right reading as case 3: the id first, then the flag.
                    setPauseOnError(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface(decrypt);
                    // Same id-then-flag reading as case 3.
                    setNotificationEnabled(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface(decrypt);
                    // Single id argument, no result.
                    removeTaskCallback(data.readInt());
                    reply.writeNoException();
                    return true;
                case 25:
                    data.enforceInterface(decrypt);
                    // The five reads follow the proxy's write order: id, index, callback binder,
                    // type, and the notification flag. The callback binder is wrapped by
                    // DownloadCallbackStub.asInterface, so a null binder gives a null callback.
                    registerChunkCallback(data.readInt(), data.readInt(), IDownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface(decrypt);
                    // Layout identical to case 25, so a register and an unregister built from the
                    // same values read back the same values.
                    unregisterChunkCallback(data.readInt(), data.readInt(), IDownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface(decrypt);
                    // Identical to case 25 except for a sixth read, the sync flag, which the proxy
                    // writes last.
                    registerChunkCallbackEx(data.readInt(), data.readInt(), IDownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface(decrypt);
                    // A 0 flag means the caller passed null. In that case nothing else is read and
                    // addTask receives null; otherwise DownloadInfo.CREATOR rebuilds the object
                    // from the rest of the parcel.
                    boolean addTask = addTask(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(addTask ? 1 : 0);
                    return true;
                case 29:
                    data.enforceInterface(decrypt);
                    // The id is read into a local first, because the flag and the Notification
                    // that follow must be consumed after it.
                    int id = data.readInt();
                    if (data.readInt() != 0) {
                        notification = Notification.CREATOR.createFromParcel(data);
                    }
                    // This is a one-way call, so the caller reads no reply. That is why nothing,
                    // not even the no-exception header, is written.
                    showNotification(id, notification);
                    return true;
                case 30:
                    data.enforceInterface(decrypt);
                    // Also one-way, so, as in case 29, no header is written to reply.
                    setNotificationVisible(data.readInt() != 0);
                    return true;
                case 31:
                    data.enforceInterface(decrypt);
                    // No arguments; the result is sent as 1/0.
                    boolean isStarted = isStarted();
                    reply.writeNoException();
                    reply.writeInt(isStarted ? 1 : 0);
                    return true;
                case 32:
                    data.enforceInterface(decrypt);
                    // Same string-in, typed-list-out shape as case 12.
                    List<DownloadInfo> downloadInfoListByName = getDownloadInfoListByName(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(downloadInfoListByName);
                    return true;
                case 33:
                    data.enforceInterface(decrypt);
                    // Id in, 1/0 out, as in case 4.
                    boolean isTaskValid = isTaskValid(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isTaskValid ? 1 : 0);
                    return true;
                case 34:
                    data.enforceInterface(decrypt);
                    // Single id argument, no result.
                    resetTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case 35:
                    data.enforceInterface(decrypt);
                    // No arguments; the result is sent as 1/0.
                    boolean isAllCompleted = isAllCompleted();
                    reply.writeNoException();
                    reply.writeInt(isAllCompleted ? 1 : 0);
                    return true;
                case 36:
                    data.enforceInterface(decrypt);
                    // Id then flag, read left to right as in case 3.
                    setRetryEnabled(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 37:
                    data.enforceInterface(decrypt);
                    // The int is passed back unchanged, and the proxy reads it with readInt.
                    int taskStatus = getTaskStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(taskStatus);
                    return true;
                case 38:
                    data.enforceInterface(decrypt);
                    // Presence flag as in case 28. When the flag is 0, addSegment receives null
                    // and no chunk data is read.
                    addSegment(data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 39:
                    data.enforceInterface(decrypt);
                    // Same flag-then-object decoding as case 28, and the boolean result goes back
                    // as 1/0.
                    boolean updateTask = updateTask(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(updateTask ? 1 : 0);
                    return true;
                case 40:
                    data.enforceInterface(decrypt);
                    // Id in, 1/0 out.
                    boolean isCompleted = isCompleted(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isCompleted ? 1 : 0);
                    return true;
                case 41:
                    data.enforceInterface(decrypt);
                    // Single id argument, no result.
                    resumeTask(data.readInt());
                    reply.writeNoException();
                    return true;
                case 42:
                    data.enforceInterface(decrypt);
                    // Two ints then a long; reading the long with readInt would misalign every
                    // later read.
                    updateTaskProgress(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 43:
                    data.enforceInterface(decrypt);
                    // Three ints then a long, matching updateTaskBytes in the proxy.
                    updateTaskBytes(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 44:
                    data.enforceInterface(decrypt);
                    // Four ints, read in the proxy's write order.
                    updateTaskStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 45:
                    data.enforceInterface(decrypt);
                    // Id in, 1/0 out.
                    boolean canResume = canResume(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(canResume ? 1 : 0);
                    return true;
                case 46:
                    data.enforceInterface(decrypt);
                    // No arguments and no result; only the token is checked.
                    clearAll();
                    reply.writeNoException();
                    return true;
                case 47:
                    data.enforceInterface(decrypt);
                    // createTypedArrayList rebuilds each DownloadChunk with its CREATOR. A count
                    // of -1 yields a null list.
                    setSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                    reply.writeNoException();
                    return true;
                case 48:
                    data.enforceInterface(decrypt);
                    // Same id-then-typed-list decoding as case 47.
                    updateSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                    reply.writeNoException();
                    return true;
                case 49:
                    data.enforceInterface(decrypt);
                    // The listener binder is wrapped by IDownloadPriorityService.Stub.asInterface;
                    // null stays null.
                    registerListener(IDownloadPriorityService.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 50:
                    data.enforceInterface(decrypt);
                    // Two ints, read in order: id, then status.
                    setTaskPriority(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 51:
                    data.enforceInterface(decrypt);
                    IRemoteDownloadService callback = getCallback(data.readInt());
                    reply.writeNoException();
                    // A null callback is written as a null binder, which the proxy's asInterface
                    // turns back into null.
                    reply.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    return true;
                case 52:
                    data.enforceInterface(decrypt);
                    IDownloadTaskManager chunkStore = getChunkStore(data.readInt());
                    reply.writeNoException();
                    // Same null-safe binder return as case 51.
                    reply.writeStrongBinder(chunkStore != null ? chunkStore.asBinder() : null);
                    return true;
                case 53:
                    data.enforceInterface(decrypt);
                    // The id is read before the binder, matching the proxy's write order.
                    setCallback(data.readInt(), IRemoteDownloadService.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 54:
                    data.enforceInterface(decrypt);
                    IUriResolver segmentCallback = getSegmentCallback(data.readInt());
                    reply.writeNoException();
                    // Same null-safe binder return as case 51.
                    reply.writeStrongBinder(segmentCallback != null ? segmentCallback.asBinder() : null);
                    return true;
                case 55:
                    data.enforceInterface(decrypt);
                    // No arguments; the result is sent as 1/0.
                    boolean isDownloading = isDownloading();
                    reply.writeNoException();
                    reply.writeInt(isDownloading ? 1 : 0);
                    return true;
                case 56:
                    data.enforceInterface(decrypt);
                    // An int then a long, matching the proxy's writeInt and writeLong.
                    setTotalBytes(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                default:
                    // Binder.onTransact handles the platform's own codes and returns false for any
                    // other code. On the calling side that false becomes transact returning false,
                    // which triggers the sDefaultImpl fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation used when the service binder lives in another process. Each
         * method marshals its arguments, performs a blocking or one-way transact, and decodes the
         * reply in the exact order the stub wrote it.
         */
        public static class DownloadServiceProxy implements IDownloadService {
            /**
             * Shared by every proxy in the process and read through getDefaultImpl. It is
             * consulted only when transact returns false, meaning the remote side did not handle
             * the code. While it is null, the reply is read as usual.
             */
            public static IDownloadService sDefaultImpl;
            /**
             * The remote service's binder; every call goes through it and asBinder hands it out
             * unchanged.
             */
            private IBinder remote;

            /**
             * Package-private; instances are made by asInterface when the binder has no local
             * implementation.
             */
            DownloadServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returning the remote binder means a proxy passed back across binder as an
                // argument refers to the original service.
                return this.remote;
            }

            /**
             * Transaction 1. The manager is sent as a binder and only the exception header is read
             * back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void addConfig(IDownloadManager iDownloadManager) throws RemoteException {
                // Both parcels come from the platform pool and go back to it in the finally block.
                // They must not be touched after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token has to equal the descriptor checked by the stub's
                    // enforceInterface, or the service side throws SecurityException.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{30608, 243, 255, 253, 190, 227, 227, 190, 241, 254, 244, 226, 255, 249, 244, 190, 227, 255, 243, 249, 241, 252, 242, 241, 227, 245, 190, 244, 255, 231, 254, 252, 255, 241, 244, 245, 226, 190, 244, 255, 231, 254, 252, 255, 241, 244, 245, 226, 190, 217, 212, 255, 231, 254, 252, 255, 241, 244, 209, 249, 244, 252, 195, 245, 226, 230, 249, 243, 245}));
                    // A null manager is sent as a null binder and arrives on the service side as
                    // null.
                    data.writeStrongBinder(iDownloadManager != null ? iDownloadManager.asBinder() : null);
                    // transact blocks until the service replies because flags is 0. If it returns
                    // true, readException rethrows any exception the service reported. If it
                    // returns false and a default implementation exists, the call is replayed
                    // locally instead.
                    if (this.remote.transact(1, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        // The fallback receives the original Java arguments, not the parcel, so it
                        // runs exactly like a direct call.
                        DownloadServiceStub.getDefaultImpl().addConfig(iDownloadManager);
                    }
                } finally {
                    // Recycling happens in finally so the parcels return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 2: the token, then the id; no result.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void pauseTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{15911, 68, 72, 74, 9, 84, 84, 9, 70, 73, 67, 85, 72, 78, 67, 9, 84, 72, 68, 78, 70, 75, 69, 70, 84, 66, 9, 67, 72, 80, 73, 75, 72, 70, 67, 66, 85, 9, 67, 72, 80, 73, 75, 72, 70, 67, 66, 85, 9, 110, 99, 72, 80, 73, 75, 72, 70, 67, 102, 78, 67, 75, 116, 66, 85, 81, 78, 68, 66}));
                    data.writeInt(id);
                    if (this.remote.transact(2, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().pauseTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 3. The boolean is sent as 1 or 0 after the id, matching the stub's two
             * readInt calls.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setForeground(int id, boolean foreground) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{39390, 189, 177, 179, 240, 173, 173, 240, 191, 176, 186, 172, 177, 183, 186, 240, 173, 177, 189, 183, 191, 178, 188, 191, 173, 187, 240, 186, 177, 169, 176, 178, 177, 191, 186, 187, 172, 240, 186, 177, 169, 176, 178, 177, 191, 186, 187, 172, 240, 151, 154, 177, 169, 176, 178, 177, 191, 186, 159, 183, 186, 178, 141, 187, 172, 168, 183, 189, 187}));
                    data.writeInt(id);
                    data.writeInt(foreground ? 1 : 0);
                    if (this.remote.transact(3, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setForeground(id, foreground);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 4. The reply is the exception header followed by a 1/0 int.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isTaskExist(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{31067, 56, 52, 54, 117, 40, 40, 117, 58, 53, 63, 41, 52, 50, 63, 117, 40, 52, 56, 50, 58, 55, 57, 58, 40, 62, 117, 63, 52, 44, 53, 55, 52, 58, 63, 62, 41, 117, 63, 52, 44, 53, 55, 52, 58, 63, 62, 41, 117, 18, 31, 52, 44, 53, 55, 52, 58, 63, 26, 50, 63, 55, 8, 62, 41, 45, 50, 56, 62}));
                    data.writeInt(id);
                    if (this.remote.transact(4, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // readException must come first. Reading the int before it would consume
                        // the header and return the wrong value.
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isTaskExist(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 5: the token and the id, with no result.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void cancelTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{56485, 198, 202, 200, 139, 214, 214, 139, 196, 203, 193, 215, 202, 204, 193, 139, 214, 202, 198, 204, 196, 201, 199, 196, 214, 192, 139, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 139, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 139, 236, 225, 202, 210, 203, 201, 202, 196, 193, 228, 204, 193, 201, 246, 192, 215, 211, 204, 198, 192}));
                    data.writeInt(id);
                    if (this.remote.transact(5, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().cancelTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 6: the token and the id, with no result.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void retryTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{21171, 208, 220, 222, 157, 192, 192, 157, 210, 221, 215, 193, 220, 218, 215, 157, 192, 220, 208, 218, 210, 223, 209, 210, 192, 214, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 250, 247, 220, 196, 221, 223, 220, 210, 215, 242, 218, 215, 223, 224, 214, 193, 197, 218, 208, 214}));
                    data.writeInt(id);
                    if (this.remote.transact(6, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().retryTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 7. Only the token is written, because the method takes no arguments.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void pauseAllTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{33104, 51, 63, 61, 126, 35, 35, 126, 49, 62, 52, 34, 63, 57, 52, 126, 35, 63, 51, 57, 49, 60, 50, 49, 35, 53, 126, 52, 63, 39, 62, 60, 63, 49, 52, 53, 34, 126, 52, 63, 39, 62, 60, 63, 49, 52, 53, 34, 126, 25, 20, 63, 39, 62, 60, 63, 49, 52, 17, 57, 52, 60, 3, 53, 34, 38, 57, 51, 53}));
                    if (this.remote.transact(7, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().pauseAllTasks();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 8. The reply holds a long after the header.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public long getDownloadedBytes(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{48556, 207, 195, 193, 130, 223, 223, 130, 205, 194, 200, 222, 195, 197, 200, 130, 223, 195, 207, 197, 205, 192, 206, 205, 223, 201, 130, 200, 195, 219, 194, 192, 195, 205, 200, 201, 222, 130, 200, 195, 219, 194, 192, 195, 205, 200, 201, 222, 130, 229, 232, 195, 219, 194, 192, 195, 205, 200, 237, 197, 200, 192, 255, 201, 222, 218, 197, 207, 201}));
                    data.writeInt(id);
                    if (this.remote.transact(8, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // readLong matches the stub's writeLong; both sides must keep the 64-bit
                        // width.
                        return reply.readLong();
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadedBytes(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 9. The int error code is returned as the stub wrote it.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public int getErrorCode(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{51241, 74, 70, 68, 7, 90, 90, 7, 72, 71, 77, 91, 70, 64, 77, 7, 90, 70, 74, 64, 72, 69, 75, 72, 90, 76, 7, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 7, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 7, 96, 109, 70, 94, 71, 69, 70, 72, 77, 104, 64, 77, 69, 122, 76, 91, 95, 64, 74, 76}));
                    data.writeInt(id);
                    if (this.remote.transact(9, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return DownloadServiceStub.getDefaultImpl().getErrorCode(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 10. The 1/0 int reply is turned back into a boolean.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isPaused(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{1540, 103, 107, 105, 42, 119, 119, 42, 101, 106, 96, 118, 107, 109, 96, 42, 119, 107, 103, 109, 101, 104, 102, 101, 119, 97, 42, 96, 107, 115, 106, 104, 107, 101, 96, 97, 118, 42, 96, 107, 115, 106, 104, 107, 101, 96, 97, 118, 42, 77, 64, 107, 115, 106, 104, 107, 101, 96, 69, 109, 96, 104, 87, 97, 118, 114, 109, 103, 97}));
                    data.writeInt(id);
                    if (this.remote.transact(10, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isPaused(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 11. The reply holds a presence flag and, when it is 1, a DownloadInfo.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public DownloadInfo getTaskInfo(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{58721, 2, 14, 12, 79, 18, 18, 79, 0, 15, 5, 19, 14, 8, 5, 79, 18, 14, 2, 8, 0, 13, 3, 0, 18, 4, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 40, 37, 14, 22, 15, 13, 14, 0, 5, 32, 8, 5, 13, 50, 4, 19, 23, 8, 2, 4}));
                    data.writeInt(id);
                    if (this.remote.transact(11, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A flag of 0 means the service returned null. Otherwise
                        // DownloadInfo.CREATOR rebuilds a new object, so the caller never shares
                        // state with the service's instance.
                        return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                    }
                    return DownloadServiceStub.getDefaultImpl().getTaskInfo(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 12. The path string goes out and a typed list comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadInfo> getDownloadInfoListByPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{53505, 98, 110, 108, 47, 114, 114, 47, 96, 111, 101, 115, 110, 104, 101, 47, 114, 110, 98, 104, 96, 109, 99, 96, 114, 100, 47, 101, 110, 118, 111, 109, 110, 96, 101, 100, 115, 47, 101, 110, 118, 111, 109, 110, 96, 101, 100, 115, 47, 72, 69, 110, 118, 111, 109, 110, 96, 101, 64, 104, 101, 109, 82, 100, 115, 119, 104, 98, 100}));
                    data.writeString(path);
                    if (this.remote.transact(12, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // createTypedArrayList reads the count the stub wrote. A count of -1 gives
                        // null, and otherwise each element is rebuilt through
                        // DownloadInfo.CREATOR.
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByPath(path);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 13. A typed list of DownloadChunk objects comes back, rebuilt through
             * DownloadChunk.CREATOR.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadChunk> getSegments(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{26797, 206, 194, 192, 131, 222, 222, 131, 204, 195, 201, 223, 194, 196, 201, 131, 222, 194, 206, 196, 204, 193, 207, 204, 222, 200, 131, 201, 194, 218, 195, 193, 194, 204, 201, 200, 223, 131, 201, 194, 218, 195, 193, 194, 204, 201, 200, 223, 131, 228, 233, 194, 218, 195, 193, 194, 204, 201, 236, 196, 201, 193, 254, 200, 223, 219, 196, 206, 200}));
                    data.writeInt(id);
                    if (this.remote.transact(13, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadChunk.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getSegments(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 14. str and str2 are written in this order, and the stub reads them in
             * the same order.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public int getTaskIdByNameAndDir(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{12097, 34, 46, 44, 111, 50, 50, 111, 32, 47, 37, 51, 46, 40, 37, 111, 50, 46, 34, 40, 32, 45, 35, 32, 50, 36, 111, 37, 46, 54, 47, 45, 46, 32, 37, 36, 51, 111, 37, 46, 54, 47, 45, 46, 32, 37, 36, 51, 111, 8, 5, 46, 54, 47, 45, 46, 32, 37, 0, 40, 37, 45, 18, 36, 51, 55, 40, 34, 36}));
                    data.writeString(str);
                    data.writeString(str2);
                    if (this.remote.transact(14, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return DownloadServiceStub.getDefaultImpl().getTaskIdByNameAndDir(str, str2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 15: the same two strings as transaction 14, with a DownloadInfo result
             * behind a presence flag.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public DownloadInfo getTaskByNameAndDir(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{57768, 203, 199, 197, 134, 219, 219, 134, 201, 198, 204, 218, 199, 193, 204, 134, 219, 199, 203, 193, 201, 196, 202, 201, 219, 205, 134, 204, 199, 223, 198, 196, 199, 201, 204, 205, 218, 134, 204, 199, 223, 198, 196, 199, 201, 204, 205, 218, 134, 225, 236, 199, 223, 198, 196, 199, 201, 204, 233, 193, 204, 196, 251, 205, 218, 222, 193, 203, 205}));
                    data.writeString(str);
                    data.writeString(str2);
                    if (this.remote.transact(15, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                    }
                    return DownloadServiceStub.getDefaultImpl().getTaskByNameAndDir(str, str2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 16. The url string goes out and a typed DownloadInfo list comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadInfo> getDownloadInfoListByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{6984, 43, 39, 37, 102, 59, 59, 102, 41, 38, 44, 58, 39, 33, 44, 102, 59, 39, 43, 33, 41, 36, 42, 41, 59, 45, 102, 44, 39, 63, 38, 36, 39, 41, 44, 45, 58, 102, 44, 39, 63, 38, 36, 39, 41, 44, 45, 58, 102, 1, 12, 39, 63, 38, 36, 39, 41, 44, 9, 33, 44, 36, 27, 45, 58, 62, 33, 43, 45}));
                    data.writeString(url);
                    if (this.remote.transact(16, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByUrl(url);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 17. The tag string goes out and a typed DownloadInfo list comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadInfo> getTasksByTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{63446, 181, 185, 187, 248, 165, 165, 248, 183, 184, 178, 164, 185, 191, 178, 248, 165, 185, 181, 191, 183, 186, 180, 183, 165, 179, 248, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 248, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 248, 159, 146, 185, 161, 184, 186, 185, 183, 178, 151, 191, 178, 186, 133, 179, 164, 160, 191, 181, 179}));
                    data.writeString(tag);
                    if (this.remote.transact(17, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getTasksByTag(tag);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 18. The dir string goes out and a typed DownloadInfo list comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadInfo> getDownloadInfoListByDir(String dir) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{61475, 64, 76, 78, 13, 80, 80, 13, 66, 77, 71, 81, 76, 74, 71, 13, 80, 76, 64, 74, 66, 79, 65, 66, 80, 70, 13, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 13, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 13, 106, 103, 76, 84, 77, 79, 76, 66, 71, 98, 74, 71, 79, 112, 70, 81, 85, 74, 64, 70}));
                    data.writeString(dir);
                    if (this.remote.transact(18, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByDir(dir);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 19. Only the token is sent, and the full task list comes back as a typed
             * list.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadInfo> getAllTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{753, 146, 158, 156, 223, 130, 130, 223, 144, 159, 149, 131, 158, 152, 149, 223, 130, 158, 146, 152, 144, 157, 147, 144, 130, 148, 223, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 223, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 223, 184, 181, 158, 134, 159, 157, 158, 144, 149, 176, 152, 149, 157, 162, 148, 131, 135, 152, 146, 148}));
                    if (this.remote.transact(19, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getAllTasks();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 20. writeStringList flattens the list so the stub can rebuild it with
             * createStringArrayList; no result.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void pauseByUrls(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{25586, 145, 157, 159, 220, 129, 129, 220, 147, 156, 150, 128, 157, 155, 150, 220, 129, 157, 145, 155, 147, 158, 144, 147, 129, 151, 220, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 220, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 220, 187, 182, 157, 133, 156, 158, 157, 147, 150, 179, 155, 150, 158, 161, 151, 128, 132, 155, 145, 151}));
                    data.writeStringList(list);
                    if (this.remote.transact(20, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().pauseByUrls(list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 21, laid out like pauseByUrls.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void resumeByUrls(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{8318, 29, 17, 19, 80, 13, 13, 80, 31, 16, 26, 12, 17, 23, 26, 80, 13, 17, 29, 23, 31, 18, 28, 31, 13, 27, 80, 26, 17, 9, 16, 18, 17, 31, 26, 27, 12, 80, 26, 17, 9, 16, 18, 17, 31, 26, 27, 12, 80, 55, 58, 17, 9, 16, 18, 17, 31, 26, 63, 23, 26, 18, 45, 27, 12, 8, 23, 29, 27}));
                    data.writeStringList(list);
                    if (this.remote.transact(21, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().resumeByUrls(list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 22. The id is followed by the flag as 1 or 0.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setPauseOnError(int id, boolean pause) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{19198, 157, 145, 147, 208, 141, 141, 208, 159, 144, 154, 140, 145, 151, 154, 208, 141, 145, 157, 151, 159, 146, 156, 159, 141, 155, 208, 154, 145, 137, 144, 146, 145, 159, 154, 155, 140, 208, 154, 145, 137, 144, 146, 145, 159, 154, 155, 140, 208, 183, 186, 145, 137, 144, 146, 145, 159, 154, 191, 151, 154, 146, 173, 155, 140, 136, 151, 157, 155}));
                    data.writeInt(id);
                    data.writeInt(pause ? 1 : 0);
                    if (this.remote.transact(22, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setPauseOnError(id, pause);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 23. The id is followed by the flag as 1 or 0.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setNotificationEnabled(int id, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{5926, 69, 73, 75, 8, 85, 85, 8, 71, 72, 66, 84, 73, 79, 66, 8, 85, 73, 69, 79, 71, 74, 68, 71, 85, 67, 8, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 8, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 8, 111, 98, 73, 81, 72, 74, 73, 71, 66, 103, 79, 66, 74, 117, 67, 84, 80, 79, 69, 67}));
                    data.writeInt(id);
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(23, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setNotificationEnabled(id, enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 24: the token and the id only.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void removeTaskCallback(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{51753, 74, 70, 68, 7, 90, 90, 7, 72, 71, 77, 91, 70, 64, 77, 7, 90, 70, 74, 64, 72, 69, 75, 72, 90, 76, 7, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 7, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 7, 96, 109, 70, 94, 71, 69, 70, 72, 77, 104, 64, 77, 69, 122, 76, 91, 95, 64, 74, 76}));
                    data.writeInt(id);
                    if (this.remote.transact(24, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().removeTaskCallback(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 25. The write order id, index, callback, type, flag must stay aligned
             * with the stub's reads.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void registerChunkCallback(int id, int index, IDownloadCallback iDownloadCallback, int type, boolean notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{63306, 41, 37, 39, 100, 57, 57, 100, 43, 36, 46, 56, 37, 35, 46, 100, 57, 37, 41, 35, 43, 38, 40, 43, 57, 47, 100, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56, 100, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56, 100, 3, 14, 37, 61, 36, 38, 37, 43, 46, 11, 35, 46, 38, 25, 47, 56, 60, 35, 41, 47}));
                    data.writeInt(id);
                    data.writeInt(index);
                    // The callback crosses as its binder. On the service side it is wrapped again
                    // by DownloadCallbackStub.asInterface, so calls on it come back into this
                    // process.
                    data.writeStrongBinder(iDownloadCallback != null ? iDownloadCallback.asBinder() : null);
                    data.writeInt(type);
                    data.writeInt(notification ? 1 : 0);
                    if (this.remote.transact(25, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().registerChunkCallback(id, index, iDownloadCallback, type, notification);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 26. It has the same five-field layout as registerChunkCallback, so the
             * stub decodes both identically.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void unregisterChunkCallback(int id, int index, IDownloadCallback iDownloadCallback, int type, boolean notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{17524, 23, 27, 25, 90, 7, 7, 90, 21, 26, 16, 6, 27, 29, 16, 90, 7, 27, 23, 29, 21, 24, 22, 21, 7, 17, 90, 16, 27, 3, 26, 24, 27, 21, 16, 17, 6, 90, 16, 27, 3, 26, 24, 27, 21, 16, 17, 6, 90, 61, 48, 27, 3, 26, 24, 27, 21, 16, 53, 29, 16, 24, 39, 17, 6, 2, 29, 23, 17}));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeStrongBinder(iDownloadCallback != null ? iDownloadCallback.asBinder() : null);
                    data.writeInt(type);
                    data.writeInt(notification ? 1 : 0);
                    if (this.remote.transact(26, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().unregisterChunkCallback(id, index, iDownloadCallback, type, notification);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 27. It is registerChunkCallback's layout with the sync flag appended as
             * a sixth value.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void registerChunkCallbackEx(int id, int index, IDownloadCallback iDownloadCallback, int type, boolean notification, boolean sync) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{61791, 60, 48, 50, 113, 44, 44, 113, 62, 49, 59, 45, 48, 54, 59, 113, 44, 48, 60, 54, 62, 51, 61, 62, 44, 58, 113, 59, 48, 40, 49, 51, 48, 62, 59, 58, 45, 113, 59, 48, 40, 49, 51, 48, 62, 59, 58, 45, 113, 22, 27, 48, 40, 49, 51, 48, 62, 59, 30, 54, 59, 51, 12, 58, 45, 41, 54, 60, 58}));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeStrongBinder(iDownloadCallback != null ? iDownloadCallback.asBinder() : null);
                    data.writeInt(type);
                    data.writeInt(notification ? 1 : 0);
                    data.writeInt(sync ? 1 : 0);
                    if (this.remote.transact(27, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().registerChunkCallbackEx(id, index, iDownloadCallback, type, notification, sync);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 28. The DownloadInfo is sent behind a presence flag, and a 1/0 result
             * comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean addTask(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{22033, 114, 126, 124, 63, 98, 98, 63, 112, 127, 117, 99, 126, 120, 117, 63, 98, 126, 114, 120, 112, 125, 115, 112, 98, 116, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 88, 85, 126, 102, 127, 125, 126, 112, 117, 80, 120, 117, 125, 66, 116, 99, 103, 120, 114, 116}));
                    // A flag of 1 followed by the object's fields; a null argument writes only 0,
                    // and the stub then passes null to addTask.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        // Flag 0 marks an ordinary argument, unlike the
                        // PARCELABLE_WRITE_RETURN_VALUE flag the stub uses for results.
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(28, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().addTask(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 29, sent one-way. Only a data parcel is obtained, because no reply is
             * read.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void showNotification(int id, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{4799, 220, 208, 210, 145, 204, 204, 145, 222, 209, 219, 205, 208, 214, 219, 145, 204, 208, 220, 214, 222, 211, 221, 222, 204, 218, 145, 219, 208, 200, 209, 211, 208, 222, 219, 218, 205, 145, 219, 208, 200, 209, 211, 208, 222, 219, 218, 205, 145, 246, 251, 208, 200, 209, 211, 208, 222, 219, 254, 214, 219, 211, 236, 218, 205, 201, 214, 220, 218}));
                    data.writeInt(id);
                    // The Notification is sent behind a 1/0 flag, matching the stub's check before
                    // Notification.CREATOR is used.
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, and reply is null. transact returns without
                    // waiting for the service, and any exception thrown there is not reported back
                    // here.
                    if (this.remote.transact(29, data, null, 1) || DownloadServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    DownloadServiceStub.getDefaultImpl().showNotification(id, notification);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Transaction 30, one-way. z is sent as 1 or 0 and nothing is read back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setNotificationVisible(boolean z) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{61308, 31, 19, 17, 82, 15, 15, 82, 29, 18, 24, 14, 19, 21, 24, 82, 15, 19, 31, 21, 29, 16, 30, 29, 15, 25, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 53, 56, 19, 11, 18, 16, 19, 29, 24, 61, 21, 24, 16, 47, 25, 14, 10, 21, 31, 25}));
                    data.writeInt(z ? 1 : 0);
                    // As with showNotification, the call is one-way, so the only possible
                    // follow-up is the default-implementation fallback when transact returns
                    // false.
                    if (this.remote.transact(30, data, null, 1) || DownloadServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    DownloadServiceStub.getDefaultImpl().setNotificationVisible(z);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Transaction 31. Only the token is sent, and a 1/0 int comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{49388, 143, 131, 129, 194, 159, 159, 194, 141, 130, 136, 158, 131, 133, 136, 194, 159, 131, 143, 133, 141, 128, 142, 141, 159, 137, 194, 136, 131, 155, 130, 128, 131, 141, 136, 137, 158, 194, 136, 131, 155, 130, 128, 131, 141, 136, 137, 158, 194, 165, 168, 131, 155, 130, 128, 131, 141, 136, 173, 133, 136, 128, 191, 137, 158, 154, 133, 143, 137}));
                    if (this.remote.transact(31, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isStarted();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 32. The name string goes out and a typed DownloadInfo list comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public List<DownloadInfo> getDownloadInfoListByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{61725, 126, 114, 112, 51, 110, 110, 51, 124, 115, 121, 111, 114, 116, 121, 51, 110, 114, 126, 116, 124, 113, 127, 124, 110, 120, 51, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 51, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 51, 84, 89, 114, 106, 115, 113, 114, 124, 121, 92, 116, 121, 113, 78, 120, 111, 107, 116, 126, 120}));
                    data.writeString(name);
                    if (this.remote.transact(32, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(DownloadInfo.CREATOR);
                    }
                    return DownloadServiceStub.getDefaultImpl().getDownloadInfoListByName(name);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 33. The id goes out and a 1/0 int comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isTaskValid(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{42523, 120, 116, 118, 53, 104, 104, 53, 122, 117, 127, 105, 116, 114, 127, 53, 104, 116, 120, 114, 122, 119, 121, 122, 104, 126, 53, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 53, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 53, 82, 95, 116, 108, 117, 119, 116, 122, 127, 90, 114, 127, 119, 72, 126, 105, 109, 114, 120, 126}));
                    data.writeInt(id);
                    if (this.remote.transact(33, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isTaskValid(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 34: the token and the id, with no result.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void resetTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{55190, 245, 249, 251, 184, 229, 229, 184, 247, 248, 242, 228, 249, 255, 242, 184, 229, 249, 245, 255, 247, 250, 244, 247, 229, 243, 184, 242, 249, 225, 248, 250, 249, 247, 242, 243, 228, 184, 242, 249, 225, 248, 250, 249, 247, 242, 243, 228, 184, 223, 210, 249, 225, 248, 250, 249, 247, 242, 215, 255, 242, 250, 197, 243, 228, 224, 255, 245, 243}));
                    data.writeInt(id);
                    if (this.remote.transact(34, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().resetTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 35. Only the token is sent, and a 1/0 int comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isAllCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{26310, 165, 169, 171, 232, 181, 181, 232, 167, 168, 162, 180, 169, 175, 162, 232, 181, 169, 165, 175, 167, 170, 164, 167, 181, 163, 232, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 232, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 232, 143, 130, 169, 177, 168, 170, 169, 167, 162, 135, 175, 162, 170, 149, 163, 180, 176, 175, 165, 163}));
                    if (this.remote.transact(35, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isAllCompleted();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 36. The id is followed by the flag as 1 or 0.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setRetryEnabled(int id, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{51429, 134, 138, 136, 203, 150, 150, 203, 132, 139, 129, 151, 138, 140, 129, 203, 150, 138, 134, 140, 132, 137, 135, 132, 150, 128, 203, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 203, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 203, 172, 161, 138, 146, 139, 137, 138, 132, 129, 164, 140, 129, 137, 182, 128, 151, 147, 140, 134, 128}));
                    data.writeInt(id);
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(36, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setRetryEnabled(id, enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 37. The id goes out and the int status comes back unchanged.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public int getTaskStatus(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{54578, 81, 93, 95, 28, 65, 65, 28, 83, 92, 86, 64, 93, 91, 86, 28, 65, 93, 81, 91, 83, 94, 80, 83, 65, 87, 28, 86, 93, 69, 92, 94, 93, 83, 86, 87, 64, 28, 86, 93, 69, 92, 94, 93, 83, 86, 87, 64, 28, 123, 118, 93, 69, 92, 94, 93, 83, 86, 115, 91, 86, 94, 97, 87, 64, 68, 91, 81, 87}));
                    data.writeInt(id);
                    if (this.remote.transact(37, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return DownloadServiceStub.getDefaultImpl().getTaskStatus(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 38. The chunk is sent behind a presence flag, and only the exception
             * header is read back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void addSegment(DownloadChunk downloadChunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{3494, 197, 201, 203, 136, 213, 213, 136, 199, 200, 194, 212, 201, 207, 194, 136, 213, 201, 197, 207, 199, 202, 196, 199, 213, 195, 136, 194, 201, 209, 200, 202, 201, 199, 194, 195, 212, 136, 194, 201, 209, 200, 202, 201, 199, 194, 195, 212, 136, 239, 226, 201, 209, 200, 202, 201, 199, 194, 231, 207, 194, 202, 245, 195, 212, 208, 207, 197, 195}));
                    // A flag of 1 followed by the chunk's fields; null writes only 0, and the stub
                    // then skips DownloadChunk.CREATOR.
                    if (downloadChunk != null) {
                        data.writeInt(1);
                        downloadChunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(38, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().addSegment(downloadChunk);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 39. It is addTask's layout: a flagged DownloadInfo out, a 1/0 int back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean updateTask(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{55210, 201, 197, 199, 132, 217, 217, 132, 203, 196, 206, 216, 197, 195, 206, 132, 217, 197, 201, 195, 203, 198, 200, 203, 217, 207, 132, 206, 197, 221, 196, 198, 197, 203, 206, 207, 216, 132, 206, 197, 221, 196, 198, 197, 203, 206, 207, 216, 132, 227, 238, 197, 221, 196, 198, 197, 203, 206, 235, 195, 206, 198, 249, 207, 216, 220, 195, 201, 207}));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(39, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().updateTask(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 40. The id goes out and a 1/0 int comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isCompleted(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{25513, 202, 198, 196, 135, 218, 218, 135, 200, 199, 205, 219, 198, 192, 205, 135, 218, 198, 202, 192, 200, 197, 203, 200, 218, 204, 135, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 135, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 135, 224, 237, 198, 222, 199, 197, 198, 200, 205, 232, 192, 205, 197, 250, 204, 219, 223, 192, 202, 204}));
                    data.writeInt(id);
                    if (this.remote.transact(40, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isCompleted(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 41: the token and the id, with no result.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void resumeTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{62975, 156, 144, 146, 209, 140, 140, 209, 158, 145, 155, 141, 144, 150, 155, 209, 140, 144, 156, 150, 158, 147, 157, 158, 140, 154, 209, 155, 144, 136, 145, 147, 144, 158, 155, 154, 141, 209, 155, 144, 136, 145, 147, 144, 158, 155, 154, 141, 209, 182, 187, 144, 136, 145, 147, 144, 158, 155, 190, 150, 155, 147, 172, 154, 141, 137, 150, 156, 154}));
                    data.writeInt(id);
                    if (this.remote.transact(41, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().resumeTask(id);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 42. Two ints are followed by a long, and the stub reads readInt,
             * readInt, readLong in that order.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void updateTaskProgress(int id, int index, long bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{27985, 50, 62, 60, 127, 34, 34, 127, 48, 63, 53, 35, 62, 56, 53, 127, 34, 62, 50, 56, 48, 61, 51, 48, 34, 52, 127, 53, 62, 38, 63, 61, 62, 48, 53, 52, 35, 127, 53, 62, 38, 63, 61, 62, 48, 53, 52, 35, 127, 24, 21, 62, 38, 63, 61, 62, 48, 53, 16, 56, 53, 61, 2, 52, 35, 39, 56, 50, 52}));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeLong(bytes);
                    if (this.remote.transact(42, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateTaskProgress(id, index, bytes);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 43. Three ints are followed by a long. Adding or reordering a field here
             * needs the same change in case 43 of onTransact.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void updateTaskBytes(int id, int index, int hostIndex, long bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{12907, 8, 4, 6, 69, 24, 24, 69, 10, 5, 15, 25, 4, 2, 15, 69, 24, 4, 8, 2, 10, 7, 9, 10, 24, 14, 69, 15, 4, 28, 5, 7, 4, 10, 15, 14, 25, 69, 15, 4, 28, 5, 7, 4, 10, 15, 14, 25, 69, 34, 47, 4, 28, 5, 7, 4, 10, 15, 42, 2, 15, 7, 56, 14, 25, 29, 2, 8, 14}));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeInt(hostIndex);
                    data.writeLong(bytes);
                    if (this.remote.transact(43, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateTaskBytes(id, index, hostIndex, bytes);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 44. Four ints are sent in declaration order.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void updateTaskStatus(int id, int index, int hostIndex, int newIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{11979, 168, 164, 166, 229, 184, 184, 229, 170, 165, 175, 185, 164, 162, 175, 229, 184, 164, 168, 162, 170, 167, 169, 170, 184, 174, 229, 175, 164, 188, 165, 167, 164, 170, 175, 174, 185, 229, 175, 164, 188, 165, 167, 164, 170, 175, 174, 185, 229, 130, 143, 164, 188, 165, 167, 164, 170, 175, 138, 162, 175, 167, 152, 174, 185, 189, 162, 168, 174}));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeInt(hostIndex);
                    data.writeInt(newIndex);
                    if (this.remote.transact(44, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateTaskStatus(id, index, hostIndex, newIndex);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 45. The id goes out and a 1/0 int comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean canResume(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{28318, 253, 241, 243, 176, 237, 237, 176, 255, 240, 250, 236, 241, 247, 250, 176, 237, 241, 253, 247, 255, 242, 252, 255, 237, 251, 176, 250, 241, 233, 240, 242, 241, 255, 250, 251, 236, 176, 250, 241, 233, 240, 242, 241, 255, 250, 251, 236, 176, 215, 218, 241, 233, 240, 242, 241, 255, 250, 223, 247, 250, 242, 205, 251, 236, 232, 247, 253, 251}));
                    data.writeInt(id);
                    if (this.remote.transact(45, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().canResume(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 46. Only the token is sent and no result is read.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void clearAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{21445, 166, 170, 168, 235, 182, 182, 235, 164, 171, 161, 183, 170, 172, 161, 235, 182, 170, 166, 172, 164, 169, 167, 164, 182, 160, 235, 161, 170, 178, 171, 169, 170, 164, 161, 160, 183, 235, 161, 170, 178, 171, 169, 170, 164, 161, 160, 183, 235, 140, 129, 170, 178, 171, 169, 170, 164, 161, 132, 172, 161, 169, 150, 160, 183, 179, 172, 166, 160}));
                    if (this.remote.transact(46, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().clearAll();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 47. The id is followed by the chunk list written with writeTypedList; a
             * null list is encoded as count -1.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setSegments(int id, List<DownloadChunk> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{34821, 102, 106, 104, 43, 118, 118, 43, 100, 107, 97, 119, 106, 108, 97, 43, 118, 106, 102, 108, 100, 105, 103, 100, 118, 96, 43, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 43, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 43, 76, 65, 106, 114, 107, 105, 106, 100, 97, 68, 108, 97, 105, 86, 96, 119, 115, 108, 102, 96}));
                    data.writeInt(id);
                    data.writeTypedList(list);
                    if (this.remote.transact(47, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setSegments(id, list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 48, laid out like setSegments.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void updateSegments(int id, List<DownloadChunk> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{11713, 162, 174, 172, 239, 178, 178, 239, 160, 175, 165, 179, 174, 168, 165, 239, 178, 174, 162, 168, 160, 173, 163, 160, 178, 164, 239, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179, 239, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179, 239, 136, 133, 174, 182, 175, 173, 174, 160, 165, 128, 168, 165, 173, 146, 164, 179, 183, 168, 162, 164}));
                    data.writeInt(id);
                    data.writeTypedList(list);
                    if (this.remote.transact(48, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().updateSegments(id, list);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 49. The listener is sent as a binder, or as a null binder when it is
             * null.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void registerListener(IDownloadPriorityService iDownloadPriorityService) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{40762, 89, 85, 87, 20, 73, 73, 20, 91, 84, 94, 72, 85, 83, 94, 20, 73, 85, 89, 83, 91, 86, 88, 91, 73, 95, 20, 94, 85, 77, 84, 86, 85, 91, 94, 95, 72, 20, 94, 85, 77, 84, 86, 85, 91, 94, 95, 72, 20, 115, 126, 85, 77, 84, 86, 85, 91, 94, 123, 83, 94, 86, 105, 95, 72, 76, 83, 89, 95}));
                    data.writeStrongBinder(iDownloadPriorityService != null ? iDownloadPriorityService.asBinder() : null);
                    if (this.remote.transact(49, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().registerListener(iDownloadPriorityService);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 50. id and status are sent as two ints in that order.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setTaskPriority(int id, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{29982, 125, 113, 115, 48, 109, 109, 48, 127, 112, 122, 108, 113, 119, 122, 48, 109, 113, 125, 119, 127, 114, 124, 127, 109, 123, 48, 122, 113, 105, 112, 114, 113, 127, 122, 123, 108, 48, 122, 113, 105, 112, 114, 113, 127, 122, 123, 108, 48, 87, 90, 113, 105, 112, 114, 113, 127, 122, 95, 119, 122, 114, 77, 123, 108, 104, 119, 125, 123}));
                    data.writeInt(id);
                    data.writeInt(status);
                    if (this.remote.transact(50, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setTaskPriority(id, status);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 51. The reply holds a binder, which is wrapped for use here.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public IRemoteDownloadService getCallback(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{52191, 188, 176, 178, 241, 172, 172, 241, 190, 177, 187, 173, 176, 182, 187, 241, 172, 176, 188, 182, 190, 179, 189, 190, 172, 186, 241, 187, 176, 168, 177, 179, 176, 190, 187, 186, 173, 241, 187, 176, 168, 177, 179, 176, 190, 187, 186, 173, 241, 150, 155, 176, 168, 177, 179, 176, 190, 187, 158, 182, 187, 179, 140, 186, 173, 169, 182, 188, 186}));
                    data.writeInt(id);
                    if (this.remote.transact(51, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // readStrongBinder yields null when the service returned null, and
                        // IRemoteDownloadService.Stub.asInterface then returns null too.
                        return IRemoteDownloadService.Stub.asInterface(reply.readStrongBinder());
                    }
                    return DownloadServiceStub.getDefaultImpl().getCallback(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 52. A binder comes back and is wrapped by
             * IDownloadTaskManager.Stub.asInterface; null stays null.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public IDownloadTaskManager getChunkStore(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{26126, 109, 97, 99, 32, 125, 125, 32, 111, 96, 106, 124, 97, 103, 106, 32, 125, 97, 109, 103, 111, 98, 108, 111, 125, 107, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 71, 74, 97, 121, 96, 98, 97, 111, 106, 79, 103, 106, 98, 93, 107, 124, 120, 103, 109, 107}));
                    data.writeInt(id);
                    if (this.remote.transact(52, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return IDownloadTaskManager.Stub.asInterface(reply.readStrongBinder());
                    }
                    return DownloadServiceStub.getDefaultImpl().getChunkStore(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 53. The id is followed by the callback's binder, which may be null.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setCallback(int id, IRemoteDownloadService iRemoteDownloadService) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{859, 56, 52, 54, 117, 40, 40, 117, 58, 53, 63, 41, 52, 50, 63, 117, 40, 52, 56, 50, 58, 55, 57, 58, 40, 62, 117, 63, 52, 44, 53, 55, 52, 58, 63, 62, 41, 117, 63, 52, 44, 53, 55, 52, 58, 63, 62, 41, 117, 18, 31, 52, 44, 53, 55, 52, 58, 63, 26, 50, 63, 55, 8, 62, 41, 45, 50, 56, 62}));
                    data.writeInt(id);
                    data.writeStrongBinder(iRemoteDownloadService != null ? iRemoteDownloadService.asBinder() : null);
                    if (this.remote.transact(53, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setCallback(id, iRemoteDownloadService);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 54. A binder comes back and is wrapped by IUriResolver.Stub.asInterface;
             * null stays null.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public IUriResolver getSegmentCallback(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{7076, 199, 203, 201, 138, 215, 215, 138, 197, 202, 192, 214, 203, 205, 192, 138, 215, 203, 199, 205, 197, 200, 198, 197, 215, 193, 138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 237, 224, 203, 211, 202, 200, 203, 197, 192, 229, 205, 192, 200, 247, 193, 214, 210, 205, 199, 193}));
                    data.writeInt(id);
                    if (this.remote.transact(54, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return IUriResolver.Stub.asInterface(reply.readStrongBinder());
                    }
                    return DownloadServiceStub.getDefaultImpl().getSegmentCallback(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 55. Only the token is sent, and a 1/0 int comes back.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public boolean isDownloading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{35763, 208, 220, 222, 157, 192, 192, 157, 210, 221, 215, 193, 220, 218, 215, 157, 192, 220, 208, 218, 210, 223, 209, 210, 192, 214, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 250, 247, 220, 196, 221, 223, 220, 210, 215, 242, 218, 215, 223, 224, 214, 193, 197, 218, 208, 214}));
                    if (this.remote.transact(55, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return DownloadServiceStub.getDefaultImpl().isDownloading();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 56. The int id is followed by j as a long.
             */
            @Override // com.ss.android.socialbase.downloader.downloader.IDownloadService
            public void setTotalBytes(int id, long j) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{9868, 239, 227, 225, 162, 255, 255, 162, 237, 226, 232, 254, 227, 229, 232, 162, 255, 227, 239, 229, 237, 224, 238, 237, 255, 233, 162, 232, 227, 251, 226, 224, 227, 237, 232, 233, 254, 162, 232, 227, 251, 226, 224, 227, 237, 232, 233, 254, 162, 197, 200, 227, 251, 226, 224, 227, 237, 232, 205, 229, 232, 224, 223, 233, 254, 250, 229, 239, 233}));
                    data.writeInt(id);
                    data.writeLong(j);
                    if (this.remote.transact(56, data, reply, 0) || DownloadServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadServiceStub.getDefaultImpl().setTotalBytes(id, j);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Exposes the proxy's static sDefaultImpl. Every proxy method checks it when transact
         * returns false, so it stays null until some code assigns the field.
         */
        public static IDownloadService getDefaultImpl() {
            return DownloadServiceProxy.sDefaultImpl;
        }
    }
}

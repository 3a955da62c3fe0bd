/*
 * Binds to one remote service, named by zzd and reached through the intent zzi, and runs zzj work
 * against the bound IInterface in zzn. zzp runs work at once when bound, and queues it in zze
 * while zzh marks a bind in flight; otherwise it starts the bind. TaskCompletionSources added
 * through zzn are kept in zzf and drop out when their tasks complete. On binder death, or via zzo,
 * zzw fails all still in zzf with a RemoteException naming the service.
 */
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzt
{
    /**
     * Handlers keyed by service name, shared by every instance in the process, so clients with the
     * same name share one thread.
     */
    private static final Map zza;
    private final Context zzb;
    private final zzi zzc;
    private final String zzd;
    private final Intent zzi;
    /**
     * Held weakly; if the listener has been collected, the death recipient fails the queued work
     * instead of notifying it.
     */
    private final WeakReference zzj;
    /**
     * Work waiting for a bind to finish; emptied in zzp when bindService returns false, and on
     * binder death when no listener remains.
     */
    private final List zze = new ArrayList();
    /**
     * Sources still awaiting a result; each removes itself on completion, and zzw fails whatever
     * remains.
     */
    private final Set zzf = new HashSet();
    private final Object zzg = new Object();
    private final AtomicInteger zzl = new AtomicInteger(0);
    private final IBinder.DeathRecipient zzk;
    private ServiceConnection zzm;
    private IInterface zzn;
    /**
     * Set when bindService is started and reset in zzp on failure or through zzl; while true, zzp
     * queues instead of running.
     */
    private boolean zzh;
    
    public zzt(final Context context, final zzi logger, final String serviceName, final Intent intent, final com.google.android.play.core.review.zze ignored, final zzo referent) {
        this.zzh = false;
        this.zzb = context;
        this.zzc = logger;
        this.zzd = serviceName;
        this.zzi = intent;
        this.zzj = new WeakReference(referent);
        // When the bound service dies, notify the listener or fail all queued work
        this.zzk = () -> {
            this.zzc.zzc(decrypt_string.decrypt(new int[]{29757,79,88,77,82,79,73,127,84,83,89,88,79,121,88,92,73,85}));
            final zzo listener = (zzo)this.zzj.get();
            if (listener != null) {
                this.zzc.zzc(decrypt_string.decrypt(new int[]{14839,148,150,155,155,158,153,144,215,152,153,181,158,153,147,146,133,179,158,146,147}));
                listener.zza();
            }
            else {
                this.zzc.zzc(decrypt_string.decrypt(new int[]{33003,206,152,203,209,203,169,130,133,143,142,153,203,131,138,152,203,143,130,142,143,197}), this.zzd);
                final Iterator iterator = this.zze.iterator();
                while (iterator.hasNext()) {
                    ((zzj)iterator.next()).zzc(this.zzv());
                }
                this.zze.clear();
            }
            // zzf is also changed by the completion listeners, which take this same lock before
            // removing entries.
            synchronized (this.zzg) {
                this.zzw();
            }
        };
    }
    
    /**
     * These static accessors read and write private state without taking any lock, leaving
     * synchronization to the caller; zzg hands out the lock object.
     */
    static Context zza(final zzt client) {
        return client.zzb;
    }
    
    static ServiceConnection zzb(final zzt client) {
        return client.zzm;
    }
    
    static IInterface zzd(final zzt client) {
        return client.zzn;
    }
    
    static zzi zzf(final zzt client) {
        return client.zzc;
    }
    
    static Object zzg(final zzt client) {
        return client.zzg;
    }
    
    static List zzh(final zzt client) {
        return client.zze;
    }
    
    static AtomicInteger zzi(final zzt client) {
        return client.zzl;
    }
    
    static void zzk(final zzt client, final ServiceConnection serviceConnection) {
        client.zzm = serviceConnection;
    }
    
    static void zzl(final zzt client, final boolean bound) {
        client.zzh = bound;
    }
    
    static void zzm(final zzt client, final IInterface service) {
        client.zzn = service;
    }
    
    /**
     * The listener fires on success, failure or cancellation alike, so a finished source never
     * stays in zzf for zzw to fail.
     */
    static void zzn(final zzt client, final TaskCompletionSource taskCompletionSource) {
        client.zzf.add(taskCompletionSource);
        taskCompletionSource.getTask().addOnCompleteListener(task -> client.lambda$made$1(taskCompletionSource, task));
    }
    
    static void zzo(final zzt client) {
        client.zzw();
    }
    
    // Binds to the service on first use; work is queued while the binding is in progress
    static void zzp(final zzt client, final zzj pendingTask) {
        // A bind in flight wins even if zzn is set, so work is queued; a bound interface with no
        // bind in flight runs the work on the calling thread.
        if (client.zzn != null || client.zzh) {
            if (client.zzh) {
                client.zzc.zzc(decrypt_string.decrypt(new int[]{48237,58,12,4,25,4,3,10,77,25,2,77,15,4,3,9,77,25,2,77,25,5,8,77,30,8,31,27,4,14,8,67}));
                client.zze.add(pendingTask);
                return;
            }
            pendingTask.run();
        }
        else {
            client.zzc.zzc(decrypt_string.decrypt(new int[]{25694,23,48,55,42,55,63,42,59,126,60,55,48,58,55,48,57,126,42,49,126,42,54,59,126,45,59,44,40,55,61,59,112}));
            client.zze.add(pendingTask);
            final zzr serviceConnection = new zzr(client, null);
            client.zzm = serviceConnection;
            client.zzh = true;
            // A false result means no connection callback will arrive, so the queue must be
            // drained here.
            if (!client.zzb.bindService(client.zzi, serviceConnection, Context.BIND_AUTO_CREATE)) {
                client.zzc.zzc(decrypt_string.decrypt(new int[]{17670,64,103,111,106,99,98,38,114,105,38,100,111,104,98,38,114,105,38,114,110,99,38,117,99,116,112,111,101,99,40}));
                // Clearing zzh lets the next call to zzp try a fresh bind rather than queue
                // forever.
                client.zzh = false;
                final Iterator iterator = client.zze.iterator();
                while (iterator.hasNext()) {
                    ((zzj)iterator.next()).zzc(new zzu());
                }
                client.zze.clear();
            }
        }
    }
    
    static void zzq(final zzt client) {
        client.zzc.zzc(decrypt_string.decrypt(new int[]{48528,252,249,254,251,196,255,212,245,241,228,248}));
        try {
            // zzn must already be set, as it is dereferenced here; the recipient built in the
            // constructor then runs when the remote process dies.
            client.zzn.asBinder().linkToDeath(client.zzk, 0);
        }
        catch (RemoteException ex) {
            client.zzc.zzb(ex, decrypt_string.decrypt(new int[]{55198,242,247,240,245,202,241,218,251,255,234,246,190,248,255,247,242,251,250}));
        }
    }
    
    static void zzr(final zzt client) {
        client.zzc.zzc(decrypt_string.decrypt(new int[]{31359,10,17,19,22,17,20,43,16,59,26,30,11,23}));
        // Must pass the same recipient object given to linkToDeath so the unlink matches it.
        client.zzn.asBinder().unlinkToDeath(client.zzk, 0);
    }
    
    private final RemoteException zzv() {
        return new RemoteException(String.valueOf(this.zzd).concat(decrypt_string.decrypt(new int[]{19263,31,5,31,125,86,81,91,90,77,31,87,94,76,31,91,86,90,91,17})));
    }
    
    private final void zzw() {
        // trySetException leaves sources that have already completed unchanged instead of
        // throwing.
        final Iterator iterator = this.zzf.iterator();
        while (iterator.hasNext()) {
            ((TaskCompletionSource)iterator.next()).trySetException(this.zzv());
        }
        this.zzf.clear();
    }
    
    /**
     * The thread is created on first use and never quit.
     */
    public final Handler zzc() {
        // Checking and inserting under one lock stops two callers with the same name from each
        // starting a thread.
        synchronized (zzt.zza) {
            if (!zzt.zza.containsKey(this.zzd)) {
                final HandlerThread handlerThread = new HandlerThread(this.zzd, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                zzt.zza.put(this.zzd, new Handler(handlerThread.getLooper()));
            }
            return (Handler)zzt.zza.get(this.zzd);
        }
    }
    
    public final IInterface zze() {
        return this.zzn;
    }
    
    public final void zzs(final zzj task, final TaskCompletionSource taskCompletionSource) {
        // Work is not run on the caller's thread; it is posted to the shared per-name Handler, so
        // posts for one service run in order on one thread.
        this.zzc().post(new zzm(this, task.zzb(), taskCompletionSource, task));
    }
    
    final void lambda$made$1(final TaskCompletionSource taskCompletionSource, final Task task) {
        synchronized (this.zzg) {
            this.zzf.remove(taskCompletionSource);
        }
    }
    
    public final void zzu(final TaskCompletionSource taskCompletionSource) {
        synchronized (this.zzg) {
            this.zzf.remove(taskCompletionSource);
        }
        this.zzc().post(new zzn(this));
    }
    
    static {
        // A plain HashMap, not thread-safe by itself, hence zzc synchronizes every access on it.
        zza = new HashMap();
    }
}

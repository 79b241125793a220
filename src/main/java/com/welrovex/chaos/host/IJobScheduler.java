package com.welrovex.chaos.host;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for job scheduling routed through the host. JobInfo and JobWorkItem cross the
 * process boundary as Parcelables.
 */
public interface IJobScheduler extends IInterface {
    int schedule(JobInfo job) throws RemoteException;
    
    void cancel(int jobId) throws RemoteException;
    
    void cancelAll() throws RemoteException;
    
    List<JobInfo> getAllPendingJobs() throws RemoteException;
    
    JobInfo getPendingJob(int jobId) throws RemoteException;
    
    int enqueue(JobInfo job, JobWorkItem work) throws RemoteException;
    
    /**
     * Server side. The argument order read here must match the order Proxy writes. Each nullable
     * Parcelable is preceded by a 1 or 0 presence flag.
     */
    public static abstract class Stub extends Binder implements IJobScheduler {
        private static final String DESCRIPTOR = "com.welrovex.chaos.host.IJobScheduler";
        
        /**
         * Codes 1 to 6 are the wire identifiers. The literals in onTransact and Proxy must stay in
         * step with them.
         */
        static final int TRANSACTION_schedule = 1;
        
        static final int TRANSACTION_cancel = 2;
        
        static final int TRANSACTION_cancelAll = 3;
        
        static final int TRANSACTION_getAllPendingJobs = 4;
        
        static final int TRANSACTION_getPendingJob = 5;
        
        static final int TRANSACTION_enqueue = 6;
        
        public Stub() {
            attachInterface(this, "com.welrovex.chaos.host.IJobScheduler");
        }
        
        /**
         * Same-process callers get the Stub itself, so no Parcel is built. Others get a Proxy.
         */
        public static IJobScheduler asInterface(IBinder binder) {
            if (binder == null)
                return null; 
            IInterface iInterface = binder.queryLocalInterface("com.welrovex.chaos.host.IJobScheduler");
            if (iInterface != null && iInterface instanceof IJobScheduler)
                return (IJobScheduler)iInterface; 
            return new IJobScheduler.Stub.Proxy(binder);
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            JobInfo jobInfo;
            int result;
            JobWorkItem jobWorkItem;
            List<JobInfo> pendingJobs;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // This literal is IBinder.INTERFACE_TRANSACTION, used to query the descriptor.
                case 1598968902:
                    // interface descriptor query
                    reply.writeString("com.welrovex.chaos.host.IJobScheduler");
                    return true;
                case 6:
                    data.enforceInterface("com.welrovex.chaos.host.IJobScheduler");
                    // enqueue reads two flag-and-object pairs in order, job first and then work. A
                    // missing job or work reaches the implementation as null rather than failing
                    // here.
                    if (data.readInt() != 0) {
                        jobInfo = JobInfo.CREATOR.createFromParcel(data);
                    } else {
                        jobInfo = null;
                    } 
                    if (data.readInt() != 0) {
                        jobWorkItem = JobWorkItem.CREATOR.createFromParcel(data);
                    } else {
                        jobWorkItem = null;
                    } 
                    result = enqueue(jobInfo, jobWorkItem);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 5:
                    data.enforceInterface("com.welrovex.chaos.host.IJobScheduler");
                    jobInfo = getPendingJob(data.readInt());
                    reply.writeNoException();
                    // Flag 1 followed by the JobInfo, or flag 0 alone when there is none. Proxy
                    // reads the flag before calling CREATOR. Flag 1 to writeToParcel is
                    // PARCELABLE_WRITE_RETURN_VALUE.
                    if (jobInfo != null) {
                        reply.writeInt(1);
                        jobInfo.writeToParcel(reply, 1);
                        return true;
                    } 
                    reply.writeInt(0);
                    return true;
                case 4:
                    data.enforceInterface("com.welrovex.chaos.host.IJobScheduler");
                    pendingJobs = getAllPendingJobs();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list and a 0 marker for each null
                    // element. Proxy's createTypedArrayList reads both back as null.
                    reply.writeTypedList(pendingJobs);
                    return true;
                case 3:
                    data.enforceInterface("com.welrovex.chaos.host.IJobScheduler");
                    cancelAll();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.welrovex.chaos.host.IJobScheduler");
                    cancel(data.readInt());
                    reply.writeNoException();
                    return true;
                // Code 1 (schedule) leaves the switch and is decoded after it.
                case 1:
                    break;
            } 
            data.enforceInterface("com.welrovex.chaos.host.IJobScheduler");
            if (data.readInt() != 0) {
                jobInfo = JobInfo.CREATOR.createFromParcel(data);
            } else {
                jobInfo = null;
            } 
            // The int result is passed back unchanged, and its meaning is set by the
            // implementation.
            result = schedule(jobInfo);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
        
        private static class Proxy implements IJobScheduler {
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return "com.welrovex.chaos.host.IJobScheduler";
            }
            
            /**
             * The presence flag goes before the job so a null job reaches the server as null.
             * writeToParcel gets flag 0 because this is an argument, not a return value.
             */
            public int schedule(JobInfo job) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IJobScheduler");
                    if (job != null) {
                        data.writeInt(1);
                        job.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    } 
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public void cancel(int jobId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IJobScheduler");
                    data.writeInt(jobId);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public void cancelAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IJobScheduler");
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public List<JobInfo> getAllPendingJobs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IJobScheduler");
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Must mirror writeTypedList in onTransact case 4. For example, a reply
                    // holding 2 followed by two flagged JobInfo entries becomes a two-element
                    // list.
                    return reply.createTypedArrayList(JobInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public JobInfo getPendingJob(int jobId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    JobInfo jobInfo;
                    data.writeInterfaceToken("com.welrovex.chaos.host.IJobScheduler");
                    data.writeInt(jobId);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    // Zero means the server wrote no JobInfo for this id, and the method returns
                    // null.
                    if (reply.readInt() != 0) {
                        jobInfo = JobInfo.CREATOR.createFromParcel(reply);
                    } else {
                        jobInfo = null;
                    } 
                    return jobInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public int enqueue(JobInfo job, JobWorkItem work) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IJobScheduler");
                    // The two flag-and-object pairs must be written in the same order onTransact
                    // case 6 reads them, job before work.
                    if (job != null) {
                        data.writeInt(1);
                        job.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    } 
                    if (work != null) {
                        data.writeInt(1);
                        work.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    } 
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
        }
    }
}
